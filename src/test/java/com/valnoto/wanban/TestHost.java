/*
 * Gives the app tests one shared server and the helpers to drive it. startServer starts one
 * WanBanServer per JVM, with HTTP on port 8090 and messages on port 7200. register and post talk
 * to the HTTP side, while msgLogin, frame and nextFrame speak the length-prefixed message protocol
 * over a raw socket. loginAs puts a user into the app's preferences and session before an activity
 * starts. waitFor and next run the Robolectric main looper while background work goes on, so every
 * wait in the tests goes through waitFor.
 */
package com.valnoto.wanban;

import android.app.Activity;
import android.content.Intent;

import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.jni.WanBanJNI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import server.WanBanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the server stand-in on the ports the app's strings name (started once), users made
 * on it, and the main looper run until the app has done what a test waits for.
 */
public final class TestHost
{
    /**
     * Shared by every test in the JVM and assigned only under the class lock in startServer.
     */
    private static WanBanServer server;
    /**
     * Seeded from the clock modulo 10^8, so separate runs start from different counters; within a
     * run incrementAndGet gives each value out once.
     */
    private static final AtomicLong phones = new AtomicLong(System.currentTimeMillis() % 100000000L);

    public static synchronized void startServer()
    {
        // Synchronized and null-checked, because register calls this in every test and the server
        // must start only once.
        if (server == null)
            server = WanBanServer.start(8090, 7200);
    }

    /** A phone number no other test has used, that the app's phone check accepts. */
    public static String newPhone()
    {
        // Builds "138" followed by the counter's last eight digits, zero-padded: a counter of
        // 12345 gives "13800012345". Once the counter passes 10^8, numbers repeat.
        return String.format("138%08d", phones.incrementAndGet() % 100000000L);
    }

    /** Sends one form request to the server stand-in and returns its body. */
    public static String post(String path, String... pairs) throws Exception
    {
        // Only values are URL-encoded and keys go in raw, so pairs must alternate key and value.
        // An odd count throws ArrayIndexOutOfBoundsException. For example, ("a", "1 2", "b", "x")
        // gives "a=1+2&b=x".
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2)
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/" + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // A non-2xx status makes getInputStream throw, so callers get an IOException rather than
        // an error body.
        try (InputStream in = c.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a user with the server and returns the phone. */
    public static String register(String name, String password) throws Exception
    {
        // register may be the first call a test makes, so it starts the server itself.
        startServer();
        String phone = newPhone();
        // The password is sent in the form WanBanJNI.buildPassword gives, not as plain text; the
        // prompt and answer are fixed values.
        String body = post("register", "name", name, "phone", phone, "sex", "0", "pwd", WanBanJNI.buildPassword(password),
            "pwdPrompt", "q", "pwdAnswer", "a");
        // Fails the test unless the JSON code is 0, with the whole response body as the failure
        // message.
        assertEquals(body, 0, com.alibaba.fastjson.JSON.parseObject(body).getIntValue("code"));
        return phone;
    }

    /** Stores a login as the login screen does, so the app runs as that user. */
    public static void loginAs(String phone, String password)
    {
        // Stores the plain password string, the same one the test passed to register.
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "phone", phone);
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "password", password);
        // openDetail reads UserSession.getEncryptedPhone right after loginAs, so both session
        // calls have to happen here.
        UserSession.setPhone(phone);
        UserSession.encryptPhone(phone);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition)
    {
        // The deadline counts from the first check. A condition that is already true returns
        // before the looper is touched.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            // fail throws AssertionError, which is what ends the loop on timeout.
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            // Runs tasks posted to the main looper, such as results handed back from background
            // threads, so the condition has a chance to change.
            ShadowLooper.idleMainLooper();
            try
            {
                // Leaves time between checks for the server and the app's worker threads.
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // Turns the interrupt into an unchecked exception so the helper stays usable from
                // lambdas and callers without throws clauses.
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the app to start an activity of the given class, then creates it as the system would. */
    public static <T extends Activity> T next(Class<T> type)
    {
        // A one-element array, because the lambda cannot assign a local variable.
        final Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            // getNextStartedActivity removes each intent from the queue, so intents for other
            // classes seen while waiting are dropped and not kept for a later next.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
                started[0] = i;
            return started[0] != null;
        });
        assertNotNull(started[0]);
        // setup takes the activity through create, start and resume using the exact intent the app
        // sent.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Logs phone in to the message server as a raw client (libwanban's wire format); returns once 102 came. */
    public static Socket msgLogin(String phone) throws Exception
    {
        Socket s = new Socket("127.0.0.1", 7200);
        // Reads fail after ten seconds instead of blocking a test forever.
        s.setSoTimeout(10000);
        // The header ends in "\n" as frame requires, and the login frame carries no payload.
        frame(s, "type=100\nsender=" + phone + "\nauthcode=" + WanBanJNI.buildAuthCode(phone) + "\n", new byte[0]);
        // Frames of other types that arrive before the reply are read and thrown away.
        nextFrame(s, "102");
        return s;
    }

    /** Sends one frame: the header lines, the empty line, the payload. */
    public static void frame(Socket s, String head, byte[] payload) throws Exception
    {
        // head already ends with a newline, so the added one makes the empty separator line:
        // "type=100\n" becomes the 10-byte "type=100\n\n".
        byte[] h = (head + "\n").getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        // A big-endian four-byte length of header plus payload, not counting itself; for the
        // example above with no payload it writes 10.
        out.writeInt(h.length + payload.length);
        out.write(h);
        out.write(payload);
    }

    /** The next frame of the given type (others are skipped): its header fields, and its payload as UTF-8 text. */
    public static Map<String, String> nextFrame(Socket s, String type) throws Exception
    {
        // Returns only on a frame whose type header matches. A closed stream throws EOFException,
        // and a silent one runs into the socket timeout.
        Map<String, String> m = new HashMap<String, String>();
        while (!type.equals(m.get("type")))
        {
            m.clear();
            // DataInputStream adds no buffer of its own, so creating a new one for each frame
            // loses no bytes.
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] f = new byte[in.readInt()];
            in.readFully(f);
            String text = new String(f, StandardCharsets.UTF_8);
            // The first blank line splits the header from the payload; a frame without one makes
            // substring throw.
            int end = text.indexOf("\n\n");
            for (String line : text.substring(0, end).split("\n"))
                m.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            // Binary payloads are also decoded as UTF-8, so only text payloads compare reliably. A
            // header field named payload would be overwritten here.
            m.put("payload", text.substring(end + 2));
        }
        return m;
    }
}
