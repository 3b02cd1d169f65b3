package com.rendanex.sy.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.bean.HDMessage;
import com.chat.bean.HDMessageUser;
import com.chat.dao.DaoBeanUtils;
import com.chat.dao.HDMessageDaoBean;
import com.chat.dao.HDMessageDaoController;
import com.chat.mqtt.ChatService;
import com.chat.mqtt.IMessageCallBack;
import com.chat.ui.FragmentService;
import com.easemob.helpdesk.utils.CommonUtils;
import com.easemob.helpdesk.utils.SimpleCommonUtils;
import com.rendanex.sy.R;
import com.rendanex.sy.beans.UserInfoBean;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.keep.http.callback.HttpListCallBack;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;
import com.selvovel.view.utils.RefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

/**
 * Lists the users with customer-service conversations, each with its latest stored message and an
 * unread dot. Live messages arrive through a ChatService binding while the screen is started.
 */
public class MessageListActivity extends BaseHeadActivity implements IMessageCallBack {

    @BindView(R.id.lrv)
    ListRecycleView lrv;
    @BindView(R.id.lrl)
    ListRefreshLayout lrl;
    private MessageListAdapter listAdapter;
    private FragmentService.MyServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        setTitle("我的消息", 0);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding happens in onStart and unbinding in onStop, so callbacks are only registered
        // while the screen is visible. Each start creates a fresh connection.
        bindServer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback is removed before unbinding, so a stopped activity no longer receives
        // messages.
        serviceConnection.removeMessageCallBack(this);
        unbindService(serviceConnection);
    }

    private void bindServer() {
        Intent intent = new Intent(this, ChatService.class);
        serviceConnection = new FragmentService.MyServiceConnection();
        serviceConnection.addMessageCallBack(this);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        log("onNewIntent() called with: intent = [" + intent + "]");
        loadDataForce();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the previews when returning to the screen. Before the first load completes,
        // loadData's success handler does this instead.
        if (listAdapter.getItemCount() > 0) {
            loadLastMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        lrv.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new MessageListAdapter();
        listAdapter.bindToRecyclerView(lrv);
        listAdapter.setEnableLoadMore(false);
        lrl.setRefreshListener(new RefreshLoadMoreListener(this));
    }

    @Override
    protected void loadData(boolean loadedBefore) {
        super.loadData(loadedBefore);
        // Showing the screen again fetches nothing. Load-more is disabled, because the whole
        // list arrives in one page.
        if (loadedBefore) {
            return;
        }
        // The very large pageSize makes the server return every user in a single request.
        HttpX.postData("User/CustomerService/getUser")
                .params("pageInfo", getPageInfo().fluentPut("pageSize", 1000000000).toJSONString())
                .execute(new HttpListCallBack<BaseBeanT<BaseListData<UserInfoBean>>>(this, lrv, lrl) {
                    @Override
                    public void onSuccess(BaseBeanT<BaseListData<UserInfoBean>> resultBean, Call call, Response response) {
                        super.onSuccess(resultBean, call, response);
                        // With no conversations the screen has nothing to show, so it closes
                        // itself.
                        if (listAdapter.getItemCount() < 1) {
                            toast("无客服消息");
                            close();
                        } else {
                            loadLastMessage();
                        }
                    }
                });
    }

    /**
     * The database lookup runs on a new background thread. That thread also updates the adapter's
     * beans and sorts them, then posts the redraw to the UI thread.
     */
    private void loadLastMessage() {
        List<UserInfoBean> data = listAdapter.getData();
        if (data == null || data.size() < 1) {
            return;
        }
        final MessageListActivity _this = this;
        new Thread(() -> {
            List<String> userIds = new ArrayList<>();
            for (UserInfoBean bean : data) {
                userIds.add(bean.getUserId());
            }
            List<HDMessageDaoBean> daoBeans = HDMessageDaoController.getInstance(_this).searchByUser(userIds);
            if (daoBeans == null || daoBeans.size() < 1) {
                return;
            }
            for (UserInfoBean bean : data) {
                for (HDMessageDaoBean daoBean : daoBeans) {
                    HDMessage dbMsg = DaoBeanUtils.toBean(daoBean);
                    // A record belongs to a user if that user is either sender or recipient. Only
                    // the first matching record from searchByUser is used.
                    if (bean.getUserId().equals(daoBean.getFromUserId()) || bean.getUserId().equals(daoBean.getToUserId())) {
                        // The bean's fields are reused: groupName holds the last message text and
                        // countShop holds its timestamp. levelId 1 means unread, 0 means read.
                        bean.setGroupName(dbMsg.getText());
                        bean.setCountShop(dbMsg.getTimestamp());
                        bean.setLevelId(daoBean.getIsRead() == 1 ? 0 : 1);
                        break;
                    }
                }
            }
            // Sorts descending by timestamp, so the newest conversation comes first. For example,
            // timestamps 100 and 200 put the 200 row on top.
            Collections.sort(data, (o1, o2) -> {
                long l = o2.getCountShop() - o1.getCountShop();
                return l > 0 ? 1 : l == 0 ? 0 : -1;
            });
            // No redraw is posted if the activity was destroyed while the query ran.
            if (!_this.isDestroyed()) {
                lrv.post(() -> listAdapter.notifyDataSetChanged());
            }
        }).start();
    }

    @Override
    public void onMessage(String topic, String message) {
        // Messages are ignored until the list has loaded.
        if (listAdapter == null || listAdapter.getItemCount() < 1) {
            return;
        }
        HDMessage hdMessage = JSONObject.parseObject(message, HDMessage.class);
        // CMD messages carry no text and leave the previews unchanged.
        if (hdMessage.getType() == HDMessage.Type.CMD) {
            return;
        }
        for (int i = 0; i < listAdapter.getData().size(); i++) {
            UserInfoBean item = listAdapter.getItem(i);
            if (item.getUserId().equals(hdMessage.getFromUser().getUserId())) {
                item.setLevelId(1);
                item.setGroupName(hdMessage.getText());
                item.setCountShop(hdMessage.getTimestamp());
                break;
            }
        }
        Collections.sort(listAdapter.getData(), (o1, o2) -> {
            long l = o2.getCountShop() - o1.getCountShop();
            return l > 0 ? 1 : l == 0 ? 0 : -1;
        });

        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectionStateChange(boolean connected) {

    }

    @Override
    public void onSendMessageState(IMqttDeliveryToken logicTopicToken) {

    }

    private class MessageListAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
        public MessageListAdapter() {
            super(R.layout.activity_member_list_item);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserInfoBean item) {
            ImageView imageView = holder.getView(R.id.member_iv);
            GlideInit.initUser(MessageListActivity.this, item.getAvatarUrl()).into(imageView);
            holder.setText(R.id.member_id, item.getNickName())
                    .setVisible(R.id.has_unread, item.getLevelId() > 0);
            SimpleCommonUtils.spannableEmoticonFilter((TextView) holder.getView(R.id.member_name), CommonUtils.convertStringByMessageText(item.getGroupName()));
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            UserInfoBean item = getItem(position);
            // Opening a conversation clears its unread dot locally straight away.
            item.setLevelId(0);
            notifyItemChanged(position);
            HDMessageUser user = new HDMessageUser();
            user.setUserId(item.getUserId());
            user.setAvtar(item.getAvatarUrl());
            // An empty nickname falls back to "用户", because ChatUserActivity builds its title from
            // it.
            user.setNicename(TextUtils.isEmpty(item.getNickName()) ? "用户" : item.getNickName());
            Intent intent = new Intent(MessageListActivity.this, ChatUserActivity.class);
            // This activity's own extras are forwarded to the chat screen along with the user.
            intent.putExtras(getIntent());
            intent.putExtra(ChatUserActivity.ExtraUserInfo, user);
            startActivity(intent);
        }
    }
}
