/*
 * Runs a one-to-one chat with the user passed in the intent and lets that user be handed over to a
 * designer. The partner is stored through ChatUtils, and the chat itself lives in a
 * ChatExtraGoodFragment. The right title action opens TransferActivity for a result. A returned
 * designer is posted to the transfer endpoint. On success a transfer command is sent in the chat
 * and the screen goes back to MessageListActivity.
 */
package com.rendanex.sy.activity.message;

import android.content.Intent;
import android.os.Bundle;

import com.chat.bean.HDMessage;
import com.chat.bean.HDMessageUser;
import com.chat.mqtt.ChatUtils;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.chat.ChatExtraGoodFragment;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBean;
import com.selvovel.common.keep.http.callback.HttpCallBack;

public class ChatUserActivity extends BaseHeadActivity {

    /**
     * Intent extra key under which callers must put the HDMessageUser to chat with; initView reads
     * it and calls getNicename() on it, so the extra has to be present.
     */
    public static final String ExtraUserInfo = "ChatUserActivity_ExtraUserInfo";
    /**
     * Request code that ties the TransferActivity result back to onActivityResult; both the launch
     * and the check use this one field.
     */
    private static int RequestCodeForTransfer = 998;
    private ChatExtraGoodFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorPrimary();
        BaseActivityComm.ActivityUtils.addActivity(this);
        setContentView(R.layout.activity_chat_user);
        initView();
        initChatView();
    }

    private void initView() {
        setTitleRight("转接", 0);
        HDMessageUser item = getIntent().getParcelableExtra(ExtraUserInfo);
        // Puts the partner into shared chat state; onActivityResult later reads it back through
        // ChatUtils.getToUser() to fill the userId of the transfer request.
        ChatUtils.setToUser(item);
        setTitle("与" + item.getNicename() + "沟通中");
        chatFragment = new ChatExtraGoodFragment();
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of it not being restored with that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, chatFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data is handled; backing out of TransferActivity
        // gives no RESULT_OK and does nothing.
        if (RequestCodeForTransfer == requestCode&&resultCode==RESULT_OK&&data!=null) {
            // The key "desigin" must match the one TransferActivity puts in onItemClick.
            final HDMessageUser hdMessageUser =(HDMessageUser)data.getParcelableExtra("desigin");
            HttpX.postData("User/CustomerService/transferDesigner")
                    .params("userId", ChatUtils.getToUser().getUserId())
                    .params("designerUserId", hdMessageUser.getUserId())
                    .execute(new HttpCallBack<BaseBean>(this) {
                        @Override
                        protected void onSuccess(BaseBean resultBean) {
                            toast("转接成功");
                            // Tells the chat partner about the handover through the open fragment
                            // before this screen closes.
                            chatFragment.sendMessage(HDMessage.createCmdTransferMessage(hdMessageUser));
                            Intent intent=new Intent(ChatUserActivity.this,MessageListActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing MessageListActivity to
                            // the front and removes the screens above it, this one included,
                            // instead of stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            close ();
                        }
                    });
        }
    }

    @Override
    protected void onCreateIdle() {

    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        startActivityForResult(new Intent(this,TransferActivity.class),RequestCodeForTransfer);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initChatView() {
        final ChatUserActivity _this = this;
        // The back arrow finishes with a slide-out exit animation rather than the default one.
        findViewById(R.id.base_nav_back).setOnClickListener(v -> {
            _this.finish();
            _this.overridePendingTransition(0, R.anim.slide_out_from_right);
        });
    }

    @Override
    public void startActivity(Intent intent) {
        // Launches that go through startActivity, such as the return to MessageListActivity after
        // a transfer, get the slide-in animation; startActivityForResult in onRightClick does not
        // pass through here.
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }
}
