/*
 * Runs a background Android service that keeps one MQTT connection open, subscribes to the current
 * user's topic, saves incoming and delivered chat messages to a local store, and passes each event
 * on to registered listeners. Start intents carry a topic suffix in an extra: a non-empty value is
 * kept and a connect follows, while an empty value clears it and disconnects. Network-change
 * broadcasts repeat that choice. A successful connect subscribes, starts presence and sends a
 * conflict command; failed connects and lost connections retry after ten seconds through the
 * shared handler. When no chat-fragment listener is registered, incoming non-history messages
 * raise a system notification built on a worker thread.
 */
package com.chat.mqtt;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.chat.bean.HDMessage;
import com.chat.bean.HDMessageUser;
import com.chat.dao.DaoBeanUtils;
import com.chat.dao.HDMessageDaoBean;
import com.chat.dao.HDMessageDaoController;
import com.chat.ui.FragmentService;
import com.hyphenate.helpdesk.R;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ChatService extends Service {

    /**
     * Static, so it is shared by every instance of the service; each onCreate replaces it with a
     * new client that has a freshly generated client id.
     */
    private static MqttAndroidClient client;
    /**
     * Built again on every connect attempt in doConnection.
     */
    private MqttConnectOptions conOpt;
    /**
     * Topic suffix to subscribe to, set only by onStartCommand; null means the service should stay
     * disconnected.
     */
    private String tip;
    /**
     * Created in onCreate and used only to schedule delayed reconnects; onDestroy clears its
     * queue.
     */
    Handler handler;

    /**
     * Composite listener that forwards every event to each component registered through the
     * binder.
     */
    private MyIMessageCallBack iMessageCallBackList;
    private NetConnectionBroadCast connectionBroadCast;
    /**
     * Set just before this client publishes its own conflict command, so that the next type-4
     * command it receives skips the conflict-login call once; onMessageArrivedCmd resets it after
     * any type-4 command.
     */
    private boolean hasSendConflictMessage;

    /**
     * Extra key for the topic suffix; an empty string asks the service to drop the topic and
     * disconnect.
     */
    public static String ExtraTipListen = "ChatService_ListenTip";

    public ChatService() { }

    /**
     * Only a regained network triggers action: with a topic it reconnects or resubscribes, and
     * without one it closes any open connection.
     */
    private class NetConnectionBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isNetConnect()) {
                log("NetConnectionBroadCast onReceive() 网络断开");
            } else {
                log("NetConnectionBroadCast onReceive() 网络已连接");
                if (TextUtils.isEmpty(tip)) {
                    doConnectionClose();
                } else {
                    doConnection();
                }
            }
        }
    }

    /**
     * Returned from onBind; its methods act on this service's listener list and on the static
     * client.
     */
    public class CustomBinder extends Binder {

        public void addMessageCallBack(IMessageCallBack iMessageCallBack) {
            iMessageCallBackList.add(iMessageCallBack);
        }

        public void removeMessageCallBack(IMessageCallBack iMessageCallBack) {
            iMessageCallBackList.remove(iMessageCallBack);
        }

        /**
         * Returns null when the client is not connected or publishing fails, so callers must check
         * the token.
         */
        public IMqttDeliveryToken sendMessage(String path, String message) {
            return publish(path, message);
        }

        public boolean isConnection() {
            return client.isConnected();
        }

        public String getClientId() {
            if (client != null) {
                return client.getClientId();
            }
            return null;
        }
    }

    /**
     * Prefixes the topic with subjectTag, so path "42" becomes "sykj/42", and publishes at QoS 1
     * without retain. It returns null if the client is null or disconnected, or if an
     * MqttException is thrown. The bytes use the platform default charset.
     */
    private IMqttDeliveryToken publish(String path, String message) {
        path = ChatUtils.subjectTag + path;
        try {
            if (client != null && client.isConnected()) {
                return client.publish(path, message.getBytes(), 1, false);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serialises the message to JSON text with fastjson, then publishes it as a string.
     */
    private IMqttDeliveryToken publish(String path, HDMessage message) {
        return publish(path, message.getJsonObject().toJSONString());
    }

    /**
     * The handler and listener list must exist before initMqtt, because the callbacks installed
     * there use both.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        log("onCreate");
        handler = new Handler();
        iMessageCallBackList = new MyIMessageCallBack();
        initMqtt();
    }

    /**
     * Builds the client with a role-prefixed random id, installs the message callback, and
     * registers for connectivity changes so that reconnects follow the network.
     */
    private void initMqtt() {
        String mqttUrl = ChatUtils.MqttUrl();
        client = new MqttAndroidClient(this, mqttUrl, ChatUtils.getClientId());
        client.setCallback(new MyMqttCallback());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionBroadCast = new NetConnectionBroadCast();
        registerReceiver(connectionBroadCast, intentFilter); //注册网络改变
    }

    /**
     * Drops pending reconnects first so that none fires after teardown, then unregisters the
     * receiver, disconnects, and releases the Android client's resources.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(connectionBroadCast);
        doConnectionClose();
        if (client != null) {
            client.unregisterResources();
        }
        super.onDestroy();
    }

    /**
     * Disconnects only when connected; errors are printed and swallowed.
     */
    private void doConnectionClose() {
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing without a network. On a live connection it only resubscribes, which is how a
     * new topic takes effect without reconnecting. Otherwise it starts an asynchronous connect
     * whose outcome goes to MyIMqttActionListener.
     */
    private void doConnection() {

        if (!isNetConnect()) return;

        if (client.isConnected()) {
            subscribe();
        } else {

            try {

                // MQTT的连接设置
                conOpt = new MqttConnectOptions();
                // 设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，
                // 这里设置为true表示每次连接到服务器都以新的身份连接
                conOpt.setCleanSession(true);
                // 设置超时时间，单位为秒
                conOpt.setConnectionTimeout(10);
                // setKeepAliveInterval 设置会话心跳时间，单位为秒
                conOpt.setKeepAliveInterval(20);
                // 设置连接的用户名
                conOpt.setUserName(ChatUtils.userName);
                // 设置连接的密码
                conOpt.setPassword(ChatUtils.passWord.toCharArray());

                // Asynchronous: subscription and listener notification happen later, in onSuccess.
                client.connect(conOpt, null, new MyIMqttActionListener());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when an active network exists and reports itself available.
     */
    private boolean isNetConnect() {
        ConnectivityManager conn = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = conn.getActiveNetworkInfo();

        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            log("MQTT当前网络名称：" + mNetworkInfo.getTypeName());
            return true;
        } else {
            log("MQTT 没有可用网络");
            return false;
        }
    }

    /**
     * A null intent, as on a sticky restart, changes nothing. A missing extra gives null, not "",
     * so the tip becomes null and a connect still runs, but subscribe then skips the subscription.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String stringExtra = intent.getStringExtra(ExtraTipListen);
            log("onStartCommand() called with: stringExtra = [" + stringExtra + "]");
            if ("".equals(stringExtra)) {
                this.tip = null;
                doConnectionClose();
            } else {
                this.tip = stringExtra;
                doConnection();
            }
        }
        // Asks the system to recreate the service after it kills it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.e(this.getClass().getName(), "onBind");
        return new CustomBinder();
    }

    private void log(String log) {
        Log.e("ChatService", log);
    }

    /**
     * Subscribes at QoS 1 to subjectTag plus tip, so tip "42" gives "sykj/42". With a null tip
     * nothing is subscribed, though the log line still runs.
     */
    private void subscribe() {
        try {
            if (tip != null) {
                final String topic = ChatUtils.subjectTag + tip;
                client.subscribe(topic, 1); // MQTT
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        log("subscribe() called ClientId "+ client.getClientId());
    }

    /**
     * Receives the result of the asynchronous connect started in doConnection.
     */
    private class MyIMqttActionListener implements IMqttActionListener {

        @Override
        public void onSuccess(IMqttToken arg0) {
            log("连接成功 ");     // 此处可设置回调
            // Subscribe before anything else so messages for this user arrive as soon as listeners
            // learn the connection is up.
            subscribe();

            hasSendConflictMessage = false;
            ChatUtils.userOnLineThread(true);
            iMessageCallBackList.onConnectionStateChange(true);

            if (ChatUtils.getFromUser() != null) {
                // Set before publishing so that a type-4 command arriving afterwards is ignored
                // once rather than forcing a conflict login.
                hasSendConflictMessage = true;
                publish(ChatUtils.getFromUser().getUserId(), HDMessage.createCmdOnConflictMessage());
            }
        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {
            arg1.printStackTrace();

            try {
                ChatUtils.userOnLineThread(false);
                log("onFailure() called with: 连接失败");
                iMessageCallBackList.onConnectionStateChange(false);
                // Each failure schedules another attempt ten seconds later, so retries go on until
                // one succeeds.
                handler.postDelayed(() -> doConnection(), 10000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MyMqttCallback implements MqttCallback {

        /**
         * Stays null if getInstance throws, since that exception is swallowed.
         */
        HDMessageDaoController controller;

        public MyMqttCallback() {
            try {
                controller = HDMessageDaoController.getInstance(ChatService.this);
            } catch (Exception e) {

            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            log("messageArrived() called with: topic = [" + topic + "], message = [" + message + "]");

            String messageString = message.toString();
            HDMessage hdMessage = JSONObject.parseObject(messageString, HDMessage.class);

            if (HDMessage.Type.CMD == hdMessage.getType()) {
                onMessageArrivedCmd(hdMessage);
                // Strips everything up to the first slash, so topic "sykj/42" is passed on as
                // "42".
                iMessageCallBackList.onMessage(topic.substring(topic.indexOf("/") + 1), messageString);
                return;
            } else if (HDMessage.Type.HISTORY == hdMessage.getType()) {
                List<HDMessage> historyMessage = hdMessage.getHistoryMessage();
                if (historyMessage.size() > 0) {
                    for (HDMessage item: historyMessage) {
                        HDMessageDaoBean daoBean = DaoBeanUtils.toDaoBean(item);
                        daoBean.setIsRead(1);
                        controller.insert(daoBean);
                    }
                }
            } else {
                HDMessageDaoBean daoBean = DaoBeanUtils.toDaoBean(hdMessage);
                if (iMessageCallBackList != null) {
                    // Counts as read when the chat screen is open on this exact sender.
                    if (iMessageCallBackList.include(FragmentService.class)
                            && hdMessage.getFromUser().getUserId().equals(ChatUtils.getToUser().getUserId())) {
                        daoBean.setIsRead(1);
                    }
                }
                controller.insert(daoBean);
            }

            // Forwards to listeners only when at least one is registered.
            if (iMessageCallBackList.size() > 0) {
                iMessageCallBackList.onMessage(topic.substring(topic.indexOf("/") + 1), messageString);
            }

            if (hdMessage.getType() != HDMessage.Type.HISTORY) {
                if (!iMessageCallBackList.include(FragmentService.class)) { // 不包含FragmentService时推送
                    HDMessageUser fromUser = hdMessage.getFromUser();
                    // A message with no sender raises no notification.
                    if (fromUser == null) return;
                    NotificationUtils.showNotification(ChatService.this, fromUser.getUserId(),
                            fromUser.getAvtar(), fromUser.getNicename(), hdMessage.getTxtContent());
                }
            }
        }

        /**
         * Dispatches on the integer "type" in the ext JSON; its return value is always true and
         * the caller ignores it.
         */
        private boolean onMessageArrivedCmd(HDMessage hdMessage) {
            log("onMessageArrivedCmd() called with: _hdMessage = [" + hdMessage + "]");

            if (hdMessage.getExtJson() != null) {
                JSONObject extJson = hdMessage.getExtJson();

                if (extJson == null) {
                    return true;
                }

                Integer type = extJson.getInteger("type");

                // Type 1: the received profile becomes the target user, and a clear-history
                // command is then sent to that user.
                if (type == 1) { // BaseData 回复个人资料
                    JSONObject data = extJson.getJSONObject("data");
                    HDMessageUser hdUser = data.toJavaObject(HDMessageUser.class);
                    ChatUtils.setToUser(hdUser);

                    HDMessage message = HDMessage.createCmdClearHistoryMessage();
                    publish(hdUser.getUserId(), message);

                } else if (type == 2) { // 清除记录
                    // Type 2: deletes the stored messages of the sending user.
                    controller.clear(hdMessage.getFromUser().getUserId());

                } else if (type == 3) { // 请求记录
                    // Type 3: collects local messages for the recipient since the given "time" and
                    // replies to the sender with them as one history message.
                    JSONObject data = extJson.getJSONObject("data");
                    long aLong = data.getLongValue("time");

                    String userId = hdMessage.getToUser().getUserId();

                    List<HDMessageDaoBean> messages = controller.searchListByUser(userId, aLong);
                    HDMessage message = HDMessage.createHistoryMessage(messages);
                    publish(hdMessage.getFromUser().getUserId(), message);
                    return true;

                } else if (type == 4) { // 聊天冲突
                    // Type 4: runs the conflict-login method through reflection unless this client
                    // has just sent its own conflict command.
                    if (!hasSendConflictMessage) {
                        try {
                            Class<?> service = Class.forName("com.selvovel.common.user.UserBeanUtils");
                            Method createMethod = service.getMethod("goOnConflictLogin", Context.class);
                            createMethod.invoke(null, ChatService.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hasSendConflictMessage = false;
                }
            }
            return true;
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken arg0) {
            log("deliveryComplete() called with: arg0 = [" + arg0 + "]");
            try {
                // getMessage can throw MqttException, which is caught below.
                String message =  arg0.getMessage().toString();
                HDMessage hdMessage = JSONObject.parseObject(message, HDMessage.class);

                if (hdMessage.getType() == HDMessage.Type.CMD ||
                        hdMessage.getType() == HDMessage.Type.HISTORY) return;

                HDMessageDaoBean daoBean = DaoBeanUtils.toDaoBean(hdMessage);
                daoBean.setIsRead(1);
                controller.insert(daoBean);

            } catch (MqttException e) {
                e.printStackTrace();
            }

            iMessageCallBackList.onSendMessageState(arg0);
        }

        @Override
        public void connectionLost(Throwable arg0) {
            // Only a non-null cause notifies listeners and schedules a reconnect ten seconds
            // later.
            log("connectionLost() called with: arg0 = [" + arg0+ "]");  // 失去连接，重连
            if (arg0 != null) {
                arg0.printStackTrace();
                iMessageCallBackList.onConnectionStateChange(false);
                handler.postDelayed(() -> doConnection(), 10000L);
            }
        }

    }

    /**
     * Static notification helpers; showNotification is the entry point.
     */
    public static class NotificationUtils {

        public static final Random RANDOM = new Random();
        public static final String TITLE = "title";
        public static MediaPlayer mPlayer;

        /**
         * On API 26 and above it first creates the "channel_id" channel with importance 4 (high),
         * since a notification needs a channel there.
         */
        private static void _showNotification(Context c, String regId, String logoUrl, String title, String content) {

            NotificationManager nm = (NotificationManager) c
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                @SuppressLint("WrongConstant") NotificationChannel nc =
                        new NotificationChannel("channel_id", "channel_id" + "name", 4);
                nm.createNotificationChannel(nc);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(c, "channel_id");
            builder.setPriority(4);
            builder.setSmallIcon(R.drawable.default_avatar);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setLargeIcon(getLargeBitmap(c, logoUrl));
            builder.setContentTitle(title);
            builder.setTicker(content);
            builder.setContentText(content);

            // The random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT
            // does not overwrite the extras of another sender's notification.
            Intent intent = getIntent(c, regId, logoUrl, title);
            builder.setContentIntent(PendingIntent.getActivity(c, getRandomNum(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));

            Notification notification = builder.build();
            // The id comes from regId, so a new message from the same sender replaces that
            // sender's earlier notification.
            nm.notify(getNotifyId(regId), notification);
        }

        /**
         * Removes every notification this app has posted.
         */
        public static void notifyClear(Context c) {
            NotificationManager nm = (NotificationManager) c
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        }

        /**
         * Uses String.hashCode of regId, so equal ids always map to the same notification id.
         */
        private static int getNotifyId(String regId) {
            int id = -1;
            try {
                id = regId.hashCode();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return id;
        }

        /**
         * Falls back to the bundled default avatar when the URL is null or the download fails.
         */
        private static Bitmap getLargeBitmap(Context c, String logoUrl) {
            Bitmap defaultLogo = BitmapFactory.decodeResource(c.getResources(),
                    R.drawable.default_avatar);
            Bitmap bitmap = GetImageInputStream(logoUrl);
            return bitmap == null ? defaultLogo : bitmap;
        }

        /**
         * Creates the player lazily on the notification stream and plays only when that stream's
         * volume is non-zero; on completion it releases the player and clears it, so the next call
         * builds a new one.
         */
        private static void ring(Context context) {
            try {
                if (mPlayer == null) {
                    // 我们把路径转换为URI路径
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mPlayer = new MediaPlayer();
                    // 使用通知声道播放
                    mPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mPlayer.setDataSource(context, uri);
                    mPlayer.prepare();
                }

                AudioManager am = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                int volume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                if (volume != 0) {
                    mPlayer.start();
                }

                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pattern: wait 100 ms, vibrate 300 ms, pause 200 ms, vibrate 300 ms; -1 means no repeat.
         */
        private static void vibrate(Context context) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(new long[] {
                    100, 300, 200, 300
            }, -1);
        }
        /**
         * Wraps the sender's id, avatar URL and name in a user extra for the chat activity;
         * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-activity context.
         */
        private static Intent getIntent(Context context, String userId, String avtar, String nicename) {
            HDMessageUser user = new HDMessageUser();
            user.setUserId(userId);
            user.setAvtar(avtar);
            user.setNicename(nicename);
            Intent intent = new Intent();
            intent.setClassName(context, "com.rendanex.sy.activity.message.ChatUserActivity");
            intent.putExtra("ChatUserActivity_ExtraUserInfo", user);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /**
         * Downloads and decodes the image with a 6-second connect timeout and no read timeout. It
         * returns null on any failure, and the finally block closes the stream and the connection.
         */
        private static Bitmap GetImageInputStream(String imageurl) {
            if (imageurl == null) return null;
            URL url = null;
            HttpURLConnection connection = null;
            InputStream is = null;
            Bitmap bitmap = null;
            try {
                url = new URL(imageurl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(6000); // 超时时间为6秒
                connection.setDoInput(true);
                connection.setUseCaches(false);
                is = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }

        /**
         * Returns a value from 0 to Integer.MAX_VALUE - 1.
         */
        private static int getRandomNum() {
            return RANDOM.nextInt(Integer.MAX_VALUE);
        }

        /**
         * Runs on a new thread because building the notification downloads the large icon, and
         * Android forbids network I/O on the main thread.
         */
        public static void showNotification(Context c, String regId, String logoUrl, String title,
                String content) {
            new Thread(() -> {
                _showNotification(c, regId, logoUrl, title, content);
            }).start();
        }
    }

    /**
     * Plain ArrayList with no synchronisation. Duplicates are allowed, remove drops only the first
     * match, and null entries are skipped when events are forwarded.
     */
    private class MyIMessageCallBack implements IMessageCallBack {
        private List<IMessageCallBack> list = new ArrayList<>();

        public int size() {
            return list.size();
        }

        @Override
        public void onMessage(String path, String message) {
            for (IMessageCallBack item : list) {
                if (item != null) {
                    item.onMessage(path, message);
                }
            }
        }

        @Override
        public void onConnectionStateChange(boolean isConnect) {
            for (IMessageCallBack item : list) {
                if (item != null) {
                    item.onConnectionStateChange(isConnect);
                }
            }
        }

        @Override
        public void onSendMessageState(IMqttDeliveryToken token) {
            for (IMessageCallBack item : list) {
                if (item != null) {
                    item.onSendMessageState(token);
                }
            }
        }

        public void add(IMessageCallBack iMessageCallBack) {
            list.add(iMessageCallBack);
        }

        public void remove(IMessageCallBack iMessageCallBack) {
            list.remove(iMessageCallBack);
        }

        /**
         * True if any registered listener is an instance of any of the given classes; the service
         * uses it to see whether the chat fragment is open.
         */
        public boolean include(Class... classes) {
            for (Class clz : classes) {
                for (IMessageCallBack item : list) {
                    if (item != null && clz.isInstance(item)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
