/*
 * Search entry screen that lists remembered keywords newest first, plus four fixed hot keywords,
 * as tappable tags. Keywords are kept as a set in shared preferences, capped at ten entries.
 * Submitting a search or tapping either list records the keyword, opens the result screen with it
 * and then closes this one. A remove button empties the stored set and the history list.
 */
package com.rendanex.sy.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseSearchActivity;
import com.selvovel.common.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class SearchHistoryActivity extends BaseSearchActivity {

    private static final String SpKeyHistory = "SearchHistoryActivity_SpKeyHistory";


    @BindView(R.id.search_history_list)
    TagFlowLayout searchHistoryList;
    @BindView(R.id.search_hot_list)
    TagFlowLayout searchHotList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        initView();
    }

    @Override
    protected void doHttpSearch(String keyword) {
        super.doHttpSearch(keyword);
        addSearchKeyHistory(this,keyword);
        goSearch(keyword);
    }

    /**
     * A keyword already stored is ignored and keeps its position. With ten stored, adding an
     * eleventh removes the element the set's iterator yields first, then adds the new one, so the
     * count stays at ten. The method is static so the result screen can record keywords too.
     */
    public static void addSearchKeyHistory(Context context, String keyword) {
        Collection<String> set = SPUtils.getSet(context, SpKeyHistory);
        if(set.contains(keyword))
            return;
        if(set.size()>9){
            Iterator<String> iter = set.iterator();
            iter.next();
            iter.remove();
        }
        set.add(keyword);
        SPUtils.putSet(context, SpKeyHistory,set);
    }

    /**
     * The result screen is started before close() is called on this one.
     */
    private void goSearch(String keyword) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.ExtraSearchKey,keyword);
        startActivity(intent);
        close();
    }

    private void initView() {
        // The stored set is copied into a list, because the tag adapter needs indexed access.
        // It is stored oldest first and shown newest first.
        List<String> data = new ArrayList<>(SPUtils.getSet(this, SpKeyHistory));
        Collections.reverse(data);
        searchHistoryList.setAdapter(new SearchHistoryAdapter(this,data));
        searchHistoryList.setOnTagClickListener(new SearchHistoryTagClick());

        // Fixed hot keywords, which do not come from storage.
        data = new ArrayList<>();
        data.add("翡翠");
        data.add("平安扣");
        data.add("佛");
        data.add("观音");
        searchHotList.setAdapter(new SearchHistoryAdapter(this,data));
        searchHotList.setOnTagClickListener(new SearchHistoryTagClick());

    }
    /**
     * Shared by both lists, so tapping a hot keyword also enters it into history. It returns true
     * to mark the tap as handled.
     */
    private class SearchHistoryTagClick implements TagFlowLayout.OnTagClickListener {

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            log("onTagClick() called with: view = [" + view + "], position = [" + position + "], parent = [" + parent + "]");
            TagView tagView = (TagView) view;
            // The keyword is read back from the tag's own text view instead of the adapter list.
            TextView tagText = (TextView) tagView.getTagView();
            String keyword = tagText.getText().toString();
            addSearchKeyHistory(SearchHistoryActivity.this,keyword);
            goSearch(keyword);
            return true;
        }
    }

    private class SearchHistoryAdapter extends TagAdapter<String> {
        List<String> list;
        Context context;

        /**
         * Keeps the list and context in its own fields. getView uses only the context.
         */
        public SearchHistoryAdapter(Context context, List<String> datas) {
            super(datas);
            this.list = datas;
            this.context = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, String fileName) {

            // A new text view is inflated for every tag, with no parent attached.
            TextView tv = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.activity_search_history_key, null, false);
            tv.setText(fileName);
            return tv;
        }
    }

    /**
     * Clears both the stored set and the shown history. The hot list is left as it is.
     */
    @OnClick(R.id.search_history_remove)
    public void onViewClickedRemoveHistory() {
        SPUtils.putSet(this, SpKeyHistory,new TreeSet<>());
        searchHistoryList.setAdapter(new SearchHistoryAdapter(this,new ArrayList<>()));
    }


}
