/*
 * Search tab whose requests send type "2" in smartSearch.
 */
package com.rendanex.sy.activity.search;

public class SearchRawMaterial extends BaseSearchFragment {
    @Override
    protected String getTypeFlag() {
        return "2";
    }
}
