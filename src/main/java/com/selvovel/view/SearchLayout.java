/*
 * Builds its children in code: a single-line EditText that takes all spare width, then a padded
 * text button. The keyboard's search action and the button's click both call doSearch. doSearch
 * hands the trimmed text, which may be empty, to the listener if one is set and does nothing
 * otherwise.
 */
package com.selvovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search box: the keyboard's search key or the "搜索" button hands the typed text to the listener.
 */
public class SearchLayout extends LinearLayout {

    public interface SearchListener {
        void onSearch(String string);
    }

    private final EditText searchEt;
    private SearchListener searchListener;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchEt = new EditText(context);
        searchEt.setSingleLine();
        searchEt.setHint("搜索");
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Only the search action is consumed; any other action returns false and keeps its default
        // handling.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
                return true;
            }
            return false;
        });
        // Zero width with weight 1 lets the field fill whatever space the button leaves.
        addView(searchEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView searchBt = new TextView(context);
        searchBt.setText("搜索");
        // 10 dp on every side enlarges the button's touch area: 30 px at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        searchBt.setPadding(padding, padding, padding, padding);
        searchBt.setOnClickListener(v -> doSearch());
        addView(searchBt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void doSearch() {
        if (searchListener != null) {
            searchListener.onSearch(getSearchStr());
        }
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public String getSearchStr() {
        return searchEt.getText().toString().trim();
    }
}
