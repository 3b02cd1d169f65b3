package com.selvovel.common.keep.base;

import com.alibaba.fastjson.JSONObject;
import com.selvovel.common.keep.http.callback.HttpListCallBack;

/**
 * Fragment基类
 */
public class BaseFragment extends FragmentCommBase {

    // 分页参数, 同 BaseActivity
    protected JSONObject getPageInfo() {
        return new JSONObject()
                .fluentPut("pageNum", listDataPage - 1)
                .fluentPut("sortDesc", "create_time DESC")
                .fluentPut("pageSize", HttpListCallBack.PageSize);
    }
}
