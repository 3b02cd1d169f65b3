/*
 * Home tab screen that shows the unread chat count on its message button and routes its buttons to
 * search, QR scanning, customization, the order list and chat. onCreateView inflates and binds the
 * layout. The unread count is refreshed when the fragment becomes visible, after idle creation and
 * on each incoming message. Scanning is started as a result request with code 10, which
 * onActivityResult matches to open the scan result screen. Chat entry goes through the static
 * goMessage, which checks the user and the user type; the customization and order entries check
 * only for a user.
 */
package com.rendanex.sy.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chat.dao.HDMessageDaoController;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.customize.CustomizeActivity;
import com.rendanex.sy.activity.message.MessageListActivity;
import com.rendanex.sy.activity.order.OrderListActivity;
import com.rendanex.sy.activity.qrcode.QrScanResultActivity;
import com.rendanex.sy.activity.search.SearchHistoryActivity;
import com.selvovel.common.keep.activity.CaptureActivity;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.chat.BaseServiceFragment;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.RadioButtonNum;

public class HomeFragment extends BaseServiceFragment {
    @BindView(R.id.message)
    RadioButtonNum message;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the binding
     * throws if it is unbound twice.
     */
    Unbinder unbinder;

    public static BaseFragment getInstance() {
        return new HomeFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, null);
        // Binding must happen before anything reads message or relies on the click handlers.
        unbinder = ButterKnife.bind(this, v);
        initView(v);
        initData();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requests with code 10, the one onPhotoSearchClicked starts, are handled; any result
        // other than RESULT_OK is ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // result_type 1 carries the scanned text and opens the result screen, 2 is only
            // logged, and any other value does nothing.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                onScanSuccess(result);
                log("onActivityResult() scale result = [" + result + "]");
            } else if (bundle.getInt("result_type") == 2) {
                log("onActivityResult() scale 扫描失败");
            }
        }
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        refreshMessageNum();
    }

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();
        // After MainActivity's onCreateIdle has signed the chat user in, so a cold start counts.
        refreshMessageNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessage(String action, String message) {
        super.onMessage(action, message);
        // Each incoming message re-reads the stored unread total instead of adding one, so the
        // badge shows that total rather than a running tally.
        refreshMessageNum();
    }

    private void refreshMessageNum(){
        // message is null before binding and after unbind clears it, so a refresh that arrives
        // after the view is gone does nothing.
        if (message != null){
            // The unread total is narrowed to int with a cast before it reaches the badge.
            message.setNum((int) HDMessageDaoController.getInstance(getActivity()).getAllUnReadCountList());
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears message and detaches every click listener set by the binding.
        unbinder.unbind();
    }


    @OnClick(R.id.photo_search)
    public void onPhotoSearchClicked() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The request code 10 here must match the check in onActivityResult.
        startActivityForResult(intent, 10);

    }

    @OnClick(R.id.rlSearch)
    public void onRlSearchClicked() {
        startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
    }

    @OnClick(R.id.rlSearchVoice)
    public void onRlSearchVoiceClicked() {
        // The voice search entry opens the same search history screen as the text search box.
        onRlSearchClicked();
    }

    @OnClick(R.id.message)
    public void onMessageClicked() {
        log("onMessageClicked() called");
        goMessage((BaseActivity) getActivity(), null);
    }

    /**
     * Opens the chat list only when getUserBean returns a user whose type is 2; a null user
     * returns without opening anything, and any other type gets a toast instead. viewGoodInfo is
     * added as an extra only when not null, and both callers in this fragment pass null.
     */
    public static void goMessage(BaseActivity activity, String viewGoodInfo) {//查看商品咨询
        //是否登录
        UserBean.DataBean userBean = UserBeanUtils.getUserBean(activity, true);
        if (userBean == null) {
            return;
        }
        //用户类型不为2时无聊天权限
        if (userBean.getUserType() != 2) {
            activity.toast("无聊天权限");
            return;
        }
        Intent intent = new Intent(activity, MessageListActivity.class);
        if (viewGoodInfo != null){
            intent.putExtra("ChatDesignerActivity_ExtraViewGoodInfo", viewGoodInfo);
        }
        activity.startActivity(intent);
    }

    private void onScanSuccess(String result){
        Intent intent = new Intent(getActivity(), QrScanResultActivity.class);
        intent.putExtra("QrScanResultActivity_ExtraScanResult", result);
        startActivity(intent);
    }

    @OnClick(R.id.my_customization)
    public void onMyCustomizationClicked() {
        //是否登录
        UserBean.DataBean userBean = UserBeanUtils.getUserBean((BaseActivityComm) getActivity(), true);
        if (userBean == null) {
            return;
        }
        startActivity(new Intent(getActivity(), CustomizeActivity.class));
    }

    @OnClick(R.id.order_management)
    public void onOrderManagementClicked() {
        //是否登录
        UserBean.DataBean userBean = UserBeanUtils.getUserBean((BaseActivityComm) getActivity(), true);
        if (userBean == null) {
            return;
        }
        startActivity(new Intent(getActivity(), OrderListActivity.class));
    }

    @OnClick(R.id.client_msg)
    public void onClientMsgClicked() {
        log("onClientMsgClicked() called");
        goMessage((BaseActivity) getActivity(), null);
    }

    private void initView(View v) {

    }

    private void initData() {


    }
}
