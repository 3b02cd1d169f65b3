/*
 * Shows the signed-in user's profile screen: avatar, greeting, points, wallet entry, member and
 * shop entries, and a bar chart of orders over a chosen date range. loadData drives the loading,
 * and the date range travels as a "begin;end" string in pickSelectDay's tag. initView, the three
 * period radio buttons and the date picker result write that tag, while loadChartData and
 * onPickSelectDayClick read it. The wallet balance is passed from loadUserBalance to the wallet
 * click through goWallet's tag. Views are bound by ButterKnife in onCreateView and released in
 * onDestroyView, so the network callbacks may run against cleared fields.
 */
package com.rendanex.sy.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.easemob.helpdesk.widget.chatrow.AvatarUtils;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.member.MemberListActivity;
import com.rendanex.sy.activity.my.UserDataActivity;
import com.rendanex.sy.activity.my.WalletActivity;
import com.rendanex.sy.activity.order.OrderListActivity;
import com.rendanex.sy.activity.set.SetActivity;
import com.rendanex.sy.activity.shop.ShopListActivity;
import com.rendanex.sy.beans.UserInfoBean;
import com.rendanex.sy.view.BarChart;
import com.lzy.okgo.model.Response;
import com.selvovel.common.keep.activity.PickRangDateActivity;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.base.BaseHeaderPickDateActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.TagTextView;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFragment extends BaseFragment {
    @BindView(R.id.user_avatar)
    CircleImageView userAvatar;
    @BindView(R.id.user_nick)
    TextView userNick;
    /**
     * Its tag holds the last fetched balance string and stays null until loadUserBalance succeeds.
     */
    @BindView(R.id.go_wallet)
    TextView goWallet;
    @BindView(R.id.user_integral)
    TextView userIntegral;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.order_average_price)
    TextView orderAveragePrice;
    @BindView(R.id.go_memberlist)
    TextView memberListTv;
    @BindView(R.id.go_shoplist)
    TagTextView shopListTv;
    @BindView(R.id.chart)
    BarChart barChart;
    /**
     * Its tag is the chart's date range as "begin;end". It must be set before loadChartData runs,
     * because that method splits it without a null check.
     */
    @BindView(R.id.pick_select_day)
    RadioButton pickSelectDay;
    @BindView(R.id.lrl)
    ListRefreshLayout listRefreshLayout;
    /**
     * Set in onCreateView and used once in onDestroyView. A second unbind throws.
     */
    Unbinder unbinder;

    public MyFragment() {

    }

    public static BaseFragment getInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my, null);
        // Binding has to happen before initView, since initView writes to the bound pickSelectDay
        // and listRefreshLayout.
        unbinder = ButterKnife.bind(this, v);
        initView(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        initChartData();
    }

    private void initChartData() {
    }

    @Override
    protected void onLoginUserBean(UserBean.DataBean dataBean) {
        super.onLoginUserBean(dataBean);
        // 更新Fragment数据的时候
        loadDataForce();
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // 请求网络刷新用户数据
        refreshUserInfo();// 从sp,更新用户头像（可能已经有网络缓存）
        loadUserBalance();// 加载用户的余额和积分

        // Showing the screen again only reloads avatar, nickname, points and balance. The chart and
        // user details load only on the first show or a refresh, and only when a user is stored.
        if (!loadedBefore) {
            UserBean.DataBean userBean = UserBeanUtils.getUserBean((BaseActivityComm) getActivity(), true);
            if (userBean == null) {
                // No request is sent in this branch, so nothing else would stop the refresh
                // indicator.
                listRefreshLayout.refreshComplete();
                return;
            }

            // 加载表格
            loadChartData();

            // 加载用户的详细信息，可判断是否是店铺，或者员工，或者会员
            loadUserInfo(userBean);
        }


    }

    /**
     * 获取用户余额和积分
     */
    private void loadUserBalance() {
        String url="Fund/AndroidDesigner/FundManager/getInfo";
        HttpX.postData(url)
                .execute(new HttpCallBack<BaseBeanT<JSONObject>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<JSONObject> response) {
                        // Points come from "credit". The balance is not shown here; it is kept for
                        // the wallet click.
                        userIntegral.setText("积分:"+response.getData().getString("credit"));
                        // A failed request leaves the tag null, and the wallet click then shows a
                        // toast and retries instead of opening the wallet.
                        goWallet.setTag(response.getData().getString("balance"));
                    }

                    @Override
                    protected boolean onErrorCode(int errorCode) {
                        return true;
                    }
                }.setShowProgress(false));
    }

    /**
     * 获取用户信息，可判断是否是店铺，或者员工，或者会员
     */
    private void loadUserInfo(final UserBean.DataBean userBean) {
        String url = "User/UserManager/getUserInfo";

        HttpX.postData(url)
                .params("userId", userBean.getUserId())
                .execute(new HttpCallBack<BaseBeanT<UserInfoBean>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<UserInfoBean> response) {
                        // This ends the pull-to-refresh indicator that loadData's request chain
                        // leaves running.
                        listRefreshLayout.refreshComplete();
                        UserInfoBean data = response.getData();
                        // 刷新用户信息
                        userBean.setAvatarUrl(data.getAvatarUrl());
                        if (!TextUtils.isEmpty(data.getNickName()))
                            userBean.setNickName(data.getNickName());

                        // 判断用户的类型
                        if (4 == data.getUserType()) {
                            memberListTv.setVisibility(View.VISIBLE);
                        } else {
                            memberListTv.setVisibility(View.GONE);
                        }

                        // 判断是否是店家或者员工
                        if (data.isShopDesigner()) {
                            shopListTv.setVisibility(View.VISIBLE);
                            // The shop entry's text is the shop count, e.g. a count of 3 shows
                            // "3".
                            shopListTv.setText(String.valueOf(data.getCountShop()));// 共多少门店
                        } else {
                            shopListTv.setVisibility(View.GONE);// 是会员或者等待审核
                        }
                        // 存储最新的用户信息
                        UserBeanUtils.setUserBean(getActivity(), userBean);
                    }

                    @Override
                    public void onError(Response<BaseBeanT<UserInfoBean>> response) {
                        super.onError(response);
                        // The null check covers a response that arrives after onDestroyView has
                        // unbound the views.
                        if (listRefreshLayout != null)
                            listRefreshLayout.refreshComplete();
                    }

                    @Override
                    protected boolean onErrorCode(int errorCode) {
                        listRefreshLayout.refreshComplete();
                        return true;
                    }
                }.setShowProgress(false));
    }

    /**
     * 获取用户信息刷新用户数据
     */
    @Nullable
    private UserBean.DataBean refreshUserInfo() {
        // Reads only the locally stored user and sends no request. With no stored user it returns
        // null and leaves the avatar and nickname as they are.
        UserBean.DataBean userBean = UserBeanUtils.getUserBean(getActivity());
        if (userBean == null)
            return null;

        // 更新头像数据
        AvatarUtils.addUserAvatar(userBean.getUserId(), userBean.getAvatarUrl());
        GlideInit.initUser(getActivity(), userBean.getAvatarUrl())
                .into(userAvatar);
        // 更新昵称
        userNick.setText(userBean.getNickName() + "," + StringUtil.getHumanTime((new Date()).getHours() + 1) + "好");
        return userBean;
    }

    /**
     * 加载表格数据
     */
    private void loadChartData() {
        // The tag must contain ";". dates[0] is sent as startTime and dates[1] as endTime; a tag
        // without ";" makes dates[1] throw.
        String[] dates = ((String) pickSelectDay.getTag()).split(";");

        String url = "Order/AndroidDesigner/OrderManager/countOrder";
        // 通过日期获取订单数据
        HttpX.postData(url)
                .params("startTime", dates[0])
                .params("endTime", dates[1])
                .execute(new HttpCallBack<BaseBeanT<BaseListData<PriceRange>>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<BaseListData<PriceRange>> response) {
                        List<PriceRange> list = response.getValue().getList();
                        List<BarChart.BarData> barDataList = new ArrayList<>();
                        // Java generics do not let a List<PriceRange> be passed as a
                        // List<BarChart.BarData>, so the items are copied one by one.
                        for (PriceRange p :
                                list) {
                            barDataList.add(p);
                        }
                        barChart.setList(barDataList);

                        // 设置订单详情
                        orderNum.setText(response.getData().getTitle());
                        // The data's name must be a numeric string. It is parsed as a double and
                        // formatted to 2 decimals, and a non-numeric or null value throws here.
                        orderAveragePrice.setText(StringUtil.formatPrice(Double.parseDouble(response.getData().getName()), "", 2));
                    }
                });
    }

    private void initView(View v) {
        // 初始化图表
        pickSelectDay.setTag(PickRangDateActivity.getDataRange(1));// 默认本日

        listRefreshLayout.setRefreshListener(new RefreshLoadMoreListener(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result from the date picker is handled. A cancelled pick keeps the
        // current range and chart.
        if (requestCode == BaseHeaderPickDateActivity.RequestCodeForPickDate && resultCode == Activity.RESULT_OK) {
            // 获取日历的日期
            if (data != null) {
                String beginDate = data.getStringExtra("PickRangDateActivity_ExtraBeginDate");
                String endDate = data.getStringExtra("PickRangDateActivity_ExtraEndDate");

                onPickRange(beginDate, endDate);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置图表显示时间长度
     *
     * @param beginDate 开始日期
     * @param endDate   结束日期
     */
    private void onPickRange(String beginDate, String endDate) {
        log(beginDate + " ; " + endDate);
        // The range is rejoined in the same "begin;end" form that loadChartData splits.
        pickSelectDay.setTag(beginDate + ";" + endDate);
        loadChartData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound view fields, so later callbacks that touch them without a null
        // check would fail.
        unbinder.unbind();
    }

    @OnClick({R.id.go_orderlist, R.id.go_wallet, R.id.user_avatar, R.id.go_shoplist, R.id.goSet, R.id.go_memberlist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_avatar:
                // 查看个人信息
                startActivity(new Intent(getActivity(), UserDataActivity.class));

                break;
            case R.id.go_shoplist:
                // 查看管辖店铺列表
                startActivity(new Intent(getActivity(), ShopListActivity.class));

                break;
            case R.id.go_memberlist:
                //我的客户
                startActivity(new Intent(getActivity(), MemberListActivity.class));

                break;
            case R.id.go_wallet:
                // 查看钱包
                if (goWallet.getTag() == null) {
                    MyFragment.this.toast("获取用户余额失败");
                    loadUserBalance();
                    break;
                }
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                // The balance goes to the wallet as the string the server returned.
                intent.putExtra("WalletActivity_ExtraUserBalance", goWallet.getTag().toString());
                startActivity(intent);
                break;
            case R.id.goSet:
                // 设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.go_orderlist:
                //订单查看
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
        }
    }

    @OnClick({R.id.pick_select_day})
    public void onPickSelectDayClick(final RadioButton radioButton) {
        log("onPickSelectDayClick() called with: radioButton = [" + radioButton + "]");
        // 选择日历
        Intent intent = new Intent(getActivity(), PickRangDateActivity.class);
        // The current range is passed to the picker only when the tag has a ";". For a tag "A;B",
        // i is 1, so begin is "A" and end is "B".
        if (radioButton.getTag() != null) {
            String beginDate, endDate;
            final String tag = (String) radioButton.getTag();
            int i = tag.indexOf(";");
            if (i > -1) {
                beginDate = tag.substring(0, i);
                endDate = tag.substring(i + 1);
                intent.putExtra("PickRangDateActivity_ExtraBeginDate", beginDate);
                intent.putExtra("PickRangDateActivity_ExtraEndDate", endDate);
            }
        }
        // RequestCodeForPickDate must match the check in onActivityResult.
        startActivityForResult(intent, BaseHeaderPickDateActivity.RequestCodeForPickDate);
        contextAnimalNone();
    }

    /**
     * 切换时间
     *
     * @param radioButton 哪个RadioButton被选中
     */
    @OnCheckedChanged({R.id.pick_this_day, R.id.pick_this_month, R.id.pick_this_week})
    public void onPickCheckChange(RadioButton radioButton) {
        // The checked-change listener also fires for the button that loses its check. Returning
        // here keeps one chart reload per switch.
        if (!radioButton.isChecked())
            return;
        log("onPickCheckChange() called with: radioButton = [" + radioButton + "]");
        switch (radioButton.getId()) {
            case R.id.pick_this_month:
                // 选择本月
                pickSelectDay.setTag(PickRangDateActivity.getThisMonth());
                loadChartData();
                break;
            case R.id.pick_this_week:
                // 选择本周
                pickSelectDay.setTag(PickRangDateActivity.getThisWeek());
                loadChartData();
                break;
            case R.id.pick_this_day:
                // 选择本日
                pickSelectDay.setTag(PickRangDateActivity.getDataRange(1));
                loadChartData();
                break;
            default:

                break;
        }


    }

    /**
     * One bar of the chart. setNum and setPriceRange write the bar's y and xLabel, and the
     * no-argument constructor starts as a zero bar with an empty label.
     */
    public static class PriceRange extends BarChart.BarData {
        public PriceRange() {
            super(0, "");
        }

        public PriceRange(int y, String xLabel) {
            super(y, xLabel);
        }

        public void setNum(int num) {
            this.y = num;
        }

        public void setPriceRange(String priceRange) {
            this.xLabel = priceRange;
        }
    }
}
