/*
 * Base for chat list rows. The constructor stores the fragment and adapter, looks up the shared
 * avatar and time views, and then calls onFindViewById so a subclass can find its own views. The
 * adapter calls handleMessage, which does the shared binding and then hands off to
 * handleViewMessage for the row's own content.
 */
package com.easemob.helpdesk.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chat.bean.HDMessage;
import com.chat.ui.ChatFragment;
import com.easemob.helpdesk.adapter.ChatAdapter;
import com.hyphenate.helpdesk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Binds what every row shares: the sender's avatar, the time (shown when five minutes or more
 * passed since the row above) and the sending progress (shown until the message is SUCCESS).
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public ChatFragment chatFragment;
    public ChatAdapter adapter;
    /**
     * Never set here. Only a subclass that assigns it in onFindViewById gets the progress display.
     */
    protected View pb;
    protected ImageView ivAvatar;
    protected TextView tvTime;

    public BaseViewHolder(ChatFragment chatFragment, ChatAdapter adapter, View itemView) {
        super(itemView);
        this.chatFragment = chatFragment;
        this.adapter = adapter;
        this.context = itemView.getContext();
        // Either view may be absent from a row layout; handleMessage checks each one for null.
        ivAvatar = findViewById(R.id.iv_userhead);
        tvTime = findViewById(R.id.timestamp);
        // Runs during the base constructor, before subclass field initializers. A subclass field
        // assigned here must not also carry an initializer, or the initializer would overwrite the
        // value.
        onFindViewById();
    }

    protected abstract void onFindViewById();

    public abstract void handleViewMessage(HDMessage message, int position);

    public void handleMessage(HDMessage message, int position) {
        if (ivAvatar != null) {
            Glide.with(context).load(AvatarUtils.getUserAvatar(message))
                    .apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar))
                    .into(ivAvatar);
        }
        if (tvTime != null) {
            // Compares with the previous row from the adapter, e.g. for rows at 10:00, 10:04 and
            // 10:09 the second hides its time (4 minutes) and the third shows it (5 minutes). The
            // first row always shows its time.
            if (position == 0 || message.getTimestamp() - adapter.getItem(position - 1).getTimestamp() >= 5 * 60 * 1000) {
                tvTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getTimestamp())));
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
        }
        if (pb != null) {
            // Only SUCCESS hides the view; every other status shows it.
            pb.setVisibility(message.getStatus() == HDMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);
        }
        handleViewMessage(message, position);
    }

    protected <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void toast(String content) {
        chatFragment.toast(content);
    }
}
