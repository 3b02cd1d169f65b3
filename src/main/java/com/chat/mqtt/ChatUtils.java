/*
 * Holds process-wide chat session state (the local user, the target user and a role flag) and the
 * connection settings the service reads. login and logout drive the service through start intents
 * whose extra is the local user id or an empty string; logout also clears the local message store.
 * Presence is handed to a thread class loaded by name through reflection, and this is skipped when
 * the local role is user.
 */
package com.chat.mqtt;

import android.content.Context;
import android.content.Intent;

import com.chat.bean.HDMessageUser;
import com.chat.dao.HDMessageDaoController;
import com.easemob.helpdesk.widget.chatrow.AvatarUtils;

import java.lang.reflect.Method;

import org.eclipse.paho.client.mqttv3.MqttClient;

public class ChatUtils {
    public static boolean isDebug;
    public final static String subjectTag = "sykj/";

    public final static String userName = "sykj";
    public final static String passWord = "YOUR_MQTT_PASSWORD";

    private static HDMessageUser fromUser; // 本人
    private static HDMessageUser toUser;   // 目标
    private static boolean fromRoleIsUser; // 本人身份

    /**
     * The debug flag selects a second address, and a "chat.mqtt.url" system property overrides
     * either one.
     */
    public static String MqttUrl() {
        String mqttUrl = "wss://chat.example/mqtt";
        if (isDebug) {
            mqttUrl = "ws://192.168.50.239:8083/mqtt";
        }
        return System.getProperty("chat.mqtt.url", mqttUrl);
    }

    /**
     * Stops presence, tells the service to disconnect through an empty extra, then deletes all
     * stored messages.
     */
    public static void logout(Context c) {
        userOnLineThread(false);
        Intent intent = new Intent(c, ChatService.class);
        intent.putExtra(ChatService.ExtraTipListen, "");
        c.startService(intent);

        HDMessageDaoController controller = HDMessageDaoController.getInstance(c);
        controller.clear();
    }

    public static HDMessageUser getFromUser() {
        return fromUser;
    }

    public static boolean isFromRoleIsUser() {
        return fromRoleIsUser;
    }

    public static HDMessageUser getToUser() {
        return toUser;
    }

    public static void setToUser(HDMessageUser toUser) {
        ChatUtils.toUser = toUser;
        if (toUser != null ) {
            AvatarUtils.addUserAvatar(toUser.getUserId(), toUser.getAvtar());
        }
    }

    public static boolean isSelf(){
        return true;
    }

    /**
     * A null fromUser sends an empty extra, which makes the service disconnect instead of
     * subscribing.
     */
    public static void login(Context context, HDMessageUser fromUser, HDMessageUser toUser) {

        ChatUtils.fromUser = fromUser;
        ChatUtils.toUser = toUser;

        if (ChatUtils.fromUser != null) {
            AvatarUtils.addUserAvatar(ChatUtils.fromUser.getUserId(), ChatUtils.fromUser.getAvtar());
        }

        if (ChatUtils.toUser != null) {
            AvatarUtils.addUserAvatar(ChatUtils.toUser.getUserId(), ChatUtils.toUser.getAvtar());
        }

        Intent intent = new Intent(context, ChatService.class);
        intent.putExtra(ChatService.ExtraTipListen, fromUser != null ? fromUser.getUserId() : "");
        context.startService(intent);
    }

    public static void setIsFromRoleIsUser(boolean fromRoleIsUser) {
        ChatUtils.fromRoleIsUser = fromRoleIsUser;

    }

    public static void setAppIsDebug(boolean value) {
        isDebug = value;
    }

    /**
     * Starting creates and starts a new thread instance on every call; stopping invokes a static
     * doStop. Any reflection failure is printed and ignored.
     */
    public static void userOnLineThread(boolean isStart) {
        if (fromRoleIsUser) return;
        try {
            Class<?> service = Class.forName("com.selvovel.common.keep.chat.ChatUserOnLineThread");
            if (isStart) {
                Thread userOnLineThread = (Thread) service.newInstance();
                userOnLineThread.start();
            } else {
                Method createMethod = service.getDeclaredMethod("doStop");
                createMethod.invoke(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes a random paho id with "user" or "design", for example "design_" plus random text;
     * the role must be set before the service's onCreate, because the client is built there.
     */
    public static String getClientId() {
        String postString = ChatUtils.isFromRoleIsUser() ? "user" : "design";
        return postString + "_" + MqttClient.generateClientId();
    }
}
