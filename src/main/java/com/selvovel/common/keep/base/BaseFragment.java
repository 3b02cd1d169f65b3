package com.selvovel.common.keep.base;

import com.alibaba.fastjson.JSONObject;

/**
 * Fragment基类
 */
public class BaseFragment extends FragmentCommBase {

    // 分页参数, 同 BaseActivity
    protected JSONObject getPageInfo() {
        final int _pageSize = 10;
        return new JSONObject()
                .fluentPut("pageNum", listDataPage - 1)
                .fluentPut("sortDesc", "create_time DESC")
                .fluentPut("pageSize", _pageSize);
    }
}
