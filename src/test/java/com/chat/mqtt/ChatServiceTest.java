/*
 * Robolectric tests that drive the app's chat sign-in through AppHost against its MQTT broker and
 * its backend tables, with static helpers that other tests reuse. The helpers play the other
 * parties. client listens on a user's sykj/<id> topic, say and cmd publish messages in the app's
 * JSON shape through send, and designerConnected and online read the broker's clients and the
 * users table.
 */
package com.chat.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.dao.HDMessageDaoController;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.user.UserLoadActivity;
import com.selvovel.common.user.UserBeanUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ChatServiceTest {

    /** Signs out as the app does, so that the next test starts signed out like a new process. */
    @After
    public void signOut() throws Exception {
        UserBeanUtils.clearUserBean(RuntimeEnvironment.getApplication());
        AppHost.idle();
        // Any design_ connection still open is dropped, so it cannot carry over into the next
        // test.
        AppHost.broker.listConnectedClients().stream().filter(c -> c.getClientID().startsWith("design_"))
                .forEach(c -> AppHost.drop(c.getClientID()));
    }

    @Test
    public void signingInConnectsStoresNotifiesAndAConflictSignsOut() throws Exception {
        Application app = AppHost.start();
        List<JSONObject> ownTopic = Collections.synchronizedList(new ArrayList<>());
        // otherDevice listens on the designer's own topic, sykj/10001; the customer's inbox is
        // never read.
        MqttClient otherDevice = client("10001", ownTopic), customer = client("30001", new ArrayList<>());

        signIn();
        // Sign-in must connect the app, publish one message on its own topic and report the user
        // online.
        AppHost.await(() -> designerConnected() && ownTopic.size() == 1 && online());
        // That message carries extJson type 4, the same command the other device sends below to
        // force a sign-out.
        assertEquals(4, ownTopic.get(0).getJSONObject("extJson").getIntValue("type"));

        // A customer's text to the designer must raise one notification and be stored unread.
        say(customer, "30001", "10001", "在吗");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.await(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals(0, HDMessageDaoController.getInstance(app).searchList().get(0).getIsRead());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // Opening the notification's content intent must show the chat with the text and the
        // sender's nickname taken from fromUser.
        Activity chat = AppHost.setup(shadowOf(n.contentIntent).getSavedIntent());
        AppHost.await(() -> AppHost.shows(chat.getWindow().getDecorView(), "在吗"));
        assertTrue(AppHost.shows(chat.getWindow().getDecorView(), "与小美沟通中"));

        // Drains every activity start recorded so far, so the checks below see only what the
        // conflict starts.
        while (shadowOf(app).getNextStartedActivity() != null)
            ;
        cmd(otherDevice, "10001", 4);
        AppHost.await(() -> shadowOf(app).peekNextStartedActivity() != null && !designerConnected());
        // A conflict lands on the login screen, clears the stored user and deletes the stored
        // messages.
        assertEquals(UserLoadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserBeanUtils.getUserBean());
        assertTrue(HDMessageDaoController.getInstance(app).searchList().isEmpty());
        otherDevice.disconnect();
        customer.disconnect();
    }

    /** Signs 13800000001 in as a person does: home's messages entry, the login dialog, the login screen. */
    public static Activity signIn() throws Exception {
        Activity main = AppHost.launch();
        // While signed out, the messages entry shows a dialog whose positive button opens the
        // login screen.
        main.findViewById(R.id.message).performClick();
        AppHost.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        UserLoadActivity login = AppHost.next(main);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("design_2024");
        login.findViewById(R.id.submit).performClick();
        AppHost.idle();
        return main;
    }

    /** Signs in and waits until the designer's own topic is subscribed (its conflict notice went out after). */
    public static Activity signInConnected() throws Exception {
        List<JSONObject> ownTopic = Collections.synchronizedList(new ArrayList<>());
        // Subscribing before sign-in makes sure the notice the app publishes on connect is
        // received; the listener is disconnected afterwards.
        MqttClient listener = client("10001", ownTopic);
        Activity main = signIn();
        AppHost.await(() -> ownTopic.size() > 0);
        listener.disconnect();
        return main;
    }

    /**
     * Nicknames that send puts into fromUser; an id missing from this map gets a null nicename.
     */
    static final Map<String, String> NAMES = Map.of("30001", "小美", "30002", "阿杰", "30003", "Lily", "10001", "林设计");

    public static boolean designerConnected() {
        return AppHost.broker.listConnectedClients().stream().anyMatch(c -> c.getClientID().startsWith("design_"));
    }

    /** The presence the designer last reported to the backend. */
    public static boolean online() {
        try {
            // True only if a users row has userId 10001 and online true; checked exceptions are
            // rethrown unchecked so the method fits inside await lambdas.
            return AppHost.table("users").stream().map(u -> (JSONObject) u).anyMatch(u -> "10001".equals(u.getString("userId")) && u.getBooleanValue("online"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Another program on the broker (a customer's app, or another device), listening on sykj/<id>. Its id stays
     * within MQTT 3.1's 23 characters, as paho tries again as 3.1 when a first attempt fails; a connection dropped
     * all the same, or closed by Moquette 0.17 for a SUBSCRIBE that came before it marked the connection open, is
     * made again within the tests' limit.
     */
    public static MqttClient client(String id, List<JSONObject> inbox) throws Exception {
        // The nanoTime suffix makes each client id unique, so two clients for one user do not take
        // over each other's session on the broker.
        MqttClient c = new MqttClient("ws://127.0.0.1:" + AppHost.brokerPort + "/mqtt", "o" + id + "_" + System.nanoTime(),
                new MemoryPersistence());
        // Retries connect and subscribe until AppHost.LIMIT_MS has passed, then rethrows the last
        // failure.
        for (long end = System.currentTimeMillis() + AppHost.LIMIT_MS; ; )
            try {
                c.connect();
                // Each payload is parsed as JSON on paho's callback thread, which is why the
                // inboxes a test reads are synchronized lists.
                c.subscribe("sykj/" + id, 1, (t, m) -> inbox.add(JSON.parseObject(m.toString())));
                return c;
            } catch (MqttException lost) {
                if (System.currentTimeMillis() > end)
                    throw lost;
            }
    }

    public static void say(MqttClient c, String from, String to, String text) throws Exception {
        send(c, from, to, new JSONObject().fluentPut("type", 1).fluentPut("txtContent", text));
    }

    static void cmd(MqttClient c, String to, int type) throws Exception {
        // Commands are type 4 with the code in extJson.type; sender and receiver are both the
        // target, as if the command came from the user's own other device.
        send(c, to, to, new JSONObject().fluentPut("type", 4).fluentPut("extJson", new JSONObject().fluentPut("type", type)));
    }

    public static void send(MqttClient c, String from, String to, JSONObject m) throws Exception {
        // Adds the sender with its nickname, the receiver, the current time and direct "1" to m
        // itself, so the caller's object is changed.
        m.fluentPut("fromUser", new JSONObject().fluentPut("userId", from).fluentPut("nicename", NAMES.get(from)))
                .fluentPut("toUser", new JSONObject().fluentPut("userId", to)).fluentPut("timestamp", System.currentTimeMillis())
                .fluentPut("direct", "1");
        // Published at QoS 1 without the retain flag, on the receiver's topic.
        c.publish("sykj/" + to, m.toJSONString().getBytes("UTF-8"), 1, false);
    }
}
