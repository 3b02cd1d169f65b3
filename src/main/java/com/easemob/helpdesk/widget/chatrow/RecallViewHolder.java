/*
 * Row for a withdrawn message. Instead of the content, it shows one fixed line chosen by
 * direction, telling whether the user or the other side withdrew it.
 */
package com.easemob.helpdesk.widget.chatrow;

import android.view.View;
import android.widget.TextView;

import com.chat.bean.HDMessage;
import com.chat.ui.ChatFragment;
import com.easemob.helpdesk.adapter.ChatAdapter;
import com.hyphenate.helpdesk.R;

public class RecallViewHolder extends BaseViewHolder {

    public TextView tv;

    public RecallViewHolder(ChatFragment fragment, ChatAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onFindViewById() {
        // Called from the base constructor, so tv is set before any bind.
        tv = findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void handleViewMessage(HDMessage message, int position) {
        tv.setText(message.isSend() ? "你撤回了一条消息" : "对方撤回了一条消息");
    }
}
