/*
 * Tests the customer chat screens against an MQTT broker and a test server. ChatServiceTest
 * helpers create customer clients that add what they receive to inbox, sign the designer in, and
 * publish messages as a customer. Each test reaches its screens through openList or openChat. It
 * then drives views found by text or type with the private helpers and waits on conditions through
 * AppHost.await. signOut runs after every test, so each test starts from its own sign-in.
 */
package com.rendanex.sy.activity.message;

import static com.chat.mqtt.ChatServiceTest.client;
import static com.chat.mqtt.ChatServiceTest.say;
import static com.chat.mqtt.ChatServiceTest.send;
import static com.chat.mqtt.ChatServiceTest.signIn;
import static com.chat.mqtt.ChatServiceTest.signInConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.dao.HDMessageDaoBean;
import com.chat.dao.HDMessageDaoController;
import com.chat.mqtt.ChatServiceTest;
import com.lzy.okgo.OkGo;
import com.chat.ui.ChatFragment;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.shopmall.GoodDetailActivity;
import com.selvovel.common.keep.activity.LargePictureActivity;
import com.rendanex.sy.activity.base.BaseDetailHeadActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ChatTest {
    /**
     * Messages received by the customer clients built with it, in arrival order, so tests index
     * it: entry 0 is what the chat sends when it opens. It is synchronized for the clients that
     * append to it.
     */
    private final List<JSONObject> inbox = Collections.synchronizedList(new ArrayList<>());

    @After
    public void signOut() throws Exception {
        // Runs after each test, pass or fail, so a signed-in state does not carry over into the
        // next test.
        new ChatServiceTest().signOut();
    }

    @Test
    public void listShowsCustomersNewestFirstUpdatesOnANewMessageAndOpensTheChat() throws Exception {
        AppHost.start();
        // Both customer clients share inbox, and the designer is user 10001, the target of every
        // say call.
        MqttClient xiaomei = client("30001", inbox), ajie = client("30002", inbox);
        Activity main = signInConnected();
        say(xiaomei, "30001", "10001", "第一条");
        say(ajie, "30002", "10001", "第二条");
        // Waits until the local message store holds both messages, so the list opens with them
        // already stored.
        AppHost.await(() -> store().size() == 2);

        MessageListActivity list = openList(main);
        RecyclerView rows = list.findViewById(R.id.lrv);
        // Row 0 must show the later message, which means newest first, and row 1 must still show
        // its unread dot.
        AppHost.await(() -> AppHost.shows(rows.getChildAt(0), "阿杰") && AppHost.shows(rows.getChildAt(0), "第二条"));
        assertTrue(AppHost.shows(rows.getChildAt(1), "第一条") && dot(rows.getChildAt(1)));

        // A new message from customer 30001 must move that row back to the top with its dot shown.
        say(xiaomei, "30001", "10001", "又来了");
        AppHost.await(() -> AppHost.shows(rows.getChildAt(0), "小美") && AppHost.shows(rows.getChildAt(0), "又来了"));
        assertTrue(dot(rows.getChildAt(0)));

        rows.getChildAt(0).performClick();
        Activity chat = AppHost.next(list);
        // The chat title names the customer whose row was clicked.
        assertTrue(AppHost.shows(chat.getWindow().getDecorView(), "与小美沟通中"));
        xiaomei.disconnect();
        ajie.disconnect();
    }

    @Test
    public void chatShowsHistorySendsTextAndEmojiAndShowsTheCustomersMessages() throws Exception {
        AppHost.start();
        // The second customer gets a list of its own, so its traffic does not count toward the
        // inbox sizes below.
        MqttClient xiaomei = client("30001", inbox), ajie = client("30002", new ArrayList<>());
        Activity chat = openChat("小美");
        // Opening the chat sends one message to the customer, and its extJson type must be 3.
        AppHost.await(() -> inbox.size() == 1);
        assertEquals(3, inbox.get(0).getJSONObject("extJson").getIntValue("type"));
        JSONObject old = new JSONObject().fluentPut("type", 1).fluentPut("txtContent", "上次聊到这里")
                .fluentPut("fromUser", new JSONObject().fluentPut("userId", "30001")).fluentPut("toUser", new JSONObject().fluentPut("userId", "10001"))
                .fluentPut("timestamp", System.currentTimeMillis() - 86400000L);
        // A type 5 message carries historyMessage, and the old entry, timestamped 86400000 ms (one
        // day) earlier, must appear on screen.
        send(xiaomei, "30001", "10001", new JSONObject().fluentPut("type", 5).fluentPut("historyMessage", new JSONArray().fluentAdd(old)));
        View screen = chat.getWindow().getDecorView();
        AppHost.await(() -> AppHost.shows(screen, "上次聊到这里"));

        // The first visible EditText found is the message box.
        EditText box = find(screen, EditText.class);
        box.setText("你好");
        click(screen, "发送");
        click(screen, "表情");
        AppHost.idle();
        // The first cell of the emoji grid inside ek_bar puts an emoji into the box, and that text
        // is captured to compare with the sent message.
        find(chat.findViewById(R.id.ek_bar), GridView.class).getChildAt(0).performClick();
        String emoji = box.getText().toString();
        click(screen, "发送");
        // Three inbox entries means the opening message at 0, the text at 1 and the emoji at 2,
        // and pending must be false so that no row still shows a sending mark.
        AppHost.await(() -> inbox.size() == 3 && !pending(chat));
        assertEquals("你好", inbox.get(1).getString("txtContent"));
        assertEquals(emoji, inbox.get(2).getString("txtContent"));

        say(xiaomei, "30001", "10001", "收到了");
        say(ajie, "30002", "10001", "我也在等");
        // The open chat must show its own customer's reply, while the other customer's message is
        // stored but not shown and stays unread (isRead 0).
        AppHost.await(() -> AppHost.shows(screen, "收到了") && store().size() == 5);
        assertFalse(AppHost.shows(screen, "我也在等"));
        assertEquals(0, store().stream().filter(m -> "我也在等".equals(m.getTxtContent())).findFirst().get().getIsRead());
        xiaomei.disconnect();
        ajie.disconnect();
    }

    @Test
    public void chatSendsAPictureAndAVoiceThatOpenAndPlay() throws Exception {
        AppHost.start();
        MqttClient xiaomei = client("30001", inbox);
        FragmentActivity chat = openChat("小美");
        View screen = chat.getWindow().getDecorView();

        click(screen, "+");
        click(screen, "图片");
        // Choosing the picture entry must start an ACTION_GET_CONTENT request for a result, and
        // that request is answered with a 40x30 bitmap in the data extra.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // Entry 1 is the picture message, type 2, whose text is a url under the test server's
        // /files/.
        AppHost.await(() -> inbox.size() == 2);
        assertEquals(2, inbox.get(1).getIntValue("type"));
        assertTrue(inbox.get(1).getString("txtContent").startsWith(AppHost.server.url() + "/files/"));
        // Downloads the uploaded file with the app's OkHttp client and decodes it, and a 40x30
        // result shows that the bitmap arrived with its size intact.
        byte[] sent = OkGo.getInstance().getOkHttpClient()
                .newCall(new okhttp3.Request.Builder().url(inbox.get(1).getString("txtContent")).build()).execute().body().bytes();
        Bitmap got = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(shot.getWidth() + "x" + shot.getHeight(), got.getWidth() + "x" + got.getHeight());

        // Makes every media source report a 2000 ms duration so that the voice row can play.
        ShadowMediaPlayer.setMediaInfoProvider(DataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        click(screen, "语音");
        View record = find(screen, com.easemob.helpdesk.widget.chatview.RecorderButton.class);
        // Touch down starts recording, and the recorder's private file field is then written with
        // a short text so the file is not empty when the touch ends.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Field f = record.getClass().getDeclaredField("file");
        f.setAccessible(true);
        Files.write(((File) f.get(record)).toPath(), "#!AMR\n".getBytes());
        // Two seconds pass between down and up, and this shows in the sent extJson length of 2.
        SystemClock.sleep(2000);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.await(() -> inbox.size() == 3 && !pending(chat));
        assertEquals(3, inbox.get(2).getIntValue("type"));
        assertEquals(2, inbox.get(2).getJSONObject("extJson").getIntValue("length"));

        RecyclerView list = chat.findViewById(R.id.list);
        // The voice row is the last child, and it is looked up again after each click because the
        // list may rebind its rows.
        View voiceRow = list.getChildAt(list.getChildCount() - 1);
        voiceRow.findViewById(R.id.id_recorder_length).performClick();
        AppHost.idle();
        voiceRow = list.getChildAt(list.getChildCount() - 1);
        // The first click must start the row's animation and the second must stop it.
        assertTrue(((AnimationDrawable) voiceRow.findViewById(R.id.id_recorder_anim).getBackground()).isRunning());
        voiceRow.findViewById(R.id.id_recorder_length).performClick();
        AppHost.idle();
        voiceRow = list.getChildAt(list.getChildCount() - 1);
        assertFalse(((AnimationDrawable) voiceRow.findViewById(R.id.id_recorder_anim).getBackground()).isRunning());

        // The picture row sits just above the voice row, and clicking its image must open
        // LargePictureActivity with the uploaded url first in its url list.
        list.getChildAt(list.getChildCount() - 2).findViewById(R.id.iv_sendPicture).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(LargePictureActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(inbox.get(1).getString("txtContent"), big.getStringArrayListExtra(LargePictureActivity.ExtraImgUrls).get(0));
        xiaomei.disconnect();
    }

    @Test
    public void aChatOpenedFromADetailScreenSendsTheGoodsCard() throws Exception {
        AppHost.start();
        MqttClient xiaomei = client("30001", inbox);
        Activity main = signInConnected();
        // The detail screen for goods id 1 is set up directly, and its message entry lives in the
        // private popupWindow field, which is read by reflection.
        GoodDetailActivity detail = AppHost.setup(new Intent(main, GoodDetailActivity.class)
                .putExtra(BaseDetailHeadActivity.ExtraID, "1"));
        AppHost.idle();
        Field f = BaseDetailHeadActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        ((PopupWindow) f.get(detail)).getContentView().findViewById(R.id.base_detail_msg).performClick();
        MessageListActivity list = AppHost.next(detail);
        RecyclerView rows = list.findViewById(R.id.lrv);
        AppHost.await(() -> rows.getChildCount() > 0);
        row(rows, "小美").performClick();
        Activity chat = AppHost.next(list);
        // Two inbox entries means the opening message and the goods card, and the card is the one
        // with type 1.
        AppHost.await(() -> inbox.size() == 2 && !pending(chat));
        JSONObject card = inbox.stream().filter(m -> m.getIntValue("type") == 1).findFirst().get();
        // The card text starts with the goods name, and its extJson HRGsyInfo carries id 1, the id
        // given to the detail screen.
        assertTrue(card.getString("txtContent").startsWith("商品详情:和田玉观音1"));
        assertEquals("1", card.getJSONObject("extJson").getJSONObject("HRGsyInfo").getString("id"));
        xiaomei.disconnect();
    }

    @Test
    public void sendingWithoutTheBrokerSaysNotConnected() throws Exception {
        AppHost.start();
        // Points the chat at port 1 on the local host and signs in without waiting for a
        // connection, so sending must show the not-connected toast.
        System.setProperty("chat.mqtt.url", "ws://127.0.0.1:1/mqtt");
        Activity main = signIn();
        MessageListActivity list = openList(main);
        RecyclerView rows = list.findViewById(R.id.lrv);
        AppHost.await(() -> rows.getChildCount() > 0);
        row(rows, "小美").performClick();
        Activity chat = AppHost.next(list);
        find(chat.getWindow().getDecorView(), EditText.class).setText("你好");
        click(chat.getWindow().getDecorView(), "发送");
        assertEquals("未连接服务，请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferHandsTheCustomerToAnotherDesigner() throws Exception {
        AppHost.start();
        MqttClient lily = client("30003", inbox);
        Activity chat = openChat("Lily");
        // The finally block puts customer 30003 back under designer 10001 even when an assertion
        // fails, so later tests see the original assignment.
        try {
            chat.findViewById(R.id.base_nav_right).performClick();
            TransferActivity transfer = AppHost.next(chat);
            EditText search = transfer.findViewById(R.id.base_toolbar_title);
            assertEquals("选择转接定制师", String.valueOf(search.getHint()));
            RecyclerView rows = transfer.findViewById(R.id.lrv);
            // Before any search, the transfer list must show exactly one designer.
            AppHost.await(() -> rows.getChildCount() == 1);
            assertTrue(AppHost.shows(rows.getChildAt(0), "陈设计"));
            // A search that matches nobody must hide the row, and a second search brings it back
            // for the click.
            search.setText("王");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppHost.idle();
            assertFalse(AppHost.shows(rows, "陈设计"));
            search.setText("陈");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppHost.idle();
            row(rows, "陈设计").performClick();
            // AppHost.result is given the transfer and chat screens so that the chat receives the
            // chosen designer.
            AppHost.result(transfer, chat);
            // The transfer command is a type 4 message with extJson type 5, and its data userId
            // must be the new designer, 10003, which must also be in the customers table.
            AppHost.await(() -> inbox.stream().anyMatch(m -> m.getIntValue("type") == 4 && m.getJSONObject("extJson").getIntValue("type") == 5));
            assertEquals("转接成功", ShadowToast.getTextOfLatestToast());
            JSONObject cmd = inbox.stream().filter(m -> m.getIntValue("type") == 4 && m.getJSONObject("extJson").getIntValue("type") == 5).findFirst().get().getJSONObject("extJson");
            assertEquals("10003", cmd.getJSONObject("data").getString("userId"));
            assertEquals("10003", customer("30003").getString("designerId"));
            // After the transfer, the chat must start the message list and finish.
            assertEquals(MessageListActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
            assertTrue(chat.isFinishing());
        } finally {
            customer("30003").put("designerId", "10001");
            lily.disconnect();
        }
    }

    private static MessageListActivity openList(Activity main) throws Exception {
        // Clicks the message entry on the main screen and returns the screen that this click
        // started.
        main.findViewById(R.id.message).performClick();
        return AppHost.next(main);
    }

    /** Signs in, opens the messages entry and the customer's row, and waits for the chat to be connected. */
    private static FragmentActivity openChat(String nickName) throws Exception {
        // Rows are awaited before the click because the list fills after it opens, and the adapter
        // and isConnect are awaited so callers can send at once.
        MessageListActivity list = openList(signInConnected());
        RecyclerView rows = list.findViewById(R.id.lrv);
        AppHost.await(() -> rows.getChildCount() > 0);
        row(rows, nickName).performClick();
        FragmentActivity chat = AppHost.next(list);
        ChatFragment fragment = (ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        AppHost.await(() -> fragment.mAdapter != null && fragment.isConnect());
        return chat;
    }

    private static List<HDMessageDaoBean> store() {
        // Reads every message in the app's local store through its DAO.
        return HDMessageDaoController.getInstance(RuntimeEnvironment.getApplication()).searchList();
    }

    /** Whether a sent row still shows its sending mark. */
    private static boolean pending(Activity chat) {
        // A visible pb_sending or ll_loading in any bound row counts as pending, and rows that
        // lack either view are skipped.
        RecyclerView list = chat.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View pb = list.getChildAt(i).findViewById(R.id.pb_sending);
            View loading = list.getChildAt(i).findViewById(R.id.ll_loading);
            if (pb != null && pb.getVisibility() == View.VISIBLE || loading != null && loading.getVisibility() == View.VISIBLE)
                return true;
        }
        return false;
    }

    private static boolean dot(View row) {
        // Tells whether the row's unread mark is visible.
        return row.findViewById(R.id.has_unread).getVisibility() == View.VISIBLE;
    }

    private static View row(RecyclerView rows, String text) {
        // Returns the first bound row that shows the text, and fails the test with an
        // AssertionError when none does, instead of returning null.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppHost.shows(rows.getChildAt(i), text))
                return rows.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the shown view whose text is the given one (or the row that holds it). */
    private static void click(View root, String text) throws Exception {
        View v = byText(root, text);
        // Climbs parents until one has a click listener, so clicking a label inside a clickable
        // container clicks the container.
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        AppHost.idle();
    }

    private static View byText(View v, String text) {
        // Searches depth-first for a visible TextView whose whole text equals the given one, and a
        // hidden view ends the search of its subtree, so text inside a hidden panel is not found.
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first for the first visible view of the type, and unlike byText it still
        // searches the children of a hidden group.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE)
            return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static JSONObject customer(String userId) throws Exception {
        // Finds the served customers row with the given userId, and Optional.get throws
        // NoSuchElementException when no row matches.
        return AppHost.table("customers").stream().map(r -> (JSONObject) r).filter(r -> userId.equals(r.getString("userId"))).findFirst().get();
    }
}
