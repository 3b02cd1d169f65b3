/*
 * Checks each tab of the main screen against the backend replacement's data: signIn stores a user
 * from a real login call or clears it, AppHost.launch starts the LAUNCHER activity, tab clicks the
 * bar and page finds a tab's fragment view. opened takes the next started activity and keeps its
 * intent in the static last so a test can also read its extras, while click and tapRow settle the
 * app after each tap. Tests share one JVM's servers and user store, so the test that signs in with
 * chat rights signs out at its end.
 */
package com.rendanex.sy.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.dao.HDMessageDaoBean;
import com.chat.dao.HDMessageDaoController;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.ListRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MainTabsTest {

    /** Stores a login as the login screen does after the server accepts it (signing in is not the job here); null: none. */
    private static void signIn(String account) throws Exception {
        // A null account leaves the user null, so the stored login is cleared.
        UserBean.DataBean user = null;
        if (account != null) {
            // Posts to the backend replacement through the app's HTTP helper; the body is read
            // straight from execute(), so the reply is complete before it is parsed.
            String reply = HttpX.postData("User/UserManager/login")
                    .params("user", "{\"account\":\"" + account + "\",\"password\":\"design_2024\",\"accountType\":0}")
                    .execute().body().string();
            // The user sits under value in the reply; the account is then set on the bean by hand.
            user = JSON.parseObject(reply).getJSONObject("value").toJavaObject(UserBean.DataBean.class);
            user.setAccount(account);
        }
        UserBeanUtils.setUserBean(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Returns main itself so that a test can chain it after launch().
     */
    private static Activity tab(Activity main, int index) throws Exception {
        ((RadioGroup) main.findViewById(R.id.main_bar)).getChildAt(index).performClick();
        AppHost.idle();
        return main;
    }

    private static View page(Activity main, Class<?> cls) {
        // Takes the first fragment of that class; when none is present the test fails with the
        // class's name.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f))
                return f.getView();
        throw new AssertionError(cls.getName());
    }

    /** The simple name of the screen the activity started last (null: none), and its intent through `last`. */
    private static Intent last;

    private static String opened(Activity a) {
        // Robolectric removes the intent from its queue, so each started screen is read once and a
        // click that started nothing gives null.
        last = shadowOf(a).getNextStartedActivity();
        // Drops everything up to the last dot, so a.b.OrderListActivity becomes OrderListActivity.
        return last == null ? null : last.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        AppHost.idle();
    }

    private static void tapRow(RecyclerView list, int position) throws Exception {
        // A row off screen has no view holder until scrolled to; the 50 ms on the looper lets the
        // layout pass run before the holder is looked up.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
    }

    private static String firstTitle(RecyclerView grid) {
        // Reads the first row as laid out, so it reflects the grid's current order.
        return ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cate_list_item_title)).getText().toString();
    }

    @Test
    public void homeTabCountsUnreadMessagesAndOpensItsEntries() throws Exception {
        AppHost.start();
        // Signed out: the order entry must ask for a login in a dialog and start no screen.
        signIn(null);
        Activity main = AppHost.launch();
        View home = page(main, HomeFragment.class);
        click(home, R.id.order_management);
        assertEquals("请先登录账号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(opened(main));

        // This account gets in but has no chat rights, so the message entry only shows a toast.
        signIn("13800000002");
        click(home, R.id.client_msg);
        assertEquals("无聊天权限", ShadowToast.getTextOfLatestToast());
        assertNull(opened(main));

        signIn("13800000001");
        // read / 2 gives 0, 0, 1 for the three inserts, and the badge below expects 2, the count
        // of the rows with 0.
        HDMessageDaoController store = HDMessageDaoController.getInstance(main);
        for (int read = 0; read < 3; read++)
            store.insert(new HDMessageDaoBean(null, "10001", "林设计", "", "30001", "客户", "", null, "在吗" + read, 1, read / 2, System.currentTimeMillis()));
        // Launched again so that the home tab reads the new rows when it starts.
        main = AppHost.launch();
        home = page(main, HomeFragment.class);
        // A bare Canvas records each text drawn on it in its shadow, and the last one is the
        // badge's number.
        Canvas badge = new Canvas();
        home.findViewById(R.id.message).draw(badge);
        assertEquals("2", shadowOf(badge).getDrawnTextEvent(shadowOf(badge).getTextHistoryCount() - 1).text);

        click(home, R.id.message);
        assertEquals("MessageListActivity", opened(main));
        click(home, R.id.order_management);
        assertEquals("OrderListActivity", opened(main));
        click(home, R.id.my_customization);
        assertEquals("CustomizeActivity", opened(main));
        click(home, R.id.rlSearch);
        assertEquals("SearchHistoryActivity", opened(main));
        click(home, R.id.photo_search);
        assertEquals("CaptureActivity", opened(main));
        // Answers the capture screen as a scan of result type 1 would; the home tab then opens the
        // result screen with the scanned string.
        shadowOf(main).receiveResult(last, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "SY20240001"));
        AppHost.idle();
        assertEquals("QrScanResultActivity", opened(main));
        assertEquals("SY20240001", last.getStringExtra("QrScanResultActivity_ExtraScanResult"));
        // signed out as the settings screen does, so this chat login does not answer later tests' logins
        UserBeanUtils.clearUserBean(main);
        // Lets the sign-out's work finish inside this test.
        AppHost.idle();
    }

    @Test
    public void shopMallTilesOpenTheirLists() throws Exception {
        AppHost.start();
        Activity main = tab(AppHost.launch(), 1);
        RecyclerView tiles = page(main, ShopMallFragment.class).findViewById(R.id.lrv);
        String[] lists = {"CashCardListActivity", "GoodListActivity", "SlingListActivity", "PackListActivity", "PriceDifferenceActivity"};
        // Tiles 0 to 4 open the five list screens above in order, and the last tile's intent
        // carries id 1.
        for (int i = 0; i < 5; i++) {
            tapRow(tiles, i);
            assertEquals(lists[i], opened(main));
        }
        assertEquals("1", last.getStringExtra("RawMaterialDetailActivity_ExtraID"));
    }

    @Test
    public void rawMaterialTabPicksCategoriesSortsPagesAndOpensItems() throws Exception {
        AppHost.start();
        Activity main = tab(AppHost.launch(), 2);
        View raw = page(main, RawMaterialFragment.class);
        RecyclerView cates = raw.findViewById(R.id.filter_left_cate), grid = raw.findViewById(R.id.lrv);
        BaseQuickAdapter<?, ?> column = (BaseQuickAdapter<?, ?>) cates.getAdapter(), items = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Three categories, the first showing the all-items label.
        assertEquals(3, column.getData().size());
        assertTrue(AppHost.shows(cates.findViewHolderForAdapterPosition(0).itemView, "全部"));
        // The first page holds 10 items; scrolling to the last one loads the next page, which
        // brings 2 more, 12 in all.
        assertEquals(10, items.getData().size());
        grid.scrollToPosition(items.getItemCount() - 1);
        AppHost.idle();
        assertEquals(12, items.getData().size());

        // Each price click reverses the order, seen as a different first item after the first
        // click and the second.
        click(raw, R.id.filter_price);
        assertEquals("翡翠手镯12号", firstTitle(grid));
        click(raw, R.id.filter_price);
        assertEquals("翡翠观音1号", firstTitle(grid));
        // Sorting by sales puts item 4 first, and opening that row must pass id 4 in the intent.
        click(raw, R.id.filter_sales);
        assertEquals("翡翠手镯4号", firstTitle(grid));
        tapRow(grid, 0);
        assertEquals("RawMaterialDetailActivity", opened(main));
        assertEquals("4", last.getStringExtra("RawMaterialDetailActivity_ExtraID"));

        // Category row 2 narrows the grid to 3 items; row 1 hides the sort bar, and its grid rows
        // open RawMaterialListActivity instead of a detail.
        tapRow(cates, 2);
        assertEquals(3, items.getData().size());
        tapRow(cates, 1);
        assertEquals(View.GONE, raw.findViewById(R.id.filter_top_layout).getVisibility());
        assertTrue(AppHost.shows(grid, "挂件"));
        tapRow(grid, 0);
        assertEquals("RawMaterialListActivity", opened(main));

        ListRefreshLayout pull = raw.findViewById(R.id.lrl);
        // After the refresh the spinner must be off and the grid reloaded to the 2 items of the
        // chosen category.
        pull(pull);
        assertFalse(pull.isRefreshing());
        assertEquals(2, items.getData().size());

        tab(main, 3);
        assertTrue(AppHost.shows(page(main, StyleFragment.class), "简约吊坠12款"));
    }

    /** A pull on the refresh layout, as the user's drag ends it: spinner on, then its listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing alone does not call the listener, so the listener is read from the private
        // field and called as a finished drag would call it.
        layout.setRefreshing(true);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        AppHost.idle();
    }

    @Test
    public void myTabShowsTheUserAndTheirOrdersOverARange() throws Exception {
        AppHost.start();
        signIn("13800000002");
        Activity main = tab(AppHost.launch(), 4);
        View my = page(main, MyFragment.class);
        assertTrue(AppHost.shows(my.findViewById(R.id.user_nick), "王设计,"));
        assertTrue(AppHost.shows(my.findViewById(R.id.user_integral), "积分:80"));
        // For the default range this account has 3 orders; moving the range to start yesterday
        // makes it 4.
        assertEquals("3", ((TextView) my.findViewById(R.id.order_num)).getText().toString());
        assertEquals(View.VISIBLE, my.findViewById(R.id.go_memberlist).getVisibility());
        assertEquals(View.VISIBLE, my.findViewById(R.id.go_shoplist).getVisibility());

        click(my, R.id.pick_select_day);
        Activity picker = AppHost.next(main);
        // Both ends start at today in yyyy-MM-dd form, which is what %tF prints.
        for (int id : new int[]{R.id.date_begin, R.id.date_end})
            assertEquals(String.format("%tF", Calendar.getInstance()), ((TextView) picker.findViewById(id)).getText().toString());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) picker.findViewById(R.id.data_pick)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.submit).performClick();
        AppHost.result(picker, main);
        assertEquals("4", ((TextView) my.findViewById(R.id.order_num)).getText().toString());

        // Each entry is clicked in order and must open the screen at the same index in screens.
        int[] entries = {R.id.user_avatar, R.id.go_shoplist, R.id.go_memberlist, R.id.goSet, R.id.go_orderlist, R.id.go_wallet};
        String[] screens = {"UserDataActivity", "ShopListActivity", "MemberListActivity", "SetActivity", "OrderListActivity", "WalletActivity"};
        for (int i = 0; i < entries.length; i++) {
            click(my, entries[i]);
            assertEquals(screens[i], opened(main));
        }
        // The wallet gets the balance as a string extra.
        assertEquals("360990", last.getStringExtra("WalletActivity_ExtraUserBalance"));
    }

    @Test
    public void myTabWithNoUserStopsItsSpinnerAndComesBackSignedIn() throws Exception {
        AppHost.start();
        signIn(null);
        // UserBeanUtils opens the login at most once a second by a static time that outlives a test
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // With no user stored, the my tab opens the login screen itself, which is read next from
        // main.
        Activity main = tab(AppHost.launch(), 4);
        View my = page(main, MyFragment.class);
        Activity login = AppHost.next(main);
        // A refresh with no user must still turn the spinner off.
        pull(my.findViewById(R.id.lrl));
        assertFalse(((SwipeRefreshLayout) my.findViewById(R.id.lrl)).isRefreshing());

        ((TextView) login.findViewById(R.id.phone)).setText("13800000002");
        ((TextView) login.findViewById(R.id.password)).setText("design_2024");
        // The login goes through the backend replacement; handing its result to main makes the tab
        // show the user.
        click(login.getWindow().getDecorView(), R.id.submit);
        AppHost.result(login, main);
        assertTrue(AppHost.shows(my.findViewById(R.id.user_nick), "王设计,"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.go_memberlist).getVisibility());
    }
}
