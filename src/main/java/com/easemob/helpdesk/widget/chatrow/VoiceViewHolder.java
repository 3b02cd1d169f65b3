/*
 * Binds a voice chat row and plays its audio on tap. The message's text content is the audio URL,
 * and the clip is stored in the voice path under the URL's MD5, downloaded when absent. Progress
 * drives the row: 4 means playing and runs the bubble animation, 3 is set when playback stops or
 * ends, and 1 or 2 show the unread marker.
 */
package com.easemob.helpdesk.widget.chatrow;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.bean.HDMessage;
import com.chat.ui.ChatFragment;
import com.chat.ui.NetUtils;
import com.chat.util.PathUtil;
import com.chat.util.StringUtil;
import com.easemob.helpdesk.adapter.ChatAdapter;
import com.easemob.helpdesk.recorder.MediaManager;
import com.hyphenate.helpdesk.R;

import java.io.File;

public class VoiceViewHolder extends BaseViewHolder {

    public View lengthView;
    public TextView tvLength;
    public ImageView ivStatus;
    public TextView tvNick;
    public ImageView ivReadStatus;
    private View animView;

    public VoiceViewHolder(ChatFragment fragment, ChatAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onFindViewById() {
        lengthView = findViewById(R.id.id_recorder_length);
        tvLength = findViewById(R.id.tv_length);
        pb = findViewById(R.id.pb_sending);
        ivStatus = findViewById(R.id.msg_status);
        tvNick = findViewById(R.id.tv_userid);
        ivReadStatus = findViewById(R.id.iv_unread_voice);
        animView = findViewById(R.id.id_recorder_anim);
    }


    @Override
    public void handleViewMessage(HDMessage message, int position) {
        String url = message.getTxtContent();
        if (url == null) {
            return;
        }

        int len = message.getExtJson().getInteger("length");

        // A negative length or a length of exactly 100 is shown as 0, which hides the seconds
        // label.
        if (len < 0 || len == 100) {
            len = 0;
        }

        if (len > 0) {
            tvLength.setText(len + "\"");
            tvLength.setVisibility(View.VISIBLE);
        }else {
            tvLength.setVisibility(View.INVISIBLE);
        }
        // Width grows by a sixtieth of mMaxItemWidth per second, capped at mMaxItemWidth: with a
        // max of 600, len 30 adds 300 and len 90 adds 600, both on top of mMinItemWidth.
        lengthView.getLayoutParams().width = (int) (adapter.mMinItemWidth+Math.min(adapter.mMaxItemWidth / 60f * len ,adapter.mMaxItemWidth));

        File file = new File(PathUtil.getInstance(null).getVoicePath(), StringUtil.md5(url));
        if (!file.exists()) {
            //download file;
            NetUtils.downFile(message.getTxtContent(), (result) -> {
                message.setProgress(1);
                adapter.notifyItemChanged(position);
            });
        }

        if (ivReadStatus != null) {
            if (message.getProgress() == 2 || message.getProgress() == 1) {
                ivReadStatus.setVisibility(View.VISIBLE);
            } else {
                ivReadStatus.setVisibility(View.GONE);
            }
        }

        if (message.isSend()) {
            animView.setBackgroundResource(R.drawable.voice_to_icon);
        } else {
            animView.setBackgroundResource(R.drawable.voice_from_icon);
        }

        // The cast needs both voice drawables to be animation drawables.
        AnimationDrawable drawable = (AnimationDrawable) animView.getBackground();

        if (message.getProgress() == 4) {
            drawable.start();
        } else {
            drawable.stop();
        }

        lengthView.setOnClickListener((view) -> clickVoiceItem(view, position,file,message));
    }

    private void clickVoiceItem(View view, int position,File f,HDMessage message) {
        boolean ischanged = false;
        // Read before the loop, because the loop also resets this message to 3 if it is playing.
        boolean wasPlaying = message.getProgress() == 4;
        // Resets every playing voice message to 3 so no other row keeps animating; one full
        // refresh covers all changes.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            HDMessage msg = adapter.getItem(i);
            if (msg.getType() == HDMessage.Type.VOICE && msg.getProgress() == 4) {
                msg.setProgress(3);
                ischanged = true;
            }
        }

        if (ischanged) {
            adapter.notifyDataSetChanged();
        }

        // Playback runs only when the message has SUCCESS status and the local file exists;
        // otherwise a downloading toast is shown.
        if (message.getStatus() == HDMessage.Status.SUCCESS && f.exists()) {

            if (wasPlaying) {
                MediaManager.pause();
                //change to normal prgress
                message.setProgress(3);
                adapter.notifyItemChanged(position);
            } else {
                // start a anim
                message.setProgress(4);
                adapter.notifyItemChanged(position);

                // The completion callback returns the message to 3 and refreshes the row, stopping
                // its animation.
                MediaManager.playSound(context, f.getAbsolutePath(), mp -> {
                    message.setProgress(3);
                    adapter.notifyItemChanged(position);
                });
            }
        } else {
            toast("下载中...");
        }
    }

}
