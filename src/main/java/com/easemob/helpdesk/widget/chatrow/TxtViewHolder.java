/*
 * Binds a text chat row by converting the message text and passing it through the emoticon filter
 * into the content TextView.
 */
package com.easemob.helpdesk.widget.chatrow;

import android.view.View;
import android.widget.TextView;

import com.chat.bean.HDMessage;
import com.chat.ui.ChatFragment;
import com.easemob.helpdesk.adapter.ChatAdapter;
import com.easemob.helpdesk.utils.CommonUtils;
import com.easemob.helpdesk.utils.SimpleCommonUtils;
import com.hyphenate.helpdesk.R;

public class TxtViewHolder extends BaseViewHolder {

    public TextView tv;

    public TxtViewHolder(ChatFragment fragment, ChatAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onFindViewById() {
        // pb, inherited from BaseViewHolder, is the sending indicator here.
        pb = findViewById(R.id.pb_sending);
        tv =  findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void handleViewMessage(HDMessage message, int position) {
        // Rows bound with a non-text message keep whatever text the view already shows.
        if (message.getType() != HDMessage.Type.TXT) {
            return;
        }
        String txt = CommonUtils.convertStringByMessageText(message.getTxtContent());
        SimpleCommonUtils.spannableEmoticonFilter(tv, txt);
    }
}
