/*
 * Fills avatar and nickname views for chat messages, sessions and users from an in-memory cache of
 * user records keyed by user id. The cache is seeded once with the logged-in user, grows from user
 * data carried in message extensions, and is also filled by ChatUserProfileUtils after a network
 * fetch. On a cache miss the views get a default avatar and empty text, and ChatUserProfileUtils
 * is started to load the real data. Views are tagged with the pending user id, so an async result
 * is applied only if the view was not rebound in the meantime.
 */
package com.rendanex.sy.kefu;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.helpdesk.xin.UserProfileProvider;
import com.rendanex.sy.R;
import com.hyphenate.kefusdk.entity.HDMessage;
import com.hyphenate.kefusdk.entity.HDSession;
import com.hyphenate.kefusdk.entity.user.HDMessageUser;
import com.selvovel.common.ease.MessageUserExtra;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;

import java.util.HashMap;
import java.util.Map;

public class ChatUserProfileProvider implements UserProfileProvider {
    /**
     * Lives as long as the provider and is never evicted; a later addUserData for the same id
     * replaces the earlier entry.
     */
    private final Map<String, UserBean.DataBean> userDatas = new HashMap<>();
    /**
     * Set only once a current user was actually found, so a call made before login is retried on
     * the next lookup.
     */
    private boolean hasAddCurrentUser;

    public void addUserData(UserBean.DataBean data) {
        // Null records and records with an empty id are ignored, so the map never holds an empty
        // key.
        if (data==null|| TextUtils.isEmpty(data.getUserId()))
            return;
        userDatas.put(data.getUserId(), data);
    }

    private void checkAddCurrentUser() {
        if (hasAddCurrentUser)
            return;
        UserBean.DataBean userBean = UserBeanUtils.getUserBean();
        if (userBean != null) {
            addUserData(userBean);
            hasAddCurrentUser = true;
        }
    }

    /**
     * Reads the "HRGsy" extension field, turns "&quot;" back into quotes and parses it. Returns
     * null when the field is missing or unparseable, or has an empty user id. Exceptions are
     * printed, not thrown.
     */
    public static MessageUserExtra getDesignInfo(HDMessage message) {
        try {
            JSONObject extJson = message.getExtJson();
            String designInfo = extJson.getString("HRGsy");
            // Turns escaped quotes back into JSON, so {&quot;userId&quot;:&quot;7&quot;} becomes
            // {"userId":"7"} before parsing.
            String replace = designInfo.replaceAll("&quot;", "\"");
            MessageUserExtra messageUserExtra = JSONObject.parseObject(replace, MessageUserExtra.class);
            if (!TextUtils.isEmpty(messageUserExtra.getUserId())) {
                return messageUserExtra;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    @Override
    public void setNickAndAvatar(Context context, HDMessage message, ImageView imageView, TextView textView) {
        // Runs on each call so the logged-in user is resolved from the cache once it becomes
        // available.
        checkAddCurrentUser();
        UserBean.DataBean data = null;
        MessageUserExtra designInfo = getDesignInfo(message);
        if (designInfo != null) {
            data = userDatas.get(designInfo.getUserId());
            // On a cache miss the extension data becomes the cached record, so later messages from
            // the same user skip the parsing work and the network fetch.
            if (data == null) {
                data = new UserBean.DataBean();
                data.setUserId(designInfo.getUserId());
                data.setNickName(designInfo.getNickName());
                data.setAvatarUrl(designInfo.getAvatar());
                userDatas.put(designInfo.getUserId(), data);
            }
        }
        // This branch is reached only when the message carries no usable extension data.
        if (data == null) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_avatar));
            if (textView != null)
                textView.setText("");
            MessageUserExtra designInfo11 = getDesignInfo(message);
            if (designInfo11 != null)
                /**
                 * 获取用户信息
                 */
                new ChatUserProfileUtils(designInfo11.getUserId(), context, imageView, textView);
        } else {
            // Clearing the tag makes any fetch still pending for this view skip its update,
            // because its tag comparison now fails and cannot overwrite the cached data shown
            // here.
            imageView.setTag(R.id.TagGlideImgId, null);
            GlideInit.initUser(context, data.getAvatarUrl()).into(imageView);
            if (textView != null) {
                textView.setTag(R.id.TagGlideImgId, null);
                textView.setText(data.getNickName());
            }
        }
    }

    @Override
    public void setNickAndAvatar(Context context, HDSession session, ImageView imageView, TextView textView) {
        setNickAndAvatar(context,session.getUser(),imageView,textView);
    }

    @Override
    public void setNickAndAvatar(Context context, HDMessageUser user, ImageView imageView, TextView textView) {
        checkAddCurrentUser();
        // getNicename is used as the cache key, so it must hold the same value as the user ids
        // stored by addUserData.
        final String userID = user.getNicename();
        UserBean.DataBean data = userDatas.get(userID);
        if (data == null) {
            // Unlike the message overload, this overload accepts null views and skips them.
            if (imageView != null)
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_avatar));

            if (textView != null)
                textView.setText("");

            /**
             * 获取用户信息
             */
            new ChatUserProfileUtils(userID, context, imageView, textView);
        } else {
            if (imageView != null) {
                // Clearing the tag stops a pending fetch for a recycled view from replacing this
                // user's avatar.
                imageView.setTag(R.id.TagGlideImgId, null);
                GlideInit.initUser(context, data.getAvatarUrl()).into(imageView);
            }
            if (textView != null) {
                textView.setTag(R.id.TagGlideImgId, null);
                textView.setText(data.getNickName());
            }
        }

    }
}
