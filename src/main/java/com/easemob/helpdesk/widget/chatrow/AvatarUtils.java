/*
 * Caches avatar paths per user id in one static map shared by every caller, filled by explicit
 * adds or lazily from a message's sender.
 */
package com.easemob.helpdesk.widget.chatrow;

import android.text.TextUtils;

import com.chat.bean.HDMessage;
import com.chat.bean.HDMessageUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存头像路径工具
 */

public class AvatarUtils {

    public static Map<String, String> list = new HashMap<>();


    public static void addUserAvatar(String userId, String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            list.put(userId, avatar);
        }
    }

    public static String getUserAvatar(HDMessage message) {
        HDMessageUser user = message.getFromUser();
        String avatar = list.get(user.getUserId());
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        }

        // Reached on a miss or an empty entry; the sender's avatar is stored as is, even when
        // empty.
        list.put(user.getUserId(), user.getAvtar());
        return user.getAvtar();
    }
}
