/*
 * Lists the designers a chat can be transferred to, filters them by nickname and returns the one
 * picked to the caller. loadData fetches the list, drops the current user from it and keeps it in
 * list. doHttpSearch filters that kept list locally and does not query the server. Tapping a row
 * turns it into an HDMessageUser and sets it under the "desigin" extra with RESULT_OK before
 * closing, and ChatUserActivity reads that in onActivityResult.
 */
package com.rendanex.sy.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.bean.HDMessageUser;
import com.rendanex.sy.R;
import com.rendanex.sy.beans.UserInfoBean;
import com.selvovel.common.keep.base.BaseSearchActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class TransferActivity extends BaseSearchActivity {

    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;
    private DesignAdapter designAdapter;
    /**
     * Last non-empty list loaded, without the current user; search filters this copy, and an empty
     * keyword shows it again. It stays null until a load returns rows.
     */
    List<TransUserBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        ButterKnife.bind(this);
        setStatusBarColorPrimary();

        initView();
    }

    @Override
    protected void doHttpSearch(String keyword) {
        super.doHttpSearch(keyword);
        if (TextUtils.isEmpty(keyword)){
            designAdapter.setNewData(list);
        }else {
            // Before any rows were loaded, a non-empty keyword shows an empty list.
            if (list==null||list.size()<1){
                designAdapter.setNewData(new ArrayList<>());
                return;
            }
            List<TransUserBean> newList=new ArrayList<>();
            for (TransUserBean userBean:list){
                // Matching is a case-sensitive substring test on the nickname: keyword "an"
                // matches "Dan" but not "DAN".
                if (userBean.getNickName().contains(keyword))
                    newList.add(userBean) ;
            }
            designAdapter.setNewData(newList);
        }
    }
    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // When loadedBefore is true nothing is fetched, so the kept list and the rows shown stay
        // as they are.
        if (loadedBefore){
            return;
        }
        titleTv.setText("");
        // pageSize is set to 1000000000 so one request asks for the whole list; search only ever
        // sees what this request returns.
        HttpX.postData("User/CustomerService/getDesignerList")
                .params("pageInfo",getPageInfo().fluentPut("pageSize",1000000000).toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<TransUserBean>>>(this, lrv, lrl) {
                    @Override
                    protected List onSuccess(List list, boolean isTotalList) {
                        // A null or empty result goes to the base handler unchanged and list is
                        // not overwritten, so an earlier list stays available to search.
                        if (list==null||list.size()<1){
                            return super.onSuccess(list, isTotalList);
                        }
                        // The current user is not offered as a transfer target
                        TransUserBean thisUser=null;
                        String userId= UserBeanUtils.getUserBean().getUserId();
                        for (Object o:list) {
                            TransUserBean bean=(TransUserBean)o;
                            if (bean.getUserId().equals(userId)){
                                thisUser=bean;
                                break;
                            }
                        }
                        // At most one entry is removed, because the loop stops at the first id
                        // match.
                        if (thisUser!=null)list.remove(thisUser);
                        // The same list object is kept for search and handed back to the base
                        // callback.
                        TransferActivity.this.list=list;
                        return list;
                    }
                });
    }

    private void initView() {
        titleTv.setHint("选择转接定制师");
        lrv.setLayoutManager(new LinearLayoutManager(this));
        lrl.setEnablePullToRefresh(true);
        lrl.setRefreshListener(new RefreshLoadMoreListener(this));
        designAdapter = new DesignAdapter();
        designAdapter.bindToRecyclerView(lrv);
    }

    private class DesignAdapter extends BaseQuickAdapter<TransUserBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
        public DesignAdapter() {
            super(R.layout.activity_member_list_item);
            // The adapter is its own click listener, so row taps reach onItemClick below.
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder holder, TransUserBean item) {
            ImageView imageView = holder.getView(R.id.member_iv);
            GlideInit.initUser(TransferActivity.this, item.getAvatarUrl()).into(imageView);
            holder.setText(R.id.member_id, item.getNickName())
                    .setTextColor(R.id.member_id,TransferActivity.this.getResources().getColor(R.color.black_3));
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent=new Intent();
            // Rows hold TransUserBean, a subclass of UserInfoBean, so this cast holds for every
            // row.
            UserInfoBean item=(UserInfoBean)getItem(position);
            HDMessageUser user=new HDMessageUser();
            user.setAvtar(item.getAvatarUrl());
            user.setNicename(item.getNickName());
            user.setUserId(item.getUserId());
            // ChatUserActivity reads the same "desigin" key.
            intent.putExtra("desigin",user);
            TransferActivity.this.setResult(RESULT_OK,intent);
            close();
        }
    }

    /**
     * Designer row from the list request: UserInfoBean plus a boolean state flag, while this
     * screen uses only the inherited id, nickname and avatar.
     */
    public static class TransUserBean extends UserInfoBean{
        private boolean state;

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }
}
