/*
 * Search tab whose requests send type "1" in smartSearch.
 */
package com.rendanex.sy.activity.search;

public class SearchGoodFragment extends BaseSearchFragment {

    @Override
    protected String getTypeFlag() {
        return "1";
    }
}
