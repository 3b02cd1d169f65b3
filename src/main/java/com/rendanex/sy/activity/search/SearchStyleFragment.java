package com.rendanex.sy.activity.search;

/**
 * The style tab. It sends type "3", which the click handler opens as a style detail.
 */
public class SearchStyleFragment extends BaseSearchFragment {
    @Override
    protected String getTypeFlag() {
        return "3";
    }
}
