/*
 * Covers the mall tab's product lists and a raw-material detail under Robolectric. tab starts the
 * app, can log an account in through HttpX, launches the main screen and switches to a tab. tap,
 * rows and title then drive and read any BaseQuickAdapter list by id, scrolling a row into view
 * before clicking it. The first test walks goods paging, price sort, pull-to-refresh, a category
 * screen that survives recreation, and a nested list down to a detail. The second checks what a
 * detail shows and which screens its images, links and popup start.
 */
package com.rendanex.sy.activity.shopmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.main.CateListFragment;
import com.rendanex.sy.activity.main.MainActivity;
import com.selvovel.common.keep.activity.LargePictureActivity;
import com.selvovel.common.keep.activity.WebViewActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.social.share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ShopMallTest {

    /** The main screen on the given tab, after a login of the account where one is given. */
    public static Activity tab(int index, String account) throws Exception {
        AppHost.start();
        // With a null account no user is stored, so the mall is browsed logged out; unlike
        // ShopTest.signIn, the bean's account field is not filled in.
        if (account != null) {
            okhttp3.Response r = HttpX.postData("User/UserManager/login").params("user",
                    "{\"account\":\"" + account + "\",\"password\":\"design_2024\",\"accountType\":0}").execute();
            UserBeanUtils.setUserBean(RuntimeEnvironment.getApplication(),
                    JSONObject.parseObject(r.body().string()).getJSONObject("value").toJavaObject(UserBean.DataBean.class));
        }
        // index is the main bar's child position: 1 in the first test, 2 in the second.
        Activity main = AppHost.launch();
        ((RadioGroup) main.findViewById(R.id.main_bar)).getChildAt(index).performClick();
        AppHost.idle();
        return main;
    }

    /** Scrolls the row into view and taps it, as a user does. */
    public static void tap(RecyclerView rv, int position) throws Exception {
        // Without the scroll and idle, an off-screen position has no holder, and the click throws
        // a NullPointerException.
        rv.scrollToPosition(position);
        AppHost.idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
    }

    public static List<?> rows(View root, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter()).getData();
    }

    public static String title(View root, int id, int i) {
        // Casts the row to CateListFragment.ContentBean, so a list holding any other item type
        // fails with a ClassCastException.
        return ((CateListFragment.ContentBean) rows(root, id).get(i)).getTitle();
    }

    @Test
    public void mallListsSortPageRefreshNestAndOpenDetail() throws Exception {
        Activity main = tab(1, null);
        // The tile list sits in child 1 of the pager vp; its row 1 opens the goods list.
        RecyclerView tiles = ((ViewGroup) main.findViewById(R.id.vp)).getChildAt(1).findViewById(R.id.lrv);
        tap(tiles, 1);
        Activity goods = AppHost.next(main);
        View g = goods.getWindow().getDecorView();
        // The first page holds 10 goods; scrolling to the last item loads the next page, which
        // adds 2 for 12.
        assertEquals(10, rows(g, R.id.lrv).size());
        RecyclerView grid = g.findViewById(R.id.lrv);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppHost.idle();
        assertEquals(12, rows(g, R.id.lrv).size());
        // Sorting by price reloads the list with the item titled 翡翠平安扣12 first.
        g.findViewById(R.id.filter_price).performClick();
        AppHost.idle();
        assertEquals("翡翠平安扣12", title(g, R.id.lrv, 0));
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh runs a refresh without a pull gesture, and the list
        // drops back to a first page of 10.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(g.findViewById(R.id.lrl))).onRefresh();
        AppHost.idle();
        assertEquals(10, rows(g, R.id.lrv).size());

        tap(tiles, 2);
        Activity slings = AppHost.next(main);
        View s = slings.getWindow().getDecorView();
        // The sling screen opens with 3 left categories and 4 items.
        assertEquals(3, rows(s, R.id.filter_left_cate).size());
        assertEquals(4, rows(s, R.id.lrv).size());
        // A second instance is built from the same intent and recreated, as on a configuration
        // change, to check that it loads its 4 items again; the rest of the test goes on with the
        // first instance s.
        ActivityController<SlingListActivity> turned = Robolectric.buildActivity(SlingListActivity.class, slings.getIntent()).setup();
        AppHost.idle();
        turned.recreate();
        AppHost.idle();
        assertEquals(4, rows(turned.get().getWindow().getDecorView(), R.id.lrv).size());
        // Picking left category 1 narrows the list to 2 items.
        tap(s.findViewById(R.id.filter_left_cate), 1);
        assertEquals(2, rows(s, R.id.lrv).size());
        // Whichever of the two rows is titled 编织绳, position 0 or 1, is tapped.
        tap(s.findViewById(R.id.lrv), "编织绳".equals(title(s, R.id.lrv, 0)) ? 0 : 1);
        Activity nested = AppHost.next(slings);
        View n = nested.getWindow().getDecorView();
        // The nested list hides the left category column and shows 2 items, the first with 绳 in
        // its title.
        assertEquals(View.GONE, n.findViewById(R.id.filter_left_cate).getVisibility());
        assertEquals(2, rows(n, R.id.lrv).size());
        assertTrue(title(n, R.id.lrv, 0).contains("绳"));
        tap(n.findViewById(R.id.lrv), 1);
        // The detail opened from row 1 shows row 1's title.
        Activity detail = AppHost.next(nested);
        assertTrue(AppHost.shows(detail.getWindow().getDecorView(), title(n, R.id.lrv, 1)));
    }

    @Test
    public void rawMaterialDetailShowsItsReplyImagesLinksAndMorePopup() throws Exception {
        // Logged in as another account, the first row of the list in pager child 2 opens the
        // detail; that row's data, read again below, is what the detail must show.
        Activity main = tab(2, "13800000001");
        tap(((ViewGroup) main.findViewById(R.id.vp)).getChildAt(2).findViewById(R.id.lrv), 0);
        Activity d = AppHost.next(main);
        View v = d.getWindow().getDecorView();
        CateListFragment.ContentBean row = (CateListFragment.ContentBean) rows(((ViewGroup) main.findViewById(R.id.vp)).getChildAt(2), R.id.lrv).get(0);
        assertTrue(AppHost.shows(v, row.getTitle()));
        assertTrue(AppHost.shows(v, "编号:" + row.getNo()));
        assertTrue(AppHost.shows(v, row.getPriceStr()));
        assertTrue(AppHost.shows(v, "品类:"));
        // The English heading's shown text is 2n - 1 characters long for the n = 19 characters of
        // PRODUCT INFORMATION, that is 37.
        assertEquals("PRODUCT INFORMATION".length() * 2 - 1, ((TextView) v.findViewById(R.id.base_detail_info_title_en)).getText().length());

        ViewPager pager = (ViewPager) ((ViewGroup) v.findViewById(R.id.base_detail_banner)).getChildAt(0);
        pager.getChildAt(1).performClick();
        // Each getNextStartedActivity takes the next intent off the shadow's queue, so each check
        // reads the intent from the click just before it.
        Intent big = shadowOf(d).getNextStartedActivity();
        assertEquals(LargePictureActivity.class.getName(), big.getComponent().getClassName());
        // Tapping the banner's page view at child 1 opens the picture viewer at index 1 of the 3
        // image URLs.
        assertEquals(1, big.getIntExtra(LargePictureActivity.ExtraImgUrlsIndex, -1));
        assertEquals(3, big.getStringArrayListExtra(LargePictureActivity.ExtraImgUrls).size());
        v.findViewById(R.id.web1).performClick();
        Intent web = shadowOf(d).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // web1 opens the web screen with its title passed in ExtraTitle.
        assertEquals("玉石保养", web.getStringExtra("ExtraTitle"));

        RecyclerView content = v.findViewById(R.id.detail_content);
        content.scrollToPosition(1);
        AppHost.idle();
        content.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_img_6).performClick();
        // Image iv_img_6 in the second content item opens the picture viewer at index 2.
        assertEquals(2, shadowOf(d).getNextStartedActivity().getIntExtra(LargePictureActivity.ExtraImgUrlsIndex, -1));

        String[] expect = {MainActivity.class.getName(), "com.rendanex.sy.activity.message.MessageListActivity",
                ShareActivity.class.getName()};
        // expect and items run in parallel: popup item i must start the screen named in expect[i].
        int[] items = {R.id.base_detail_homepage, R.id.base_detail_msg, R.id.base_detail_share};
        for (int i = 0; i < 3; i++) {
            // The popup is opened afresh each round and taken as the application's latest popup
            // window, so each item is tapped on a new popup.
            v.findViewById(R.id.base_nav_right).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            pop.getContentView().findViewById(items[i]).performClick();
            Intent next = shadowOf(d).getNextStartedActivity();
            assertEquals(expect[i], next.getComponent().getClassName());
            // Each target gets its own extra: the home screen opens at tab 0, the message screen
            // gets good info as JSON whose type is "100", and share gets ExtraShareData.
            if (i == 0)
                assertEquals(0, next.getIntExtra("MainActivity_ExtraDefaultIndex", -1));
            if (i == 1)
                assertEquals("100", JSONObject.parseObject(next.getStringExtra("ChatDesignerActivity_ExtraViewGoodInfo")).getString("type"));
            if (i == 2)
                assertNotNull(next.getSerializableExtra(ShareActivity.ExtraShareData));
        }
    }
}
