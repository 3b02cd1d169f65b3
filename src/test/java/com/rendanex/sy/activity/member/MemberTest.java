/*
 * Opens the member list through ShopTest.open, checks the income figure and paging, then opens one
 * member's orders. Scrolling to the last item grows the data from 10 to 11, so the first page
 * holds ten members and the next load adds one.
 */
package com.rendanex.sy.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.shop.ShopTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MemberTest {

    @Test
    public void membersWithTotalIncomePageOnAndAMemberShowsItsOrders() throws Exception {
        Activity members = ShopTest.open(R.id.go_memberlist);
        RecyclerView rv = members.findViewById(R.id.lrv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        assertTrue(AppHost.shows(rv, "1705.90"));
        assertEquals(10, adapter.getData().size());
        // Scrolling to the last adapter position brings the next page, and 11 afterwards means
        // exactly one more member was served.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        AppHost.idle();
        assertEquals(11, adapter.getData().size());

        rv.scrollToPosition(0);
        AppHost.idle();
        // The list is scrolled back to 0 first so that the view holder at position 1 is bound, and
        // that member's orders must show 3 rows, including 407.95 and SY20240012.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity orders = AppHost.next(members);
        RecyclerView orderRows = orders.findViewById(R.id.lrv);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) orderRows.getAdapter()).getData().size());
        assertTrue(AppHost.shows(orderRows, "407.95"));
        assertTrue(AppHost.shows(orderRows, "SY20240012"));
    }
}
