/*
 * Tests a shop's goods: the tabbed goods list with its counts, total and date range; adding a good
 * with images; editing a good's state, sale data, price and shop; and an edit the server refuses.
 * Helpers reach the goods through a shop row's swipe menu, find a page by the state in its
 * fragment arguments, and open a good by its shown name. A good screen switches between view and
 * edit mode by starting itself SINGLE_TOP, so relaunched delivers that intent by hand. After a
 * save tap, tests await finishing, a started activity or a toast before checking.
 */
package com.rendanex.sy.activity.shop;

import static com.rendanex.sy.activity.shop.ShopTest.card;
import static com.rendanex.sy.activity.shop.ShopTest.confirm;
import static com.rendanex.sy.activity.shop.ShopTest.shopRow;
import static com.rendanex.sy.activity.shop.ShopTest.tap;
import static com.rendanex.sy.activity.shop.ShopTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ShopGoodTest {

    /** A shop's goods, opened from its row's swipe menu. */
    private static Activity goods(String shop) throws Exception {
        Activity shops = ShopTest.open(R.id.go_shoplist);
        // Opens the goods list through the swipe menu's view-goods item on the named shop's row.
        tap(shopRow(shops, shop).findViewById(R.id.right_view_good));
        return AppHost.next(shops);
    }

    /** The list of the goods page of that state (-1 all, 0 on sale, 1 sold, 2 taken back). */
    private static RecyclerView page(Activity goods, int state) {
        // Each page fragment carries its state in the ExtraIndex argument. The first fragment
        // whose state matches supplies the list, and a page that is not found fails the test.
        for (Fragment f : ((FragmentActivity) goods).getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt(ShopGoodListFragment.ExtraIndex) == state)
                return f.getView().findViewById(R.id.lrv);
        throw new AssertionError("no page " + state);
    }

    private static String count(Activity goods, int tab) {
        TabLayout tabs = goods.findViewById(R.id.order_list_tablayout);
        // Each tab's count is text in its custom view, written in parentheses, for example "(2)".
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tab_num)).getText().toString();
    }

    /** Opens the good of that name on the "all" page in view mode. */
    private static Activity good(Activity goods, String name) throws Exception {
        // Only the cards already on the "all" page are scanned, so the good must be loaded there.
        RecyclerView all = page(goods, -1);
        for (int i = 0; i < all.getAdapter().getItemCount(); i++)
            if (AppHost.shows(card(all, i), name)) {
                tap(card(all, i));
                return AppHost.next(goods);
            }
        throw new AssertionError("no good " + name);
    }

    /** The screen relaunched SINGLE_TOP in another mode: Android hands it the new intent. */
    private static void relaunched(ShopGoodAddActivity good) throws Exception {
        // Robolectric records the self-start instead of routing it. The test checks the flag,
        // hands the intent to onNewIntent, and idles so the new mode is drawn.
        Intent again = shadowOf(good).getNextStartedActivity();
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        good.onNewIntent(again);
        AppHost.idle();
    }

    @Test
    public void goodsTabsShowCountsAndTotalFollowTheSwipeAndTheDateRange() throws Exception {
        Activity goods = goods("上城专柜");
        // Tab 0 counts all goods and tabs 1 to 3 count each state. The two goods here are one on
        // sale and one sold, with a total of 1655.00.
        assertEquals("(2)", count(goods, 0));
        assertEquals("(1)", count(goods, 1));
        assertEquals("(1)", count(goods, 2));
        assertEquals("(0)", count(goods, 3));
        assertTrue(AppHost.shows(goods.findViewById(R.id.totalMoney), "1655.00"));

        ((ViewPager) goods.findViewById(R.id.order_list_viewpager)).setCurrentItem(2);
        AppHost.idle();
        assertEquals(2, ((TabLayout) goods.findViewById(R.id.order_list_tablayout)).getSelectedTabPosition());
        assertTrue(AppHost.shows(page(goods, 1), "翡翠耳坠"));
        assertFalse(AppHost.shows(page(goods, 1), "和田玉手串"));

        tap(goods.findViewById(R.id.data_filter));
        // A range of the last two days leaves no goods, and clearing it brings back the count of
        // two.
        ShopTest.pickRange(goods, 2, 0);
        assertEquals("(0)", count(goods, 0));
        tap(goods.findViewById(R.id.data_filter));
        ShopTest.clearRange(goods);
        assertEquals("(2)", count(goods, 0));
    }

    @Test
    public void aGoodIsAddedWithAtMostEightImagesFromTheSwipeMenu() throws Exception {
        Activity shops = ShopTest.open(R.id.go_shoplist);
        tap(shopRow(shops, "滨江体验店").findViewById(R.id.right_add_good));
        Activity add = AppHost.next(shops);
        RecyclerView grid = add.findViewById(R.id.lrv);
        // Card 1 of the image grid starts a gallery pick with ACTION_GET_CONTENT.
        tap(card(grid, 1));
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        ClipData picked = null;
        // Nine images are picked. Each is a content URI whose stream is 0x89, 'P', 'N', 'G'
        // followed by its own index, so uploads can be told apart; only eight are kept.
        for (int i = 0; i < 9; i++) {
            Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A700" + i);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(uri, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i}));
            if (picked == null)
                picked = ClipData.newRawUri("images", uri);
            else
                picked.addItem(new ClipData.Item(uri));
        }
        Intent data = new Intent();
        data.setClipData(picked);
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, data);
        AppHost.idle();
        assertEquals(8, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());

        View form = add.getWindow().getDecorView();
        type(form, R.id.good_name, "新品玉镯");
        type(form, R.id.good_material, "翡翠");
        type(form, R.id.good_color, "绿");
        type(form, R.id.good_price, "88.5");
        // The submit button sits in the last card of the grid.
        ShopTest.submit(card(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.submit));
        AppHost.await(add::isFinishing);

        tap(shopRow(shops, "滨江体验店").findViewById(R.id.right_view_good));
        Activity goods = AppHost.next(shops);
        Activity good = good(goods, "新品玉镯");
        List<?> urls = ((BaseQuickAdapter<?, ?>) ((RecyclerView) good.findViewById(R.id.lrv)).getAdapter()).getData();
        assertEquals(8, urls.size());
        // Each stored URL serves back exactly the bytes of the image picked at that index, so both
        // order and content survive the upload.
        for (int i = 0; i < 8; i++)
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i}, OkGo.getInstance().getOkHttpClient()
                    .newCall(new okhttp3.Request.Builder().url((String) urls.get(i)).build()).execute().body().bytes());
        // The typed price 88.5 is shown with two decimals as "¥88.50".
        assertTrue(AppHost.shows(good.findViewById(R.id.lrv), "¥88.50"));
    }

    @Test
    public void aGoodIsViewedEditedAndMarkedSoldWithASellerAndAPrice() throws Exception {
        Activity goods = goods("滨江体验店");
        ShopGoodAddActivity good = (ShopGoodAddActivity) good(goods, "翡翠戒面");
        RecyclerView grid = good.findViewById(R.id.lrv);
        // This good has two images. The right nav button then switches it to edit mode.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
        tap(good.findViewById(R.id.base_nav_right));
        relaunched(good);

        tap(good.findViewById(R.id.good_state));
        Activity states = AppHost.next(good);
        // Row 1 of the state list is the sold state. Choosing it shows the seller fields.
        tap(card(states.findViewById(R.id.lrv), 1).findViewById(R.id.text));
        AppHost.result(states, good);
        assertTrue(AppHost.shows(good.findViewById(R.id.good_state), "已售"));
        assertEquals(View.VISIBLE, good.findViewById(R.id.seller_layout).getVisibility());
        tap(((com.selvovel.view.TagTextView) good.findViewById(R.id.good_sell_member)).getTextTv());
        Activity sellers = AppHost.next(good);
        // The first seller in the member list is chosen.
        tap(card(sellers.findViewById(R.id.lrv), 0).findViewById(R.id.user_info_layout));
        AppHost.result(sellers, good);
        assertTrue(AppHost.shows(good.findViewById(R.id.good_sell_member), "赵强"));
        type(good.getWindow().getDecorView(), R.id.good_sell_price, "1100");
        ShopTest.submit(good.findViewById(R.id.base_nav_right));
        // Saving relaunches the screen in view mode, so the test waits until that start is
        // recorded.
        AppHost.await(() -> shadowOf(good).peekNextStartedActivity() != null);
        relaunched(good);
        assertTrue(AppHost.shows(good.findViewById(R.id.good_state), "已售"));
        assertTrue(AppHost.shows(good.findViewById(R.id.good_sell_price), "¥1100.00"));
        // The "all" page of the goods list also shows the new sell price.
        assertTrue(AppHost.shows(page(goods, -1), "1100.00"));
    }

    @Test
    public void anEditWhoseNewImageTheServerRefusesIsReportedAndNotSaved() throws Exception {
        ShopGoodAddActivity good = (ShopGoodAddActivity) good(goods("上城专柜"), "和田玉手串");
        tap(good.findViewById(R.id.base_nav_right));
        relaunched(good);
        RecyclerView grid = good.findViewById(R.id.lrv);
        BaseQuickAdapter<?, ?> images = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // The add cell comes after the headers and all the images, which puts it at the last
        // position.
        tap(card(grid, images.getHeaderLayoutCount() + images.getData().size() - 1));
        Intent gallery = shadowOf(good).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7100");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        shadowOf(good).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        AppHost.idle();
        type(good.getWindow().getDecorView(), R.id.good_price, "999");
        // its album (the tenth, as its product is the tenth) is gone on the server, which refuses to link the new image to it
        JSONArray albums = AppHost.table("albums");
        // The album is removed only around the submit and put back in finally, so later tests
        // still see the full seed.
        Object album = albums.remove(9);
        try {
            ShopTest.submit(good.findViewById(R.id.base_nav_right));
            AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            albums.add(9, album);
        }
        // The refusal surfaces as the generic network error toast. The product's stored price
        // stays 155000 instead of the typed 999.
        assertEquals("网络请求出错", ShadowToast.getTextOfLatestToast());
        assertEquals(155000, AppHost.table("shopProducts").getJSONObject(9).getIntValue("price"));
    }

    @Test
    public void aGoodIsMovedToAnotherShopPickedFromTheShopList() throws Exception {
        Activity goods = goods("西湖旗舰店");
        ShopGoodAddActivity good = (ShopGoodAddActivity) good(goods, "糯种吊坠");
        tap(good.findViewById(R.id.base_nav_right));
        relaunched(good);
        tap(good.findViewById(R.id.good_move_tv));
        Activity shops = AppHost.next(good);
        // Opened to pick a target, the shop list hides its operate bar.
        assertEquals(View.GONE, shops.findViewById(R.id.operate_layout).getVisibility());
        tap(shopRow(shops, "滨江体验店").findViewById(R.id.content));
        // The move needs confirming before the pick is returned.
        confirm();
        AppHost.result(shops, good);
        assertTrue(AppHost.shows(good.findViewById(R.id.good_move_tv), "滨江体验店"));
        ShopTest.submit(good.findViewById(R.id.base_nav_right));
        AppHost.await(() -> shadowOf(good).peekNextStartedActivity() != null);
        relaunched(good);
        // After saving, the source shop lists the good as taken back, while the target shop lists
        // it on sale with both images.
        assertTrue(AppHost.shows(good(goods("西湖旗舰店"), "糯种吊坠").findViewById(R.id.good_state), "取回"));
        Activity moved = good(goods("滨江体验店"), "糯种吊坠");
        assertTrue(AppHost.shows(moved.findViewById(R.id.good_state), "在售"));
        assertEquals(2, ((BaseQuickAdapter<?, ?>) ((RecyclerView) moved.findViewById(R.id.lrv)).getAdapter()).getData().size());

        // A later price edit leaves the moved good on sale in the target shop.
        tap(good.findViewById(R.id.base_nav_right));
        relaunched(good);
        type(good.getWindow().getDecorView(), R.id.good_price, "900");
        ShopTest.submit(good.findViewById(R.id.base_nav_right));
        AppHost.await(() -> shadowOf(good).peekNextStartedActivity() != null);
        assertTrue(AppHost.shows(good(goods("滨江体验店"), "糯种吊坠").findViewById(R.id.good_state), "在售"));
    }
}
