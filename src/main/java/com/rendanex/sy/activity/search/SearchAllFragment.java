/*
 * Search tab using the base behaviour unchanged, so its type flag is null.
 */
package com.rendanex.sy.activity.search;

public class SearchAllFragment extends BaseSearchFragment {
}
