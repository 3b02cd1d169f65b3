/*
 * Drives single screens of the app under Robolectric. Each test starts AppHost, either directly or
 * through a helper, then reaches or builds one activity and taps views with click. It then checks
 * result intents, toasts, urls handed to a WebView, stored choices or written files. click idles
 * the main looper after each tap, so work the tap posted has run before the next check. login
 * sends the login call through HttpX and stores the returned user with UserBeanUtils.
 * openFromMyTab and styleDetail tap a main-bar tab and an entry, then return the screen that
 * follows.
 */
package com.selvovel.common.keep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.user.UserLoadActivity;
import com.selvovel.common.keep.bean.SelectBean;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class CommonScreensTest {

    /** ButterKnife takes one click per main-looper pass: run it after each. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first from v, parent before children and children in index order, so the
     * first match in that order wins; v itself counts, and null comes back when no view in the
     * tree is of the type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** The page view that a ViewPager shows for the position. */
    private static View page(ViewPager pager, int position) throws Exception {
        // ViewPager.LayoutParams keeps the adapter position in a field that is not public, so
        // reflection reads it from each child. Only the children the pager currently holds are
        // searched, so a page it has not created gives null.
        Field f = ViewPager.LayoutParams.class.getDeclaredField("position");
        f.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (f.getInt(pager.getChildAt(i).getLayoutParams()) == position)
                return pager.getChildAt(i);
        return null;
    }

    /** 13800000002 (userType 4) stored as after a login. */
    private static void login() throws Exception {
        AppHost.start();
        okhttp3.Response r = HttpX.postData("User/UserManager/login").params("user",
                "{\"account\":\"13800000002\",\"password\":\"design_2024\",\"accountType\":0}").execute();
        // Only the value object of the JSON reply is kept, converted to UserBean.DataBean; the
        // pick-url test later checks that this stored user gets cleared.
        UserBeanUtils.setUserBean(RuntimeEnvironment.getApplication(), JSONObject.parseObject(r.body().string())
                .getJSONObject("value").toJavaObject(UserBean.DataBean.class));
    }

    /**
     * Signs in, opens the main screen and taps the main bar's child at index 4. It then runs
     * AppHost.idle, taps the given entry on that tab and returns AppHost.next of the main
     * activity.
     */
    private static Activity openFromMyTab(int entry) throws Exception {
        login();
        Activity main = AppHost.launch();
        click(((RadioGroup) main.findViewById(R.id.main_bar)).getChildAt(4));
        AppHost.idle();
        click(main.findViewById(entry));
        return AppHost.next(main);
    }

    @Test
    public void pickDateStartsAtTheGivenDateAndReturnsYMD() throws Exception {
        AppHost.start();
        Activity picker = AppHost.setup(new Intent(RuntimeEnvironment.getApplication(), PickDateActivity.class)
                .putExtra(PickDateActivity.ExtraDate, "2026-02-28"));
        DatePicker dp = picker.findViewById(R.id.data_pick);
        // DatePicker months count from zero, so the extra's February shows as 1; this proves the
        // extra was parsed and applied.
        assertEquals(1, dp.getMonth());
        dp.updateDate(2026, 0, 5);
        click(picker.findViewById(R.id.submit));
        // updateDate(2026, 0, 5) is January 5, and the result reads 2026-1-5. The month comes back
        // one-based and neither month nor day is zero-padded, unlike the 2026-02-28 form passed
        // in.
        assertEquals("2026-1-5", shadowOf(picker).getResultIntent().getStringExtra(PickDateActivity.ExtraDate));
    }

    @Test
    public void multiSelectTogglesAndReturnsTheCheckedOnSubmit() throws Exception {
        AppHost.start();
        ArrayList<SelectBean> items = new ArrayList<>();
        items.add(new SelectBean("0", "a"));
        items.add(new SelectBean("1", "b"));
        Activity sheet = AppHost.setup(new Intent(RuntimeEnvironment.getApplication(), BottomSelectActivity.class)
                .putExtra(BottomSelectActivity.ExtraListData, items)
                .putExtra(BottomSelectActivity.ExtraSelectMode, BottomSelectActivity.SelectModeMulti));
        RecyclerView rows = sheet.findViewById(R.id.lrv);
        // Row 0 is tapped twice and row 1 once; in multi mode each tap toggles its row, so only
        // row 1 should end up checked.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text));
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text));
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text));
        click(sheet.findViewById(R.id.submit));
        // The result holds the items with their checked state, not only the checked ones, since
        // index 0 is read and must be unchecked.
        List<SelectBean> back = shadowOf(sheet).getResultIntent().getParcelableArrayListExtra(BottomSelectActivity.ResultData);
        assertFalse(back.get(0).isSelect());
        assertTrue(back.get(1).isSelect());
    }

    /**
     * Opens the main bar's tab at index 3, takes the list in the pager's child at index 3, and
     * taps the first laid-out tile that shows the wanted title. Rows whose holder is null, because
     * they are not laid out, are skipped. getData counts data rows only, so the header count is
     * added to turn a data index into an adapter position.
     */
    private static Activity styleDetail() throws Exception {
        AppHost.start();
        Activity main = AppHost.launch();
        click(((RadioGroup) main.findViewById(R.id.main_bar)).getChildAt(3));
        AppHost.idle();
        RecyclerView tiles = ((ViewGroup) main.findViewById(R.id.vp)).getChildAt(3).findViewById(R.id.lrv);
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) tiles.getAdapter();
        for (int i = 0; i < a.getData().size(); i++) {
            RecyclerView.ViewHolder h = tiles.findViewHolderForAdapterPosition(i + a.getHeaderLayoutCount());
            if (h != null && AppHost.shows(h.itemView, "简约吊坠12款")) {
                click(h.itemView);
                break;
            }
        }
        return AppHost.next(main);
    }

    @Test
    public void aDetailsWebLinkShowsThePageWithItsTitle() throws Exception {
        Activity detail = styleDetail();
        TextView link = detail.findViewById(R.id.web3);
        click(link);
        Activity web = AppHost.next(detail);
        // The web screen's toolbar must show exactly the text of the tapped link.
        assertTrue(AppHost.shows(web.findViewById(R.id.base_toolbar_title), link.getText().toString()));
        WebView wv = find(web.findViewById(R.id.base_content), WebView.class);
        assertEquals("http://www.vendor.example/smart/html/SafetyGuarantee.html", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void bottomWebShowsTheUrlAndBothWebScreensRefuseAMissingOne() throws Exception {
        AppHost.start();
        Activity sheet = AppHost.setup(new Intent(RuntimeEnvironment.getApplication(), BottomWebActivity.class)
                .putExtra(BottomWebActivity.ExtraUrl, "http://127.0.0.1:1/page"));
        WebView wv = find(sheet.findViewById(R.id.rv_layout), WebView.class);
        assertEquals("http://127.0.0.1:1/page", shadowOf(wv).getLastLoadedUrl());
        // Both web screens, started without a url extra, must show the same toast and finish at
        // once; the toast is reset each round so the second screen can't pass on the first one's.
        for (Class<?> c : new Class<?>[]{BottomWebActivity.class, WebViewActivity.class}) {
            ShadowToast.reset();
            Activity a = AppHost.setup(new Intent(RuntimeEnvironment.getApplication(), c));
            assertEquals("地址无效", ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBannerTapShowsTheLargePicturesAtItsIndexAndSaveWritesTheShownOne() throws Exception {
        Activity detail = styleDetail();
        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.base_detail_banner)).getChildAt(0);
        int count = banner.getAdapter().getCount();
        // At least two pictures are needed so that position 1 exists and opening there differs
        // from the default position 0.
        assertTrue(count > 1);
        banner.setCurrentItem(1);
        AppHost.idle();
        click(page(banner, 1));
        Activity large = AppHost.next(detail);
        ViewPager pager = large.findViewById(R.id.preview_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(count, pager.getAdapter().getCount());

        click(large.findViewById(R.id.save));
        // The test waits for the success toast before listing the folder, since the save need not
        // be done when click returns; exactly one file means only the shown picture is written.
        AppHost.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File dir = new File(Environment.getExternalStorageDirectory(), "com.rendanex.sy.design/largeImg");
        assertEquals(1, dir.listFiles().length);

        View shown = page(pager, 1);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a single tap.
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling past the double-tap timeout plus 50 ms lets a tap that could begin a double tap
        // count as a single one, which must close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(large.isFinishing());
    }

    @Test
    public void pickUrlSavesTheChoiceClearsTheUserAndGoesToTheLogin() throws Exception {
        login();
        Activity pick = AppHost.setup(new Intent(RuntimeEnvironment.getApplication(), PickUrlActivity.class));
        click(pick.findViewById(R.id.url_dev2));
        click(pick.findViewById(R.id.test_flag1));
        click(pick.findViewById(R.id.submit));
        assertEquals(UserLoadActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserBeanUtils.getUserBean(pick));
        assertEquals(PickUrlActivity.API_HOST_DEV2, PickUrlActivity.getUrl(pick));
        assertEquals(1, PickUrlActivity.getTestFlag(pick));
        // a restart reads the saved choice
        HttpX.Api_Host = null;
        // Api_Host was nulled just before, so matching values can only come from what onCreate
        // reads back from the saved choice.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(PickUrlActivity.API_HOST_DEV2, HttpX.Api_Host);
        assertEquals(1, HttpX.Test_Flag);
    }

    @Test
    public void theShopDetailAsksForCallPhoneOnceAndGoesOnWhenDenied() throws Exception {
        Activity shops = openFromMyTab(R.id.go_shoplist);
        RecyclerView rv = shops.findViewById(R.id.lrv);
        // Taps the content view of the first shop row and takes the intent it started, not a
        // running activity.
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content));
        Intent intent = shadowOf(shops).getNextStartedActivity();
        // The detail activity is built by hand from that intent's class and extras, so the test
        // holds its controller for the later pause and resume.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> detail = Robolectric.buildActivity((Class<Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup();
        AppHost.idle();
        // Right after setup the detail screen must have started PermissionsActivity, and that
        // screen must have asked for CALL_PHONE.
        Intent ask = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity perm = AppHost.setup(ask);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(perm).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is passed to onRequestPermissionsResult directly, with request code 0,
        // instead of through a system dialog.
        perm.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.result(perm, detail.get());
        while (shadowOf(perm).getNextStartedActivity() != null)
            ;
        // Pausing and resuming after the denial must not start another request: the detail screen
        // starts nothing new and still shows its title, which is the asks-once part of the test.
        detail.pause().resume();
        AppHost.idle();
        assertNull(shadowOf(detail.get()).getNextStartedActivity());
        assertTrue(AppHost.shows(detail.get().findViewById(R.id.base_toolbar_title), "门店详情"));
    }

    @Test
    public void messageDetailOpensWithItsTitle() throws Exception {
        AppHost.start();
        Activity a = AppHost.setup(new Intent(RuntimeEnvironment.getApplication(),
                com.rendanex.sy.activity.message.MessageDetailActivity.class));
        assertTrue(AppHost.shows(a.findViewById(R.id.base_toolbar_title), "消息详情"));
    }
}
