/*
 * Renders one chat row for a text message that may carry a goods card in its extension data. When
 * that data parses to a JSON object with type and id, the row shows the card's name and loads its
 * photo with Glide. Tapping the card launches an activity in another app, chosen by the sender
 * role and the type code. Otherwise the row shows the message text with emoticons rendered.
 * handleViewMessage relies on onFindViewById having bound the views first, and an unknown type or
 * a failed launch ends in a toast.
 */
package com.easemob.helpdesk.xin;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chat.bean.HDMessage;
import com.chat.mqtt.ChatUtils;
import com.chat.ui.ChatFragment;
import com.easemob.helpdesk.adapter.ChatAdapter;
import com.easemob.helpdesk.utils.CommonUtils;
import com.easemob.helpdesk.utils.SimpleCommonUtils;
import com.easemob.helpdesk.widget.chatrow.BaseViewHolder;
import com.hyphenate.helpdesk.R;

public class SyGoodInfoViewHolder extends BaseViewHolder {

    public TextView tv;
    /**
     * Shows the goods photo only for card messages and is hidden for plain text.
     */
    private ImageView iv;
    private View layout;

    public SyGoodInfoViewHolder(ChatFragment chatFragment, ChatAdapter chatAdapter, View view) {
        super(chatFragment, chatAdapter, view);
    }

    @Override
    protected void onFindViewById() {
        // pb is inherited from BaseViewHolder and bound here to the sending-progress view.
        pb = findViewById(R.id.pb_sending);
        tv = findViewById(R.id.tv_chatcontent);
        iv = findViewById(R.id.iv_chatcontent);
        layout = findViewById(R.id.tv_chatcontent_layout);
    }

    @Override
    public void handleViewMessage(HDMessage hdMessage, int position) {
        // Non-text messages return before any view is touched, so the views keep whatever an
        // earlier bind set.
        if (hdMessage.getType() != HDMessage.Type.TXT) {
            return;
        }

        if (SyMessageUtils.isGoodInfo(hdMessage)) {
            // Both branches set the image visibility and the click listener, so neither keeps
            // state from an earlier bind of this holder.
            iv.setVisibility(View.VISIBLE);

            // isGoodInfo has already confirmed this object exists with type and id; a missing name
            // or photoUrl key makes getString return null.
            JSONObject jsonObject = SyMessageUtils.getGoodInfo(hdMessage);
            tv.setText(jsonObject.getString("name"));
            Glide.with(context).load(jsonObject.getString("photoUrl")).into(iv);

            // The listener captures the object parsed for this bind, so a tap always uses the card
            // shown at that time.
            layout.setOnClickListener(view -> onClick(jsonObject));
        } else {
            iv.setVisibility(View.GONE);
            layout.setOnClickListener(view -> {
                //do nothing, int this will block hierarchy view event underneath. otherwise click the empty view will trigger the underneath hierarchy view's on click event.
            });
            // The raw text body is converted first, then emoticons in it are rendered into tv.
            String txtBody = CommonUtils.convertStringByMessageText(hdMessage.getTxtContent());
            SimpleCommonUtils.spannableEmoticonFilter(this.tv, txtBody);
        }
    }

    /**
     * A missing type or id key reads as null; a null type matches no code and ends in the
     * unsupported-type toast.
     */
    private void onClick(JSONObject msg) {
        // The sender role picks the target app. The user side opens a "dkgc" activity, the
        // designer side one in com.rendanex.sy.design, and each maps type codes differently.
        if (ChatUtils.isFromRoleIsUser()) {
            onGeneralGoodInfo(msg.getString("type"), msg.getString("id"));
        } else {
            onDesignerClickGoGoodInfo(msg.getString("type"), msg.getString("id"));
        }
    }

    private void onGeneralGoodInfo(String type, String id) {
        //type(1-商品详情,2-订单详情,3-退款详情),id(记录唯一标识)
        Intent intent;
        // For example, type "2" with id "88" targets the order detail activity with
        // OrderDetailActivity_ExtraOrderID set to "88".
        if ("1".equals(type)) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.hitrobotgroup.hiiri.nobody.dkgc",
                    "com.rendanex.sy.activity.good.GoodDetailActivity"));
            intent.putExtra("GoodDetailActivity_ExtraGoodId", id);
        } else if ("2".equals(type)) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.hitrobotgroup.hiiri.nobody.dkgc",
                    "com.rendanex.sy.activity.order.OrderDetailActivity"));
            intent.putExtra("OrderDetailActivity_ExtraOrderID", id);
        } else if ("3".equals(type)) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.hitrobotgroup.hiiri.nobody.dkgc",
                    "com.rendanex.sy.activity.order.OrderRefundDetailActivity"));
            intent.putExtra("OrderRefundDetailActivity_ExtraRefundId", id);
        } else {
            // Any other code, null included, leaves no intent, so the unsupported-type toast is
            // shown.
            intent = null;
        }

        if (intent == null) {
            toast("不支持的消息类型");
            return;
        }

        // Any exception from launching, such as the target app being absent, is caught and a
        // toast is shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            toast("无法打开该页面");
        }
    }

    private void onDesignerClickGoGoodInfo(String type, String id) {
        // A null class name means getDesignerCls knows no activity for this code.
        String cls = getDesignerCls(type);
        if (cls == null) {
            toast("不支持的消息类型");
            return;
        }

        Intent intent;
        try {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.rendanex.sy.design", cls));
            // Every designer target receives the id under this one extra key, whichever activity
            // was chosen.
            intent.putExtra("RawMaterialDetailActivity_ExtraID", id);

            context.startActivity(intent);
        } catch (Exception e) {
            toast("无法打开该页面");
            return;
        }
    }

    /**
     * Only the codes 1 and 100 through 104 map to a class name; any other value, null included,
     * returns null. For example, "103" gives the pack detail activity.
     */
    private String getDesignerCls(String type) {
        if ("1".equals(type)) {
            return "com.rendanex.sy.activity.shopmall.GoodDetailActivity";
        }

        if ("100".equals(type)) {
            return "com.rendanex.sy.activity.customize.RawMaterialDetailActivity";
        }

        if ("101".equals(type)) {
            return "com.rendanex.sy.activity.customize.StyleDetailActivity";
        }

        if ("102".equals(type)) {
            return "com.rendanex.sy.activity.shopmall.SlingDetailActivity";
        }

        if ("103".equals(type)) {
            return "com.rendanex.sy.activity.shopmall.PackDetailActivity";
        }

        if ("104".equals(type)) {
            return "com.rendanex.sy.activity.shopmall.CashCardDetailActivity";
        }

        return null;
    }
}
