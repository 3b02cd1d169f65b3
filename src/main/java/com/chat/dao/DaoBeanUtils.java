/*
 * Converts chat messages between the in-memory HDMessage and the flat HDMessageDaoBean row stored
 * by greenDAO. Sender and receiver are split into prefixed columns, and the extension object
 * becomes JSON text. toBean also derives the message direction by comparing with
 * ChatUtils.getFromUser(), so a current user must be available before messages are read back.
 */
package com.chat.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chat.bean.HDMessage;
import com.chat.bean.HDMessageUser;
import com.chat.mqtt.ChatUtils;

public class DaoBeanUtils {

    public static HDMessage toBean(HDMessageDaoBean in) {
        HDMessage hdMessage = new HDMessage();
        // A null or empty stored string leaves extJson unset instead of parsing it.
        if (!TextUtils.isEmpty(in.getExtJson())) {
            hdMessage.setExtJson(JSONObject.parseObject(in.getExtJson()));
        }

        HDMessageUser fromUser = new HDMessageUser();
        fromUser.setNicename(in.getFromNicename());
        fromUser.setAvtar(in.getFromAvtar());
        fromUser.setUserId(in.getFromUserId());
        hdMessage.setFromUser(fromUser);

        HDMessageUser touser = new HDMessageUser();
        touser.setNicename(in.getToNicename());
        touser.setAvtar(in.getToAvtar());
        touser.setUserId(in.getToUserId());
        hdMessage.setToUser(touser);

        // "1": sent by the current user, "2": received
        hdMessage.setDirect(ChatUtils.getFromUser().getUserId().equals(in.getFromUserId()) ? "1" : "2");

        hdMessage.setTimestamp(in.getTimestap());
        // The stored int type becomes its decimal string, for example 1 becomes "1".
        hdMessage.setType(String.valueOf(in.getType()));
        hdMessage.setTxtContent(in.getTxtContent());

        return hdMessage;
    }

    /**
     * id is never set, so the bean has no key, and inserting it always creates a new row. isRead
     * is also left at 0.
     */
    public static HDMessageDaoBean toDaoBean(HDMessage in) {
        HDMessageDaoBean hdMessageDaoBean = new HDMessageDaoBean();
        // A message without an ext object stores a NULL column, which toBean then skips.
        if (in.getExtJson() != null) {
            hdMessageDaoBean.setExtJson(in.getExtJson().toJSONString());
        }
        // Both getFromUser() and getToUser() are dereferenced, so a message needs both users set
        // before it can be stored.
        hdMessageDaoBean.setFromAvtar(in.getFromUser().getAvtar());
        hdMessageDaoBean.setFromNicename(in.getFromUser().getNicename());
        hdMessageDaoBean.setFromUserId(in.getFromUser().getUserId());

        hdMessageDaoBean.setToAvtar(in.getToUser().getAvtar());
        hdMessageDaoBean.setToNicename(in.getToUser().getNicename());
        hdMessageDaoBean.setToUserId(in.getToUser().getUserId());

        hdMessageDaoBean.setTimestap(in.getTimestamp());

        // Stores the type's value field as the int column, which toBean turns back into a string.
        hdMessageDaoBean.setType(in.getType().value);
        hdMessageDaoBean.setTxtContent(in.getTxtContent());
        return hdMessageDaoBean;
    }

}
