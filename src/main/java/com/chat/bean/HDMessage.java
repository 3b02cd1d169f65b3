/*
 * Builds and describes one chat message that travels as JSON over MQTT. The static factories stamp
 * the current user pair from ChatUtils, the current time and Send, then fill the content for their
 * type. Command messages carry a numeric code and a payload in extJson. A history message wraps
 * stored rows converted by DaoBeanUtils. getJsonObject produces the wire form, and the setters
 * that take strings map the transmitted codes back to enums. status, progress and sendToken are
 * local sending state that fastjson never writes or reads.
 */
package com.chat.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.chat.dao.DaoBeanUtils;
import com.chat.dao.HDMessageDaoBean;
import com.chat.mqtt.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

/**
 * 聊天消息，以 JSON 文本经 MQTT 收发；type 与 direct 以数字代码传输。
 */
public class HDMessage {

    public enum Type {
        TXT(1), IMAGE(2), VOICE(3), CMD(4), HISTORY(5);

        /**
         * The numeric code written into the JSON. toString gives it as text, e.g. IMAGE prints
         * "2", which is what setType matches.
         */
        public int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public enum Direct {
        Send("1"), Receive("2");

        /**
         * The code text written as direct, "1" or "2", which setDirect reads back.
         */
        private String value;

        Direct(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum Status {
        INPROGRESS, SUCCESS
    }

    private HDMessageUser fromUser;
    private HDMessageUser toUser;
    private Type type;
    private String txtContent;
    private JSONObject extJson;
    private long timestamp;
    private Direct direct;
    private List<HDMessage> historyMessage;

    /**
     * Ignored by fastjson in both directions, so a parsed message also starts as INPROGRESS.
     */
    @JSONField(serialize = false, deserialize = false)
    private Status status = Status.INPROGRESS;
    @JSONField(serialize = false, deserialize = false)
    private int progress;
    @JSONField(serialize = false, deserialize = false)
    private IMqttDeliveryToken sendToken;

    /**
     * Shared by every outgoing factory. Sender and receiver are read from ChatUtils when the
     * message is built, not when it is sent.
     */
    private static HDMessage createSendMessage(Type type) {
        HDMessage message = new HDMessage();
        message.type = type;
        message.fromUser = ChatUtils.getFromUser();
        message.toUser = ChatUtils.getToUser();
        message.timestamp = System.currentTimeMillis();
        message.direct = Direct.Send;
        return message;
    }

    public static HDMessage createSendTextMessage(String content) {
        HDMessage message = createSendMessage(Type.TXT);
        message.txtContent = content;
        return message;
    }

    public static HDMessage createSendImageMessage(String url) {
        HDMessage message = createSendMessage(Type.IMAGE);
        message.txtContent = url;
        return message;
    }

    public static HDMessage createSendVoiceMessage(String url, int length) {
        HDMessage message = createSendMessage(Type.VOICE);
        message.txtContent = url;
        // The voice length goes in extJson under "length", e.g. length 3 gives {"length":3}.
        message.extJson = new JSONObject().fluentPut("length", length);
        return message;
    }

    /** extJson.type: 1 个人资料，2 清除记录，3 请求记录，4 聊天冲突，5 转接 */
    private static HDMessage createCmdMessage(int cmdType, Object data) {
        // Wraps the code and payload as {"type": code, "data": payload}, e.g.
        // createCmdHistoryMessageRequest(t) gives {"type":3,"data":{"time":t}}.
        HDMessage message = createSendMessage(Type.CMD);
        message.extJson = new JSONObject().fluentPut("type", cmdType).fluentPut("data", data);
        return message;
    }

    public static HDMessage createCmdClearHistoryMessage() {
        return createCmdMessage(2, null);
    }

    public static HDMessage createCmdHistoryMessageRequest(long time) {
        return createCmdMessage(3, new JSONObject().fluentPut("time", time));
    }

    public static HDMessage createCmdOnConflictMessage() {
        return createCmdMessage(4, null);
    }

    public static HDMessage createCmdTransferMessage(HDMessageUser user) {
        // The transfer target goes in data as the fastjson tree of the user.
        return createCmdMessage(5, JSON.toJSON(user));
    }

    /**
     * Converts each stored row back to a message through DaoBeanUtils and keeps the list's order.
     * An empty list gives an empty history. A null list throws when the loop starts.
     */
    public static HDMessage createHistoryMessage(List<HDMessageDaoBean> list) {
        HDMessage message = createSendMessage(Type.HISTORY);
        message.historyMessage = new ArrayList<>();
        for (HDMessageDaoBean item : list) {
            message.historyMessage.add(DaoBeanUtils.toBean(item));
        }
        return message;
    }

    /** 发送用的 JSON */
    @JSONField(serialize = false)
    public JSONObject getJsonObject() {
        // Written by hand so that type goes as its number and direct as its code text. Each nested
        // history message is expanded through this same method, so nested histories of any depth
        // are written.
        JSONObject json = new JSONObject();
        json.put("fromUser", JSON.toJSON(fromUser));
        json.put("toUser", JSON.toJSON(toUser));
        json.put("type", type.value);
        json.put("txtContent", txtContent);
        json.put("extJson", extJson);
        json.put("timestamp", timestamp);
        // A null direct is written as null instead of throwing.
        json.put("direct", direct == null ? null : direct.toString());
        // When there is no history, the key is left out entirely.
        if (historyMessage != null) {
            JSONArray array = new JSONArray();
            for (HDMessage item : historyMessage) {
                array.add(item.getJsonObject());
            }
            json.put("historyMessage", array);
        }
        return json;
    }

    /** 列表预览文字 */
    @JSONField(serialize = false)
    public String getText() {
        // Media types show a fixed label instead of the URL held in txtContent. Text and command
        // messages show txtContent as is, which may be null.
        if (type == Type.IMAGE) {
            return "[图片]";
        }
        if (type == Type.VOICE) {
            return "[语音]";
        }
        return txtContent;
    }

    @JSONField(serialize = false)
    public boolean isSend() {
        return direct == Direct.Send;
    }

    public Type getType() {
        return type;
    }

    /** 数字代码，如 "1" 为 TXT */
    public void setType(String type) {
        // Accepts either the numeric code or the enum name, e.g. "2" or "IMAGE" both give IMAGE.
        // An unmatched value leaves type unchanged, which is null on a newly parsed message.
        for (Type item : Type.values()) {
            if (item.toString().equals(type) || item.name().equals(type)) {
                this.type = item;
            }
        }
    }

    public Direct getDirect() {
        return direct;
    }

    /** "1" 发送，"2" 接收 */
    public void setDirect(String direct) {
        // Only "1" or "Send" give Send. Anything else, including null, becomes Receive.
        this.direct = "1".equals(direct) || "Send".equals(direct) ? Direct.Send : Direct.Receive;
    }

    public void setDirect2(Direct direct) {
        this.direct = direct;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus2(Status status) {
        this.status = status;
    }

    public HDMessageUser getFromUser() {
        return fromUser;
    }

    public void setFromUser(HDMessageUser fromUser) {
        this.fromUser = fromUser;
    }

    public HDMessageUser getToUser() {
        return toUser;
    }

    public void setToUser(HDMessageUser toUser) {
        this.toUser = toUser;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public JSONObject getExtJson() {
        return extJson;
    }

    public void setExtJson(JSONObject extJson) {
        this.extJson = extJson;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<HDMessage> getHistoryMessage() {
        return historyMessage;
    }

    public void setHistoryMessage(List<HDMessage> historyMessage) {
        this.historyMessage = historyMessage;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public IMqttDeliveryToken getSendToken() {
        return sendToken;
    }

    public void setSendToken(IMqttDeliveryToken sendToken) {
        this.sendToken = sendToken;
    }
}
