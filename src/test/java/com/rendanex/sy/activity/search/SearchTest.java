/*
 * Exercises search from the main screen's search bar. A typed or tapped keyword in the history
 * screen opens a result screen whose tabs each hold a paged list in their own fragment. Helpers
 * find the list of the visible tab and read its adapter rows, and prices are compared as the
 * integers the rows carry. History is kept newest first and capped at ten. The last test checks
 * that tabs still load and sort after the result screen is recreated.
 */
package com.rendanex.sy.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.customize.StyleDetailActivity;
import com.rendanex.sy.activity.search.BaseSearchFragment.SearchResultItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class SearchTest {

    @Test
    public void aTypedKeywordListsEachTabsResultsSortedAndPagedAndOpensTheDetail() throws Exception {
        AppHost.start();
        Activity main = AppHost.launch();
        main.findViewById(R.id.rlSearch).performClick();
        SearchHistoryActivity history = AppHost.next(main);
        EditText key = history.findViewById(R.id.base_toolbar_title);
        key.setText("平安");
        // The keyboard's search action starts the search. The history screen finishes itself as
        // the result screen opens.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = AppHost.next(history);
        assertTrue(history.isFinishing());

        RecyclerView all = shownList(result);
        assertEquals(10, data(all).size()); // 12 goods + 12 styles, in pages of ten
        // Scrolling to the last row loads the second page of ten.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        AppHost.idle();
        assertEquals(20, data(all).size());

        result.findViewById(R.id.filter_price).performClick(); // highest price first
        AppHost.idle();
        // Prices here are compared as the raw integers the rows carry, not as formatted text.
        assertEquals(396000, price(data(all).get(0)));
        result.findViewById(R.id.filter_price).performClick(); // then lowest first
        AppHost.idle();
        // A second tap reverses the order, so the cheapest row comes first.
        assertEquals(9500, price(data(all).get(0)));

        ((TabLayout) result.findViewById(R.id.vp_tab)).getTabAt(2).select(); // 样式
        AppHost.idle();
        // The list is looked up again because each tab has its own fragment and list.
        RecyclerView styles = shownList(result);
        assertEquals(10, data(styles).size());
        for (SearchResultItemData row : data(styles))
            assertEquals(3, row.getType());
        assertEquals("镶钻吊坠1款", data(styles).get(0).getName());
        // Tapping a style row opens its detail screen with the same name.
        styles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppHost.next(result);
        assertTrue(detail instanceof StyleDetailActivity);
        assertTrue(AppHost.shows(detail.getWindow().getDecorView(), "镶钻吊坠1款"));
    }

    @Test
    public void historyKeepsTheTenNewestFirstOpensATagsSearchAndClears() throws Exception {
        AppHost.start();
        Activity main = AppHost.launch();
        // Eleven keywords are added, so the oldest, k1, is pushed out. The screen shows k11 first
        // and k2 last.
        for (int i = 1; i <= 11; i++)
            SearchHistoryActivity.addSearchKeyHistory(main, "k" + i);
        main.findViewById(R.id.rlSearch).performClick();
        SearchHistoryActivity history = AppHost.next(main);
        ViewGroup tags = history.findViewById(R.id.search_history_list);
        assertEquals(10, tags.getChildCount());
        assertTrue(AppHost.shows(tags.getChildAt(0), "k11"));
        assertTrue(AppHost.shows(tags.getChildAt(9), "k2"));

        EditText key = history.findViewById(R.id.base_toolbar_title);
        // An empty keyword only toasts a prompt and starts no activity.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).getNextStartedActivity());

        ViewGroup hot = history.findViewById(R.id.search_hot_list);
        // A hot tag runs its search directly and is recorded in history, so it leads the tags on
        // the next visit.
        hot.getChildAt(1).performClick(); // 平安扣
        SearchResultActivity result = AppHost.next(history);
        assertEquals("翡翠平安扣12", data(shownList(result)).get(0).getName());

        main.findViewById(R.id.rlSearch).performClick();
        history = AppHost.next(main);
        tags = history.findViewById(R.id.search_history_list);
        assertTrue(AppHost.shows(tags.getChildAt(0), "平安扣"));
        // Clearing empties the shown tags at once. A fresh history screen also shows none, so the
        // stored list was cleared too.
        history.findViewById(R.id.search_history_remove).performClick();
        AppHost.idle();
        assertEquals(0, tags.getChildCount());
        main.findViewById(R.id.rlSearch).performClick();
        history = AppHost.next(main);
        assertEquals(0, ((ViewGroup) history.findViewById(R.id.search_history_list)).getChildCount());
    }

    @Test
    public void afterTheScreenIsRecreatedTheTabsStillLoadAndSort() throws Exception {
        AppHost.start();
        Activity main = AppHost.launch();
        main.findViewById(R.id.rlSearch).performClick();
        SearchHistoryActivity history = AppHost.next(main);
        ((ViewGroup) history.findViewById(R.id.search_hot_list)).getChildAt(0).performClick(); // 翡翠
        // The result screen is built by hand from the started intent so that its controller can
        // recreate it.
        android.content.Intent intent = shadowOf(history).getNextStartedActivity();
        ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        AppHost.idle();
        // Recreation rebuilds the activity and restores its fragments. The checks that follow need
        // tab switching, loading and sorting to work on the restored fragments.
        c.recreate();
        AppHost.idle();
        SearchResultActivity result = c.get();

        ((TabLayout) result.findViewById(R.id.vp_tab)).getTabAt(1).select(); // 原料
        AppHost.idle();
        result.findViewById(R.id.filter_price).performClick();
        AppHost.idle();
        List<SearchResultItemData> rows = data(shownList(result));
        // The materials tab holds nine rows of type 2. One tap on price puts the dearest first.
        assertEquals(9, rows.size());
        assertEquals(2, rows.get(0).getType());
        assertEquals(137600, price(rows.get(0))); // 翡翠手镯12号, the dearest
    }

    /** The list of the tab the user sees. */
    private static RecyclerView shownList(FragmentActivity a) {
        // Returns the list of the first fragment that is visible to the user and has a view, and
        // fails the test if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f.getView() != null)
                return f.getView().findViewById(R.id.lrv);
        throw new AssertionError("no tab shown");
    }

    @SuppressWarnings("unchecked")
    private static List<SearchResultItemData> data(RecyclerView list) {
        // The cast is unchecked because the adapter's type arguments are erased. Every row is read
        // as SearchResultItemData.
        return ((BaseQuickAdapter<SearchResultItemData, ?>) list.getAdapter()).getData();
    }

    private static long price(SearchResultItemData row) {
        // A price is a string of digits. Anything else makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(row.getPrice());
    }
}
