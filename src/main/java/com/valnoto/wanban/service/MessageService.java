/*
 * Runs the background messaging service: it starts the native message thread and implements the
 * listener that thread calls. Incoming messages and receipts are wrapped as MessageData by
 * on_save_message and on_save_receipt and queued in a static list. on_recv_message then drains
 * that list into MessageHandler, which stores each message, fetches the sender's profile over HTTP
 * and acknowledges it. The handler and the HTTP callbacks share the database through the store
 * field. onCreate must run before any callback, because it creates both the store and the handler.
 */
package com.valnoto.wanban.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.activity.LaunchActivity;
import com.valnoto.wanban.activity.MainActivity;
import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.message.MessageData;
import com.valnoto.wanban.message.MessageListener;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.jni.MessageJNI;
import com.valnoto.wanban.update.FileCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.util.EncodingUtils;

public class MessageService extends Service implements MessageListener {
    @Override
    public void onCreate() {
        AppLogger.error("test", "onCreate");

        // The store is created first because messages handled later read and write through it.
        store = new DatabaseManager(MessageService.this);

        // The handler is built on the thread that runs onCreate, which for a Service is the main
        // thread, so handleMessage and everything it calls run there and not on the native thread.
        serviceHandler = new MessageHandler(this);

        // Published for receivers that check whether the service already exists.
        instance = this;

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.error("test", "onStartCommand: phone = " + UserSession.getPhone());

        // 开启消息线程
        if (MessageJNI.startMessageThread(this) == 0) {
            AppLogger.info("test", "start message thread success");
            // 消息线程创建成功，则更新用户状态
            UserSession.setType(1);
        }
        // startMessageThread also returns 0 when the thread is already running, so each repeated
        // start sets the user type to 1 again. START_STICKY asks the system to recreate the
        // service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        AppLogger.info("test", "onDestroy");

        super.onDestroy();

        // 关闭消息线程
        // It is stopped before the store closes, so it starts no callback that uses the closed store.
        MessageJNI.stopMessageThread();
        store.close();
    }

    @Override
    public void on_user_status(int local_status) {
        // Status 103 is logged as offline: the user type is set to 0, which NetListener reads, and
        // the thread is stopped. Status 102 is logged as online: every message the store still
        // lists as pending for this phone is resent.
        switch (local_status) {
            case 103:
                AppLogger.info("test", "user offline");
                UserSession.setType(0);
                // 关闭消息线程
                MessageJNI.stopMessageThread();
                break;

            case 102:
                AppLogger.info("test", "user online");

                // 读取未发送的消息并重新发送
                ArrayList<MessageData> result = new ArrayList<MessageData>();
                store.loadPendingMessages(result, UserSession.getPhone());
                AppLogger.info("test", "resend msg size = " + result.size());
                byte[] content;
                for (MessageData m : result) {
                    // Stored messages keep only a file name, so the payload bytes are reloaded
                    // from the file cache written by on_save_message before the message is resent.
                    content = FileCache.load(WanBanApplication.messagePath, m.getFile());
                    m.setPayload(content);
                    sendMessage(m);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void on_recv_message() {
        // Drains the whole queue in one call. Each entry becomes an android.os.Message whose obj
        // is the MessageData, and MessageHandler processes it later.
        for (; ; ) {
            MessageData m = pendingMessages.poll();
            if (m != null) {
                AppLogger.warn("test", m.toString());
                Message msg = new Message();
                msg.obj = m;
                serviceHandler.sendMessage(msg);
            } else {
                break;
            }
        }
    }

    @Override
    public void on_save_message(int type, String sender, String msgId, byte[] content) {
        MessageData m = new MessageData();
        m.setType(type);
        m.setSender(sender);
        m.setRecver(UserSession.getPhone());
        m.setMsgId(msgId);
        m.setPayload(content);

        // 保存消息
        String fid = sender + msgId;
        // The file id is the sender followed by the message id; for example, sender abc and id 42
        // give abc42. The resend path in on_user_status loads the bytes back under this name.
        m.setFile(sender + msgId);
        FileCache.save(WanBanApplication.messagePath, fid, content);

        // The message is only queued here; nothing is dispatched until on_recv_message drains the
        // list.
        pendingMessages.add(m);
    }

    @Override
    public void on_save_receipt(int type, String sender, String msgId,
                                String receivedMsgId) {
        MessageData m = new MessageData();
        m.setType(type);
        m.setSender(sender);
        m.setRecver(UserSession.getPhone());
        m.setMsgId(msgId);
        // For a receipt the payload is the acknowledged message id as a String, which
        // handleMessageStatus casts back. Message payloads are byte arrays instead.
        m.setPayload(receivedMsgId);

        pendingMessages.add(m);
    }

    public static MessageService getInstance() {
        return instance;
    }

    public int dropMessage(String msgId) {
        int ret = MessageJNI.discardMessage(msgId);
        AppLogger.info("test", "dropMessage: " + ret);
        return ret;
    }

    public int sendMessage(MessageData m) {
        // postMessage returns -1 without sending when the message thread is not running. The
        // payload must still be a byte array here, or the cast fails.
        int ret = MessageJNI.postMessage(m.getType(), m.getSender(),
                m.getRecver(), m.getMsgId(), (byte[]) m.getPayload());
        AppLogger.info("test", "sendMessage: " + ret);
        return ret;
    }

    public void sendReceipt(int type, MessageData m) {
        // The pattern gives 14 digits of local time followed by six literal zeros, 20 characters
        // in all, because digits are not pattern letters in SimpleDateFormat.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss000000");// 设置日期格式
        String formattedTime = df.format(new Date());

        // Sender and receiver are swapped: the receipt goes from the local recipient back to the
        // original sender and echoes the received message id.
        MessageJNI.postReceipt(type, m.getRecver(), m.getSender(),
                formattedTime, m.getMsgId());
    }

    /**
     * 用于更新UI的消息广播
     */
    final void notifyActivityUpdate() {
        Intent intent = new Intent();
        // Sets the Action for the intent
        intent.setAction(ACTIVITY_UPDATE);
        // Broadcasts the Intent to receivers in this app.
        sendBroadcast(intent);
    }

    final void notifyContactUpdate() {
        Intent intent = new Intent();
        // Sets the Action for the intent
        intent.setAction(CONTACT_UPDATE);
        // Broadcasts the Intent to receivers in this app.
        sendBroadcast(intent);
    }

    /**
     * Expects the payload to be a String, which updateContact sets before the HTTP callback calls
     * this method.
     */
    void showNotification(MessageData m) {
        // 先判断当前APP是前后台，如果是前台就跳转到内容页面，否则跳转到登录界面
        boolean isForeground = WanBanApplication.isForeground();
        AppLogger.debug("test", "loginStatus = " + isForeground);

        Intent intent;
        if (isForeground == false) { // 跳转登录
            intent = new Intent(this, LaunchActivity.class);
        } else { // 跳转消息页面
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("tabIdx", 3);
        }

        Notification notification = new Notification();
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        notification.icon = R.drawable.logo;
        notification.tickerText = "你收到了一条新消息。";
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.setLatestEventInfo(this, "新消息", (String) m.getPayload(),
                pendingIntent);
        // Because the id is fixed at 1000, each new message notification replaces the previous one
        // instead of stacking.
        notificationManager.notify(1000, notification);
    }

    void broadcastMessageStatus(String user) {
        // 通知收到回发的消息
        Intent intent = new Intent();
        // Sets the Action for the intent
        intent.setAction(MSG_STATUS_UPDATE);
        intent.putExtra("user", user); // 回执消息的发送方
        // Broadcasts the Intent to receivers in this app.
        sendBroadcast(intent);
    }

    MessageData queryMessage(String msgId) {
        return store.findMessage(msgId);
    }

    void storeMessage(MessageData m) {
        store.saveMessage(m);
    }

    void updateContact(MessageData m) {
        // UI显示各种消息通知
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();

        Contact contact = new Contact();
        String server = getString(R.string.addr_server_release);
        String uri = getString(R.string.addr_query_user);
        String url = server.concat(uri);

        // Replaces the payload with the text shown in the notification and the contact list. Types
        // 10 to 17 give the contact type 0 and all other types give type 1; type 110 decodes the
        // received bytes as UTF-8 text.
        switch (m.getType()) {
            case 10:
                contact.setType(0);
                m.setPayload("你被活动发起者开除了，快去看看吧。");
                break;

            case 11:
                contact.setType(0);
                m.setPayload("有人退出了你参加的活动，快去看看吧。");
                break;

            case 12:
                contact.setType(0);
                m.setPayload("有人参加了你发起的活动，快去看看吧。");
                break;

            case 13:
                contact.setType(0);
                m.setPayload("你发起的活动的参与信息有了变化，快去看看吧。");
                break;

            case 14:
                contact.setType(0);
                m.setPayload("你参与的活动详情有了变化，快去看看吧。");
                break;

            case 15:
                contact.setType(0);
                m.setPayload("你参与的活动已经被发起者重新激活了，快去看看吧。");
                break;

            case 16:
                contact.setType(0);
                m.setPayload("你参与的活动已经被发起者关闭了，快去看看吧。");
                break;

            case 17:
                contact.setType(0);
                m.setPayload("你参与的活动已经被发起者撤销了，快去看看吧。");
                break;

            case 20:
                contact.setType(1);
                m.setPayload("我发布了新的活动，快来参加吧。");
                break;

            case 110:
                contact.setType(1);
                m.setPayload(EncodingUtils.getString((byte[]) m.getPayload(), "UTF-8"));
                break;

            case 111:
                contact.setType(1);
                m.setPayload("你收到了一个新的图片消息。");
                break;

            case 112:
                contact.setType(1);
                m.setPayload("你收到了一个新的语音消息。");
                break;

            default:
                contact.setType(1);
                m.setPayload("");
                break;
        }
        // The placeholder name stays only if the profile request fails or returns a nonzero code;
        // UpdateContactCallback overwrites it on success.
        contact.setName("陌生人");

        contact.setPhone(m.getSender());
        contact.setMsgNum(1); // 未读消息+1
        contact.setLastMsg((String) m.getPayload());

        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        params.put("user", m.getSender());

        // The contact is saved, the notification is shown and the broadcasts are sent only inside
        // the callback, after the server answers either way.
        http.post(url, params, new UpdateContactCallback(this, contact, m));
    }

    /**
     * The resent flag tells QueryUserCallback whether a failure may trigger one more query.
     */
    void queryUser(String phone, boolean resent) {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();

        String server = getString(R.string.addr_server_release);
        String uri = getString(R.string.addr_query_user);
        String url = server.concat(uri);

        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        params.put("user", phone);

        http.post(url, params, new QueryUserCallback(this, phone, resent));
    }

    /**
     * Only type 90 changes storage, setting the acknowledged message id to status 2. The sender is
     * broadcast after the switch whatever the type, so the UI refreshes in every case.
     */
    final void handleMessageStatus(MessageData m) {
        String receivedMsgId;
        switch (m.getType()) {
            case 90:
                receivedMsgId = (String) m.getPayload();
                store.updateMessageStatus(2, receivedMsgId);  // 更新数据库
                break;

            default:
                break;
        }

        broadcastMessageStatus(m.getSender());
    }

    private static final String ACTIVITY_UPDATE = "ACTIVITY_UPDATE";
    private static final String MSG_STATUS_UPDATE = "MSG_STATUS_UPDATE";
    private static final String CONTACT_UPDATE = "CONTACT_UPDATE";
    private static MessageService instance = null;
    DatabaseManager store = null;
    private static MessageHandler serviceHandler = null;
    /**
     * A static queue shared by the native callbacks that add to it and on_recv_message, which
     * polls it. It outlives any single service instance.
     */
    private static LinkedList<MessageData> pendingMessages = new LinkedList<MessageData>();
}
