/*
 * Each test registers fresh users A and B, logs the app in as A with MessageService started,
 * connects B as a raw socket client and opens ChatActivity on B. The app side is driven through
 * the activity's views, and what A sends is read off B's socket with TestHost.nextFrame. B's
 * messages go out through send and are checked by waiting for the message list to grow. While a
 * chat has messages, the list shows one extra row at position 0, so counts and positions are one
 * higher than the number of messages. After each test the message thread, the service and B's
 * socket are shut down.
 */
package com.valnoto.wanban.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.jni.MessageJNI;
import com.valnoto.wanban.jni.WanBanJNI;
import com.valnoto.wanban.message.MessageData;
import com.valnoto.wanban.service.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: user A chats with B in the app, A's MessageService running; B is a raw client of the message server. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest
{
    private String a, b;
    private Socket peer;
    /**
     * Counts the frames B has sent in this test; send puts it into each msgid so ids stay unique.
     */
    private int sent;
    private ServiceController<MessageService> service;
    private ChatActivity chat;

    @Before
    public void openChat() throws Exception
    {
        a = TestHost.register("A", "pw");
        b = TestHost.register("B", "pw");
        TestHost.loginAs(a, "pw");
        // startCommand with flags 0 and start id 0 runs the service as a startService call would.
        service = Robolectric.buildService(MessageService.class).create().startCommand(0, 0);
        peer = TestHost.msgLogin(b);
        // As the friends list opens a chat: the contact as the "user" extra.
        Contact contact = new Contact();
        contact.setPhone(b);
        contact.setName("B");
        contact.setSex(0);
        chat = Robolectric.buildActivity(ChatActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user", contact)).setup().get();
    }

    @After
    public void stop() throws Exception
    {
        // Order of teardown: the JNI message thread stops first, then the service is destroyed,
        // then B's connection closes.
        MessageJNI.stopMessageThread();
        service.destroy();
        peer.close();
    }

    @Test
    public void twoUsersExchangeTextAndReceiptMarksSent() throws Exception
    {
        // Two texts at once: each keeps its own id and file.
        say("hi");
        say("there");
        // B receives the text frames in the order A sent them.
        Map<String, String> got = TestHost.nextFrame(peer, "110");
        assertEquals(a, got.get("sender"));
        assertEquals("hi", got.get("payload"));
        assertEquals("there", TestHost.nextFrame(peer, "110").get("payload"));
        // Rows 1 and 2 are A's two texts, and waiting on row 2's time label covers the later one.
        TestHost.waitFor("the 90 receipts to mark them sent", () -> rowView(2, R.id.time).endsWith("发送成功"));
        // After both receipts, row 1 still holds the first text, so each receipt updated its own
        // row.
        assertEquals("hi", rowView(1, R.id.text));

        send("110", "收到".getBytes(StandardCharsets.UTF_8));
        // One leading row, two sent and one received make 4.
        TestHost.waitFor("B's reply in the list", () -> count() == 4);
        assertEquals("收到", rowView(3, R.id.text));
    }

    @Test
    public void picturesAndVoiceGoOutAndOpen() throws Exception
    {
        chat.cameraView.performClick();
        // The camera button starts ImagePreviewActivity for a result, and the preview in turn
        // starts a capture for a result.
        Intent toPreview = shadowOf(chat).getNextStartedActivityForResult().intent;
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, toPreview).setup().get();
        Intent capture = shadowOf(preview).getNextStartedActivityForResult().intent;
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 40x30 bitmap under "data" plays the role of the camera's reply.
        shadowOf(preview).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertTrue(preview.isFinishing());
        // The preview itself sends the picture, so B's next picture-type frame must come from A.
        assertEquals(a, TestHost.nextFrame(peer, "111").get("sender"));
        // The chat then gets the preview's OK result with no data, and row 1 must hold a Bitmap.
        shadowOf(chat).receiveResult(toPreview, android.app.Activity.RESULT_OK, null);
        assertTrue(chat.messageAdapter.getItemContent(1) instanceof Bitmap);

        chat.moreShowButton.performClick();
        chat.audioView.performClick();
        // Open the more panel, switch to audio, then press and release the mic view; that press
        // and release pair records and sends, which the voice-type frame from A confirms.
        chat.micphoneView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chat.micphoneView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(a, TestHost.nextFrame(peer, "112").get("sender"));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        send("111", jpeg.toByteArray());
        String voice = send("112", new byte[] {1, 2, 3});
        // One leading row, a picture and a voice sent, and a picture and a voice received make 5.
        TestHost.waitFor("B's picture and voice", () -> count() == 5);
        // Row 3 is B's picture; clicking it must open a preview that shows an image.
        chat.messageList.performItemClick(null, 3, 3);
        assertNotNull(TestHost.next(ImagePreviewActivity.class).imageView.getDrawable());
        // The received voice plays from the file it was saved to.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the app creates so its state can be checked.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        // The media info is keyed on messagePath + sender phone + msgid, so the test passes only
        // if the app saved the voice and plays it from that path. The info gives a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WanBanApplication.messagePath + b + voice),
            new ShadowMediaPlayer.MediaInfo(1000, 0));
        chat.messageList.performItemClick(null, 4, 4);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    /** A document provider: its rows name the file but have no path column; the file comes as a stream. */
    public static class DocumentProvider extends ContentProvider
    {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // Only _display_name is offered, so the app has no file path to read and has to open
            // the content as a stream.
            MatrixCursor rows = new MatrixCursor(new String[] { "_display_name" });
            rows.addRow(new Object[] { "pic.jpg" });
            return rows;
        }
        public String getType(Uri uri) { return "image/jpeg"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pictureFromProviderWithoutPathIsSent() throws Exception
    {
        chat.pictureView.performClick();
        Intent toPreview = shadowOf(chat).getNextStartedActivityForResult().intent;
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, toPreview).setup().get();
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        // Registered under the external storage documents authority, so the uri below resolves to
        // this provider.
        Robolectric.setupContentProvider(DocumentProvider.class, "com.android.externalstorage.documents");
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Apic.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Robolectric's content resolver hands these JPEG bytes to whoever opens the uri.
        shadowOf(preview.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        // The picker's reply carries only the uri; a picture frame from A shows the bytes were
        // read and sent.
        shadowOf(preview).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(a, TestHost.nextFrame(peer, "111").get("sender"));
    }

    @Test
    public void voicePlayerIsReleasedWhenDoneOrFailed() throws Exception
    {
        // Two voice frames from B; one leading row plus two messages make 3.
        String played = send("112", new byte[] {1, 2, 3}), lost = send("112", new byte[] {4, 5});
        TestHost.waitFor("B's two voices", () -> count() == 3);
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        // "played" gets 1000 ms of media, while "lost" throws IOException when set as the data
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WanBanApplication.messagePath + b + played),
            new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(WanBanApplication.messagePath + b + lost), new IOException());
        chat.messageList.performItemClick(null, 1, 1);
        // Advancing the main looper by one second lets the 1000 ms playback finish, so the
        // completion path must have released the player (END).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        chat.messageList.performItemClick(null, 2, 2);
        // The failure path must release its player too; players.get(1) is the second player the
        // app created.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    /** The device's recorder as it fails: start() while the microphone is busy, stop() when no audio was taken. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder
    {
        /**
         * Static so the test can set and read them through the class for whichever recorder the
         * app creates.
         */
        static boolean busy;
        static FailingRecorder last;

        @Implementation
        protected void start()
        {
            // Recorded before the throw, so the test can inspect a recorder whose start failed.
            last = this;
            if (busy)
                throw new IllegalStateException("start failed");
            super.start();
        }

        @Implementation
        protected void stop()
        {
            // Every stop fails, as a device does when no audio was taken.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void failedOrShortRecordingReleasesRecorder() throws Exception
    {
        chat.audioView.performClick();
        // First round: start throws on press, so the recorder must already be released before the
        // release event. Second round: start works but stop throws on release.
        for (boolean busy : new boolean[] { true, false })
        {
            FailingRecorder.busy = busy;
            chat.micphoneView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            if (busy)
                assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());
            chat.micphoneView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            // Both rounds must end with the recorder released.
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());
        }
        List<MessageData> stored = new ArrayList<MessageData>();
        chat.messageDb.loadMessages(stored, b);
        // Neither failed recording may leave a stored message.
        assertTrue(stored.isEmpty());
    }

    @Test
    public void noticeRowOpensActivityDetail() throws Exception
    {
        // A follows B, so B's new activity comes to A as notice 20 from B.
        TestHost.post("set_attention", "phone", a, "authcode", WanBanJNI.buildAuthCode(a), "contact", b, "status", "1");
        TestHost.post("create_task", "phone", b, "authcode", WanBanJNI.buildAuthCode(b), "taskname", "爬山",
            "start", "2030-01-01 08:00:00", "end", "2030-01-01 18:00:00", "traffic", "0");
        // One leading row plus B's notice make 2.
        TestHost.waitFor("the notice row", () -> count() == 2);
        chat.messageList.performItemClick(null, 1, 1);
        // The detail opened from the notice must show the task B just created.
        assertEquals("爬山", TestHost.next(DetailActivity.class).task.getName());
    }

    @Test
    public void copyDeleteAndClear() throws Exception
    {
        send("110", "一".getBytes(StandardCharsets.UTF_8));
        send("110", "二".getBytes(StandardCharsets.UTF_8));
        // One leading row plus two texts make 3.
        TestHost.waitFor("both messages", () -> count() == 3);
        // Menu item 0 copies row 1's text, and item 1 deletes it.
        menu(1, 0);
        assertEquals("一", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        menu(1, 1);
        assertEquals(2, count());
        // After the delete, the second message moves up to row 1.
        assertEquals("二", rowView(1, R.id.text));

        chat.clearButton.performClick();
        // leftBtn on the confirmation dialog carries out the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
        // The count is 0, not 1: clearing removes the leading row as well.
        assertEquals(0, count());
        List<MessageData> stored = new ArrayList<MessageData>();
        chat.messageDb.loadMessages(stored, b);
        // The stored history for B is emptied, not just the list on screen.
        assertTrue(stored.isEmpty());
    }

    /** Long-presses a row, then picks an item of the message menu. */
    private void menu(int row, int item)
    {
        // Calls the listener directly with a null view instead of going through touch handling.
        // The menu that opens is the latest dialog, with a list under android.R.id.list.
        chat.messageList.getOnItemLongClickListener().onItemLongClick(chat.messageList, null, row, row);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, item, item);
    }

    private void say(String text)
    {
        chat.inputEdit.setText(text);
        chat.sendView.performClick();
    }

    private int count()
    {
        // Includes the leading row while the chat has messages.
        return chat.messageList.getAdapter().getCount();
    }

    private String rowView(int row, int id)
    {
        // Builds a new row from the adapter with no recycled view, so it reflects current data
        // even if the ListView has not laid out again.
        return ((TextView) chat.messageList.getAdapter().getView(row, null, chat.messageList).findViewById(id)).getText().toString();
    }

    /** B sends a message of this type to A; returns its id. */
    private String send(String type, byte[] payload) throws Exception
    {
        // The id is the local time as 14 digits (yyyyMMddHHmmss) followed by the counter padded to
        // six digits. The third frame ends in "000003", so frames sent in the same second still
        // get different ids.
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", ++sent);
        // recver names A, so the server routes the frame to the app.
        TestHost.frame(peer, "type=" + type + "\nsender=" + b + "\nrecver=" + a + "\nmsgid=" + id + "\n", payload);
        return id;
    }
}
