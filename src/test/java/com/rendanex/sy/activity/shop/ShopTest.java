/*
 * Drives the shop screens of the signed-in app end to end under Robolectric: the shop list with
 * its name search and date filter, adding, editing and deleting a shop, a shop's contacts, and a
 * contact's sales. Every test first stores a logged-in user through open or signIn, so screens
 * load as that user. It then moves between screens with tap and AppHost.next and hands results
 * back to the opener with AppHost.result. open, pickRange and clearRange are public, so tests in
 * other packages can reuse them.
 */
package com.rendanex.sy.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.SearchLayout;
import com.selvovel.view.TagEditView;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ShopTest {

    /** The app's state after a login of 13800000002 (userType 4, three shops), then the my tab's entry. */
    public static Activity open(int entry) throws Exception {
        // The user is stored before launch, so the main screen is created already logged in.
        signIn();
        Activity main = AppHost.launch();
        ((RadioGroup) main.findViewById(R.id.main_bar)).getChildAt(4).performClick();
        // Idling lets the tab switch settle, so the entry view inside the tab exists when it is
        // clicked.
        AppHost.idle();
        main.findViewById(entry).performClick();
        return AppHost.next(main);
    }

    /** The app started and the login stored as the login screen stores it. */
    static void signIn() throws Exception {
        AppHost.start();
        // Logs in straight through HttpX rather than through the login screen: the credentials go
        // as the 'user' parameter as a JSON string, and the response's 'value' object is mapped
        // onto UserBean.DataBean.
        okhttp3.Response r = HttpX.postData("User/UserManager/login").params("user",
                "{\"account\":\"13800000002\",\"password\":\"design_2024\",\"accountType\":0}").execute();
        UserBean.DataBean u = JSONObject.parseObject(r.body().string()).getJSONObject("value").toJavaObject(UserBean.DataBean.class);
        // The account is written onto the bean before storing, so the stored user carries the same
        // account value that was posted.
        u.setAccount("13800000002");
        UserBeanUtils.setUserBean(RuntimeEnvironment.getApplication(), u);
    }

    /** In the range picker the host just opened: picks days-ago from..to and hands the range back. */
    public static void pickRange(Activity host, int fromDaysAgo, int toDaysAgo) throws Exception {
        // The picker is the screen host started last, so the caller must have tapped data_filter
        // just before.
        Activity picker = AppHost.next(host);
        // Begin is set before end; pickRange(shops, 15, 0) sets begin to 15 days before today and
        // end to today.
        pickDay(picker, R.id.date_begin, fromDaysAgo);
        pickDay(picker, R.id.date_end, toDaysAgo);
        AppHost.idle();
        // Submit ends the picker; AppHost.result then passes its result to host, after which the
        // host's list holds only rows in the range.
        picker.findViewById(R.id.submit).performClick();
        AppHost.result(picker, host);
    }

    /**
     * Opens the date field named by which, then sets the one DatePicker data_pick that both fields
     * use to today minus daysAgo.
     */
    private static void pickDay(Activity picker, int which, int daysAgo) throws Exception {
        picker.findViewById(which).performClick();
        // Idle so the picker shown by the field tap is in place before data_pick is looked up.
        AppHost.idle();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends: 15 days before March 5 in a non-leap year
        // is February 18. Calendar.MONTH is zero-based, which is also what updateDate takes.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) picker.findViewById(R.id.data_pick)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** In the range picker the host just opened: taps outside it, which clears the range. */
    public static void clearRange(Activity host) throws Exception {
        // No dates are picked; the picker's result is still passed to host, and the host's list
        // then shows the full set again (three shops in the first test).
        Activity picker = AppHost.next(host);
        picker.findViewById(R.id.empty_view).performClick();
        AppHost.result(picker, host);
    }

    /**
     * Cast to BaseQuickAdapter so getData gives the adapter's item list, whose size the tests
     * compare.
     */
    static BaseQuickAdapter<?, ?> list(Activity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.lrv)).getAdapter();
    }

    /** The row at that adapter position of the activity's list. */
    static View row(Activity a, int position) throws Exception {
        return card(a.findViewById(R.id.lrv), position);
    }

    /** The row at that adapter position, scrolled into view. */
    static View card(RecyclerView rv, int position) throws Exception {
        // Scroll, then idle so layout runs and binds a holder; without it an off-screen position
        // has no holder, and itemView throws a NullPointerException.
        rv.scrollToPosition(position);
        AppHost.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view, then lets the app settle (a person taps no faster than a frame). */
    static void tap(View v) throws Exception {
        v.performClick();
        AppHost.idle();
    }

    /** Taps a form's submit a second after the last one: the app drops repeats within a second. */
    static void submit(View v) throws Exception {
        // Waits first, so a second submit in the same test, such as the one after a refused first
        // tap, is not dropped.
        Thread.sleep(1000);
        tap(v);
    }

    /**
     * Writes into the inner text view of the TagEditView found under root; callers pass the
     * window's decor view, so fields anywhere on the screen are reached.
     */
    static void type(View root, int id, String text) {
        ((TagEditView) root.findViewById(id)).getTextTv().setText(text);
    }

    /** The shop list's swipe row of the shop named. */
    static View shopRow(Activity shops, String name) throws Exception {
        // Scans every adapter position and returns the first row showing the name, so when two
        // rows match, the earlier one wins; each row call scrolls that position into view.
        for (int i = 0; i < list(shops).getData().size(); i++)
            if (AppHost.shows(row(shops, i), name))
                return row(shops, i);
        throw new AssertionError("no row " + name);
    }

    /** A shop's detail, opened from its row, with the phone permission the screen asks for granted. */
    static Activity detail(Activity shops, String name) throws Exception {
        // The permission is granted before the tap, so the detail opens without a permission
        // request in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // content is the row's main part; the same swipe row also holds right_delete, which the
        // delete step taps instead.
        tap(shopRow(shops, name).findViewById(R.id.content));
        return AppHost.next(shops);
    }

    /**
     * Confirms the latest dialog, such as the prompt after right_delete or delete, through its
     * positive button, then idles.
     */
    static void confirm() throws Exception {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void shopsShowSalesAndRankAndFilterByNameAndByDatesUntilCleared() throws Exception {
        Activity shops = open(R.id.go_shoplist);
        assertEquals(3, list(shops).getData().size());
        // newest first: 上城专柜 ranks third, one good sold at 1655.00
        assertTrue(AppHost.shows(row(shops, 0), "销售额:1655.00"));
        assertEquals(View.VISIBLE, row(shops, 0).findViewById(R.id.home_customized).getVisibility());

        // The search layout's child 0 is the text field and child 1 the view whose tap runs the
        // search, as the casts and taps here use them.
        SearchLayout search = shops.findViewById(R.id.search_layout);
        ((EditText) search.getChildAt(0)).setText("滨江");
        tap(search.getChildAt(1));
        // A name search keeps one shop; clearing the text and searching again restores all three
        // before the date filter, so the date count is not narrowed by the name.
        assertEquals(1, list(shops).getData().size());
        ((EditText) search.getChildAt(0)).setText("");
        tap(search.getChildAt(1));

        tap(shops.findViewById(R.id.data_filter));
        // 15 days ago to today keeps two of the three shops; clearRange brings back all three.
        pickRange(shops, 15, 0);
        assertEquals(2, list(shops).getData().size());
        tap(shops.findViewById(R.id.data_filter));
        clearRange(shops);
        assertEquals(3, list(shops).getData().size());
    }

    @Test
    public void aNewShopWithItsFirstContactIsEditedFromItsDetailAndDeletedFromTheList() throws Exception {
        Activity shops = open(R.id.go_shoplist);
        tap(shops.findViewById(R.id.shop_add));
        Activity add = AppHost.next(shops);
        View form = add.getWindow().getDecorView();
        type(form, R.id.shop_name, "东湖新店");
        type(form, R.id.shop_location, "杭州市东湖路1号");
        type(form, R.id.shop_scope, "翡翠");
        // The first submit lacks the contact fields, so it is refused with a toast and the form
        // stays open.
        tap(add.findViewById(R.id.submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.shop_leader, "钱经理");
        type(form, R.id.shop_position, "店长");
        type(form, R.id.shop_tel, "13900000099");
        type(form, R.id.shop_wx, "qian99");
        // submit waits a second after the refused tap; on success the form finishes, and the shop
        // list behind it now holds four shops.
        submit(add.findViewById(R.id.submit));
        assertTrue(add.isFinishing());
        assertEquals(4, list(shops).getData().size());

        Activity detail = detail(shops, "东湖新店");
        // The contact entered with the new shop shows on the shop's detail.
        assertTrue(AppHost.shows(detail.findViewById(R.id.rv), "钱经理"));
        tap(detail.findViewById(R.id.base_nav_right));
        Activity edit = AppHost.next(detail);
        // In edit mode the contact block is hidden, so only shop fields are changed.
        assertEquals(View.GONE, edit.findViewById(R.id.shopUserInfo).getVisibility());
        type(edit.getWindow().getDecorView(), R.id.shop_name, "东湖旗舰店");
        submit(edit.findViewById(R.id.submit));
        // The edit's result goes back to detail, which then shows the new name.
        AppHost.result(edit, detail);
        assertTrue(AppHost.shows(detail.findViewById(R.id.rv), "东湖旗舰店"));
        // Reopening the edit screen shows the new name filled in, and the list row picks up the
        // rename too.
        tap(detail.findViewById(R.id.base_nav_right));
        assertTrue(AppHost.shows(AppHost.next(detail).findViewById(R.id.shop_name), "东湖旗舰店"));
        assertTrue(AppHost.shows(shopRow(shops, "东湖旗舰店"), "东湖旗舰店"));

        // Delete is a swipe-row action that asks for confirmation; afterwards the count is back to
        // three, and no row text contains the new shop's name part.
        tap(shopRow(shops, "东湖旗舰店").findViewById(R.id.right_delete));
        confirm();
        assertEquals(3, list(shops).getData().size());
        assertFalse(AppHost.shows(shops.findViewById(R.id.lrv), "东湖"));
    }

    @Test
    public void contactsAreAddedWithAnElevenDigitPhoneEditedAndDeleted() throws Exception {
        // This shop starts with three contacts; list2 reads the detail's rv, not lrv.
        Activity detail = detail(open(R.id.go_shoplist), "西湖旗舰店");
        assertEquals(3, list2(detail).getData().size());
        RecyclerView cards = detail.findViewById(R.id.rv);
        // Card position 3 carries the add control here, and the edit and delete steps below expect
        // that same position to hold the added contact.
        tap(card(cards, 3).findViewById(R.id.add));
        Activity add = AppHost.next(detail);
        // In add mode the nav button is hidden; in edit mode it shows the sales link checked
        // below.
        assertEquals(View.GONE, add.findViewById(R.id.base_nav_right).getVisibility());
        View form = add.getWindow().getDecorView();
        type(form, R.id.shop_leader, "周敏");
        type(form, R.id.shop_position, "导购");
        type(form, R.id.shop_tel, "1390000001");
        type(form, R.id.shop_wx, "zm9");
        // shop_show_items acts as this form's submit; a ten-digit phone is refused with a toast,
        // while eleven digits pass.
        tap(add.findViewById(R.id.shop_show_items));
        assertEquals("电话格式不正确，请输入11位数字", ShadowToast.getTextOfLatestToast());
        type(form, R.id.shop_tel, "13900000019");
        submit(add.findViewById(R.id.shop_show_items));
        assertTrue(add.isFinishing());
        assertEquals(4, list2(detail).getData().size());

        tap(card(cards, 3).findViewById(R.id.user_info_layout));
        Activity edit = AppHost.next(detail);
        assertTrue(AppHost.shows(edit.findViewById(R.id.base_nav_right), "销量"));
        type(edit.getWindow().getDecorView(), R.id.shop_wx, "zm19");
        submit(edit.findViewById(R.id.shop_show_items));
        // The changed wx value shows on the detail's cards without reopening the screen.
        assertTrue(AppHost.shows(cards, "zm19"));

        // delete, then confirm, drops the count back to three.
        tap(card(cards, 3).findViewById(R.id.delete));
        confirm();
        assertEquals(3, list2(detail).getData().size());
        assertFalse(AppHost.shows(cards, "周敏"));
    }

    @Test
    public void aContactsSalesShowTheirTotalAndFilterByDate() throws Exception {
        Activity detail = detail(open(R.id.go_shoplist), "西湖旗舰店");
        // Card 1's contact is opened, and its screen's nav button opens that contact's sales list.
        tap(card(detail.findViewById(R.id.rv), 1).findViewById(R.id.user_info_layout));
        Activity contact = AppHost.next(detail);
        tap(contact.findViewById(R.id.base_nav_right));
        Activity sales = AppHost.next(contact);
        // 张敏 sold two goods, twelve and eight days ago
        assertEquals(2, list(sales).getData().size());
        assertTrue(AppHost.shows(sales.findViewById(R.id.totalMoney), "1560.00"));
        tap(sales.findViewById(R.id.data_filter));
        // Of the two sales totalling 1560.00, only the one eight days ago falls within 10 days ago
        // to today, so one row and 1030.00 remain, and the sale dropped was worth 530.00.
        pickRange(sales, 10, 0);
        assertEquals(1, list(sales).getData().size());
        assertTrue(AppHost.shows(sales.findViewById(R.id.totalMoney), "1030.00"));
        tap(sales.findViewById(R.id.data_filter));
        clearRange(sales);
        assertEquals(2, list(sales).getData().size());
    }

    @Test
    public void salesOfAContactGoneElsewhereShowTheErrorAndKeepRunning() throws Exception {
        // Only signIn is used: the sales screen is started directly, with no list or detail screen
        // before it, for a contact id the server does not know.
        signIn();
        ShopDetailActivity.MemberBean gone = new ShopDetailActivity.MemberBean();
        gone.setId(99999);
        // The contact is passed under ShopAddMemberActivity's ExtraUserInfo key, the extra the
        // sales screen reads.
        Activity sales = AppHost.setup(new Intent(RuntimeEnvironment.getApplication(), ShopMemberSellListActivity.class)
                .putExtra(ShopAddMemberActivity.ExtraUserInfo, gone));
        AppHost.idle();
        // The server's error is shown as a toast, and the list stays empty while the screen stays
        // up.
        assertEquals("数据不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(sales).getData().size());
    }

    /**
     * Like list, but for the detail screen's rv list of contact cards.
     */
    static BaseQuickAdapter<?, ?> list2(Activity detail) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.rv)).getAdapter();
    }
}
