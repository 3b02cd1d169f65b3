/*
 * Checks the order list opened from the shop section. The list shows date headers and orders,
 * loads ten orders per page, and narrows, corrects and clears by a date range before one order's
 * detail is opened. The rows helper counts both kinds of row from the adapter data. Each count is
 * taken after an idle or a picker step, so the list has already taken its new data.
 */
package com.rendanex.sy.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.shop.ShopTest;
import com.selvovel.common.keep.recycleview.BaseMultiItemEntity;
import com.selvovel.view.TagTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class OrderTest {

    /** Date headers and orders in the list, as {headers, orders}. */
    private static int[] rows(Activity a) {
        // Rows of item type 4 count as day headers and every other row counts as an order. For
        // example, ten orders spread over eight days give {8, 10}.
        List<?> data = ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.lrv)).getAdapter()).getData();
        int headers = 0;
        for (Object o : data)
            if (((BaseMultiItemEntity) o).getItemType() == 4)
                headers++;
        return new int[]{headers, data.size() - headers};
    }

    @Test
    public void ordersByDayPagedFilteredByRangeClearedAndOneOpened() throws Exception {
        Activity orders = ShopTest.open(R.id.go_orderlist);
        // fifteen orders on thirteen days, newest first: 15, 14 and 13 share today
        assertEquals(8, rows(orders)[0]);
        assertEquals(10, rows(orders)[1]);
        RecyclerView rv = orders.findViewById(R.id.lrv);
        // Scrolling to the last row loads the next page, which brings in all fifteen orders and
        // their thirteen days.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppHost.idle();
        assertEquals(13, rows(orders)[0]);
        assertEquals(15, rows(orders)[1]);

        orders.findViewById(R.id.base_nav_right).performClick();
        // A range from six days back to today leaves eight orders on six days.
        ShopTest.pickRange(orders, 6, 0);
        assertEquals(6, rows(orders)[0]);
        assertEquals(8, rows(orders)[1]);
        orders.findViewById(R.id.base_nav_right).performClick();
        ShopTest.pickRange(orders, 0, 1); // a begin after the end comes back as the end
        // Whatever the begin is corrected to, the list ends up with four orders.
        assertEquals(4, rows(orders)[1]);
        orders.findViewById(R.id.base_nav_right).performClick();
        // Clearing the range reloads only the first page of ten orders.
        ShopTest.clearRange(orders);
        assertEquals(10, rows(orders)[1]);

        rv.scrollToPosition(0);
        AppHost.idle();
        // Position 0 is the first date header, so position 1 is the newest order under it.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppHost.next(orders);
        assertTrue(AppHost.shows(detail.findViewById(R.id.order_no), "SY20240015"));
        assertTrue(AppHost.shows(detail.findViewById(R.id.order_phone), "13700000015"));
        assertTrue(AppHost.shows(detail.findViewById(R.id.order_earnings), "68.00"));
        // the rows' tag and text in sp, as the layout's font_size_14 gives them
        TagTextView no = detail.findViewById(R.id.order_no);
        // Dividing both pixel sizes by scaledDensity compares them in sp. The half-sp tolerance
        // absorbs rounding of the dimension to whole pixels.
        float sp = detail.getResources().getDisplayMetrics().scaledDensity;
        float size = detail.getResources().getDimension(R.dimen.font_size_14) / sp;
        assertEquals(size, no.getTagTv().getTextSize() / sp, 0.5f);
        assertEquals(size, no.getTextTv().getTextSize() / sp, 0.5f);
    }
}
