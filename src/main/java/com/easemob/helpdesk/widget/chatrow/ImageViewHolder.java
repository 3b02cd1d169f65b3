/*
 * Binds an image chat row, using the message's text content as the image URL. A tap opens
 * LargePictureActivity with that one URL. The bubble loads a local file named by the URL's MD5 in
 * the Glide path when it exists, and otherwise loads the URL itself.
 */
package com.easemob.helpdesk.widget.chatrow;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chat.bean.HDMessage;
import com.chat.ui.ChatFragment;
import com.chat.util.PathUtil;
import com.chat.util.StringUtil;
import com.easemob.helpdesk.adapter.ChatAdapter;
import com.easemob.helpdesk.widget.BubbleImageView;
import com.hyphenate.helpdesk.R;
import com.selvovel.common.keep.activity.LargePictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageViewHolder extends BaseViewHolder{

    public BubbleImageView bImageView;
    public TextView tvPercentage;
    public ImageView ivStatus;
    public TextView tvUserNick;

    public ImageViewHolder(ChatFragment fragment, ChatAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onFindViewById() {
        bImageView = findViewById(R.id.iv_sendPicture);
        tvPercentage = findViewById(R.id.percentage);
        // pb is inherited from BaseViewHolder and here points at the loading layout.
        pb = findViewById(R.id.ll_loading);
        ivStatus = findViewById(R.id.msg_status);
        tvUserNick = findViewById(R.id.tv_userid);
    }


    @Override
    public void handleViewMessage(HDMessage message, int position) {
        bImageView.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.setClass(chatFragment.getActivity(), LargePictureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The list holds exactly one entry, the message's text content.
            intent.putStringArrayListExtra(LargePictureActivity.ExtraImgUrls, new ArrayList<>(Arrays.asList(message.getTxtContent())));
            chatFragment.startActivity(intent);
        });

        String imagePath = PathUtil.getGlidePath(context);
        if (imagePath != null) {
            // The file name is the MD5 of the URL, so the same URL always maps to the same file.
            File imgFile = new File(imagePath, StringUtil.md5(message.getTxtContent()));
            if (imgFile.exists()) {
                Glide.with(chatFragment).load(imgFile).into(bImageView);
                return;
            }
        }
        // Reached when no Glide path is available or no file exists for this URL.
        Glide.with(chatFragment).load(message.getTxtContent()).into(bImageView);
    }
}
