/*
 * Checks user A's message service against the message server, with user B acting as a raw socket
 * client that logs in and sends frames. The first test writes a chat line before the service has
 * started, then starts it and expects the line to reach B, B's waiting message to be stored,
 * listed and notified, and a later login of A to get only newer messages. The second test swaps
 * the default ProxySelector so that every HTTP request fails and user lookups are counted, which
 * shows that a failed lookup is sent exactly once more. stop shuts the message thread, the service
 * and every socket opened through login.
 */
package com.valnoto.wanban.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.activity.ChatActivity;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.jni.MessageJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the message service of user A against the server stand-in; user B is a raw client of the message server. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest
{
    /**
     * Set by each test and destroyed in stop.
     */
    private ServiceController<MessageService> service;
    /**
     * Every raw client socket opened through login; stop closes them all.
     */
    private final List<Socket> sockets = new ArrayList<Socket>();

    @After
    public void stop() throws Exception
    {
        MessageJNI.stopMessageThread();
        service.destroy();
        for (Socket s : sockets)
            s.close();
    }

    @Test
    public void resendsAfterLoginReceivesStoresNotifiesAndReceipts() throws Exception
    {
        String a = TestHost.register("A", "pw"), b = TestHost.register("B", "pw");
        TestHost.loginAs(a, "pw");
        // B is online to send while A's message thread is not yet running, so the message waits on
        // the server for A.
        Socket peer = login(b);
        String first = id(1);
        send(peer, b, a, first, "在吗");

        // Written while no message thread runs: kept as unsent and sent after the login.
        service = Robolectric.buildService(MessageService.class).create();
        Contact contact = new Contact();
        contact.setPhone(b);
        contact.setName("B");
        contact.setSex(0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user", contact)).setup().get();
        say(chat, "morning");
        // startCommand starts A's message thread, which logs in and sends the kept line, so B's
        // next type 110 frame carries it.
        service.startCommand(0, 0);
        assertEquals("morning", TestHost.nextFrame(peer, "110").get("payload"));

        // B's message, waiting on the server, is stored, listed as a contact and notified.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // B's waiting message reaches A after the login; the notification is the sign that it has
        // been handled.
        TestHost.waitFor("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        assertNotNull(db.findMessage(first));
        List<Contact> contacts = new ArrayList<Contact>();
        db.loadContacts(contacts);
        // B is expected after the first stored contact, at index 1, with its name and its last
        // message.
        assertEquals("B", contacts.get(1).getName());
        assertEquals("在吗", contacts.get(1).getLastMsg());
        assertEquals("你收到了一条新消息。", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());

        // The 91 receipt took it off the server: once A's next text has passed, a new login of A gets only what follows.
        say(chat, "evening");
        assertEquals("evening", TestHost.nextFrame(peer, "110").get("payload"));
        // A fresh raw login of A must receive only the new message; had the first one stayed on
        // the server, it would arrive first and the payload check would fail.
        Socket again = login(a);
        send(peer, b, a, id(2), "后来");
        assertEquals("后来", TestHost.nextFrame(again, "110").get("payload"));
    }

    @Test
    public void failedUserQueryIsSentOnceMore() throws Exception
    {
        TestHost.loginAs(TestHost.newPhone(), "pw");
        service = Robolectric.buildService(MessageService.class).create();
        // No network: every request fails at once; the lookups are counted.
        AtomicInteger queries = new AtomicInteger();
        // The old selector is put back in finally, so later tests keep normal networking.
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector()
        {
            @Override
            public List<Proxy> select(URI uri)
            {
                // Only query_user requests are counted, and throwing from select makes every
                // connection fail at once.
                if (uri.getPath().endsWith("query_user"))
                    queries.incrementAndGet();
                throw new IllegalArgumentException("no network");
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e)
            {
            }
        });
        try
        {
            // The lookup fails, and the service is expected to send it a second time.
            service.get().queryUser(TestHost.newPhone(), false);
            TestHost.waitFor("the second lookup", () -> queries.get() >= 2);
            // After the second lookup, half a second with no third one shows that the retry stops
            // after one; a third lookup ends the wait early and fails the assert.
            long end = System.currentTimeMillis() + 500;
            TestHost.waitFor("half a second", () -> queries.get() > 2 || System.currentTimeMillis() > end);
            assertEquals(2, queries.get());
        }
        finally
        {
            ProxySelector.setDefault(old);
        }
    }

    /** Types text into the chat's input (beside its send button) and sends it. */
    private static void say(ChatActivity chat, String text)
    {
        // The text field is found through the send button's parent, so only the chat's own input
        // row is searched.
        View send = chat.findViewById(R.id.send);
        ((EditText) ((View) send.getParent()).findViewById(R.id.text)).setText(text);
        send.performClick();
    }

    private static String id(int n)
    {
        // A message id is the current time to the second as yyyyMMddHHmmss, followed by n padded
        // to six digits, so n = 2 ends in 000002; ids made within the same second differ only by
        // n.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", n);
    }

    /** Logs phone in as a raw client of the message server and returns the socket once 102 came. */
    private Socket login(String phone) throws Exception
    {
        // Kept in sockets so that stop closes it.
        Socket s = TestHost.msgLogin(phone);
        sockets.add(s);
        return s;
    }

    private static void send(Socket s, String from, String to, String id, String text) throws Exception
    {
        // A type 110 frame has the header lines type, sender, recver and msgid, each ending in a
        // newline, followed by the text as UTF-8 bytes.
        TestHost.frame(s, "type=110\nsender=" + from + "\nrecver=" + to + "\nmsgid=" + id + "\n", text.getBytes(StandardCharsets.UTF_8));
    }
}
