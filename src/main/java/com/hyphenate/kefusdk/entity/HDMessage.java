/*
 * Holds one chat message (ids, sender and receiver, body, times, progress, status, direction and
 * type) and lets it cross Android Parcels. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them, and the three enums travel as ordinals, so the switch cases
 * must match the enum declaration order. The static factories build outgoing messages: each starts
 * from createSendMessage, which returns null when HDClient has no current user, then sets a type
 * and a matching body. compareTo orders messages by timestamp.
 */
package com.hyphenate.kefusdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.entity.user.HDMessageUser;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.messagebody.HDImageMessageBody;
import com.hyphenate.kefusdk.messagebody.HDMessageBody;
import com.hyphenate.kefusdk.messagebody.HDNormalFileMessageBody;
import com.hyphenate.kefusdk.messagebody.HDTextMessageBody;
import com.hyphenate.kefusdk.messagebody.HDVideoMessageBody;
import com.hyphenate.kefusdk.messagebody.HDVoiceMessageBody;
import com.hyphenate.kefusdk.utils.HDLog;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements raw Comparable, so compareTo takes Object and has to check the type itself.
 */
public class HDMessage implements Parcelable, Comparable {

	private long chatGroupId;  //  所属服务会话的id
	private long chatGroupSeqId;  //  该服务会话下的消息递增编号
	private long createDateTime;  //  消息的发送时间
	private long createMicroTimestamp;  //  消息生成的微秒级时间戳
	private String contentType;  //  消息body内容类型
	private JSONObject extJson;  //  消息扩展属性
	private HDMessageUser fromUser;  //  信息发送方的用户类对象
	private int progress;  //  消息的上传或下载等进度
	private boolean isListened;  //  此字段用于语音消息，用以代表该消息是否已收听过
	private boolean isServerMsg;  //	是否为服务端消息
	private HDMessageBody body;  //  消息内容
	private HDMessageUser toUser;  //  信息接受方的用户类对象
	private String messageType;  //  消息组件类型
	private long sessionServiceSeqId;  //  该服务会话下的消息递增编号
	private String msgId;  //	消息的唯一标识
	private long tenantId;  //	该会话所属的租户id
	private String sessionServiceId;  //	服务会话id
	private long timestamp;  //	消息的产生时间
	/**
	 * writeToParcel calls ordinal() on type, status and direct, so all three must be set before a
	 * message is parcelled, or it throws NullPointerException.
	 */
	private Type type;
	private Status status;
	private Direct direct;
	/**
	 * Not written to the Parcel, so a message rebuilt from a Parcel has no callback.
	 */
	private HDDataCallBack messageCallback;  //消息回调
	private boolean isAgentChat; //纯坐席聊天

	public HDMessage(){

	}

	/**
	 * Reads back exactly what writeToParcel wrote, in the same order; changing one side without
	 * the other shifts every later field.
	 */
	protected HDMessage(Parcel in) {
		msgId = in.readString();
		tenantId = in.readLong();
		chatGroupId = in.readLong();
		sessionServiceId = in.readString();
		messageType = in.readString();
		fromUser = in.readParcelable(HDMessageUser.class.getClassLoader());
		toUser = in.readParcelable(HDMessageUser.class.getClassLoader());
		contentType = in.readString();
		body = in.readParcelable(HDMessageBody.class.getClassLoader());
		chatGroupSeqId = in.readLong();
		sessionServiceSeqId = in.readLong();
		createDateTime = in.readLong();
		createMicroTimestamp = in.readLong();
		timestamp = in.readLong();
		progress = in.readInt();
		isListened = in.readByte() != 0;
		isServerMsg = in.readByte() != 0;
		isAgentChat = in.readByte() != 0;
		// Maps the ordinal written by writeToParcel back to Status; a value with no case leaves
		// status null.
		switch (in.readInt()){
			case 0:
				status = Status.SUCCESS;
				break;
			case 1:
				status = Status.FAIL;
				break;
			case 2:
				status = Status.INPROGRESS;
				break;
			case 3:
				status = Status.CREATE;
				break;
		}
		// Same ordinal mapping for Direct: 0 is SEND, 1 is RECEIVE.
		switch (in.readInt()){
			case 0:
				direct = Direct.SEND;
				break;
			case 1:
				direct = Direct.RECEIVE;
				break;
		}
		// Same ordinal mapping for Type; for example IMAGE is written as 1 and read back by case
		// 1.
		switch (in.readInt()){
			case 0:
				type = Type.TXT;
				break;
			case 1:
				type = Type.IMAGE;
				break;
			case 2:
				type = Type.VIDEO;
				break;
			case 3:
				type = Type.LOCATION;
				break;
			case 4:
				type = Type.VOICE;
				break;
			case 5:
				type = Type.FILE;
				break;
			case 6:
				type = Type.CMD;
				break;
		}
		// A null string means no extension JSON was set; if the text cannot be parsed the
		// exception is swallowed and extJson stays null.
		String string =in.readString();
		if (string == null){
			extJson = null;
		}else{
			try {
				extJson = new JSONObject(string);
			} catch (JSONException e) {

			}
		}

	}

	public static final Creator<HDMessage> CREATOR = new Creator<HDMessage>() {
		@Override
		public HDMessage createFromParcel(Parcel in) {
			return new HDMessage(in);
		}

		@Override
		public HDMessage[] newArray(int size) {
			return new HDMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order here defines the Parcel layout the constructor reads.
		dest.writeString(msgId);
		dest.writeLong(tenantId);
		dest.writeLong(chatGroupId);
		dest.writeString(sessionServiceId);
		dest.writeString(messageType);
		dest.writeParcelable(fromUser, flags);
		dest.writeParcelable(toUser, flags);
		dest.writeString(contentType);
		dest.writeParcelable(body, flags);
		dest.writeLong(chatGroupSeqId);
		dest.writeLong(sessionServiceSeqId);
		dest.writeLong(createDateTime);
		dest.writeLong(createMicroTimestamp);
		dest.writeLong(timestamp);
		dest.writeInt(progress);
		dest.writeByte((byte) (isListened ? 1 : 0));
		dest.writeByte((byte) (isServerMsg ? 1 : 0));
		dest.writeByte((byte) (isAgentChat ? 1 : 0));
		// Enums are written as ordinals, e.g. Status.CREATE writes 3, which the constructor's case
		// 3 turns back into CREATE.
		dest.writeInt(status.ordinal());
		dest.writeInt(direct.ordinal());
		dest.writeInt(type.ordinal());
		// Writes null for a missing JSON object so the reader can tell it apart and keep extJson
		// null.
		if (extJson == null){
			dest.writeString(null);
		}else {
			dest.writeString(extJson.toString());
		}
	}

	/**
	 * Constant order is part of the Parcel format, since ordinals are written; inserting or
	 * reordering constants changes what old Parcels decode to.
	 */
	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}
	
	public enum Direct {
        SEND, RECEIVE
    }
	
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	@Override
	public int compareTo(Object another) {
		// Any non-HDMessage argument is treated as equal.
		if (!(another instanceof HDMessage)) {
			return 0;
		}

		HDMessage anotherMessage = (HDMessage) another;
		// Ascending by timestamp: a message at 1000 against one at 2000 returns -1, so sorting
		// puts older messages first.
		if (timestamp > anotherMessage.getTimestamp()) {
			return 1;
		} else if (timestamp < anotherMessage.getTimestamp()) {
			return -1;
		}
		return 0;
	}
	
	
	public HDMessageBody getBody() {
		return body;
	}

	public void setBody(HDMessageBody body) {
		this.body = body;
	}

	public long getChatGroupId() {
		return chatGroupId;
	}

	public void setChatGroupId(long chatGroupId) {
		this.chatGroupId = chatGroupId;
	}

	public long getChatGroupSeqId() {
		return chatGroupSeqId;
	}

	public void setChatGroupSeqId(long chatGroupSeqId) {
		this.chatGroupSeqId = chatGroupSeqId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(long createDateTime) {
		this.createDateTime = createDateTime;
	}

	public long getCreateMicroTimestamp() {
		return createMicroTimestamp;
	}

	public void setCreateMicroTimestamp(long createMicroTimestamp) {
		this.createMicroTimestamp = createMicroTimestamp;
	}

	public JSONObject getExtJson() {
		return extJson;
	}

	public void setExtJson(JSONObject extJson) {
		this.extJson = extJson;
	}

	public HDMessageUser getFromUser() {
		return fromUser;
	}

	public void setFromUser(HDMessageUser fromUser) {
		this.fromUser = fromUser;
	}

	public boolean isListened() {
		return isListened;
	}

	public void setListened(boolean isListened) {
		this.isListened = isListened;
	}
	
	public boolean isServerMsg() {
		return isServerMsg;
	}

	public void setServerMsg(boolean isServerMsg) {
		this.isServerMsg = isServerMsg;
	}
	
	public HDDataCallBack getMessageCallback() {
		return messageCallback;
	}

	public void setMessageCallback(HDDataCallBack messageCallback) {
		this.messageCallback = messageCallback;
	}


	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getSessionServiceId() {
		return sessionServiceId;
	}

	public void setSessionServiceId(String sessionServiceId) {
		this.sessionServiceId = sessionServiceId;
	}

	public long getSessionServiceSeqId() {
		return sessionServiceSeqId;
	}

	public void setSessionServiceSeqId(long sessionServiceSeqId) {
		this.sessionServiceSeqId = sessionServiceSeqId;
	}
	
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public long getTenantId() {
		return tenantId;
	}

	public void setTenantId(long tenantId) {
		this.tenantId = tenantId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public HDMessageUser getToUser() {
		return toUser;
	}

	public void setToUser(HDMessageUser toUser) {
		this.toUser = toUser;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public boolean isAgentChat() {
		return isAgentChat;
	}

	public void setAgentChat(boolean agentChat) {
		isAgentChat = agentChat;
	}

	/**
	 * Getter for direct; named without the get prefix.
	 */
	public Direct direct() {
		return direct;
	}
	
	public void setDirect(Direct direct) {
	    this.direct = direct;
	}

	/**
	 * Returns null when there is no current user; otherwise a TXT message whose body wraps the
	 * given content.
	 */
	public static HDMessage createSendTextMessage(String content){
		HDMessage message = createSendMessage();
		if (message == null){
			return null;
		}
		message.setType(Type.TXT);
		HDTextMessageBody body = new HDTextMessageBody(content);
		message.setBody(body);
		return message;
	}

	/**
	 * Returns null if the path is null, the file does not exist, or there is no current user.
	 */
	public static HDMessage createSendFileMessage(String filePath){
		if (filePath == null){
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()){
			return null;
		}
		HDMessage message =createSendMessage();
		if (message == null){
			return null;
		}
		message.setType(Type.FILE);
		HDNormalFileMessageBody body = new HDNormalFileMessageBody(file);
		message.setBody(body);
		return message;
	}

	/**
	 * The path is not checked for existence here; the voice body gets the File it names and the
	 * given length.
	 */
	public static HDMessage createSendVoiceMessage(String path, int length){
		HDMessage message = createSendMessage();
		if (message == null){
			return null;
		}
		message.setType(Type.VOICE);
		HDVoiceMessageBody body = new HDVoiceMessageBody(new File(path),length);
		message.setBody(body);
		return message;
	}

	/**
	 *
	 * @param filePath 视频文件路径
	 * @param thumbPath 缩略图路径
	 * @param length 视频长度
	 * @return HDMessage
	 */
	public static HDMessage createVideoSendMessage(String filePath,String thumbPath,int length){
		// Existence is checked before looking up the user, so a missing file logs an error and
		// returns null even when a user is logged in.
		File file = new File(filePath);
		if (!file.exists()) {
			HDLog.e("Message", "video file does not exist");
			return null;
		}

		HDMessage message = createSendMessage();
		if (message == null){
			return null;
		}
		message.setType(Type.VIDEO);
		HDVideoMessageBody body = new HDVideoMessageBody();
		body.setLocalPath(filePath);
		body.setThumbLocalPath(thumbPath);
		body.setDuation(length);
		// The body's file length is read from the file on disk at creation time.
		body.setFileLenth(file.length());
		message.setBody(body);
		return message;
	}

	/**
	 * The body is built from the path without an existence check; the type is IMAGE.
	 */
	public static HDMessage createSendImageMessage(String path){
		HDMessage message = createSendMessage();
		if (message == null){
			return null;
		}
		HDImageMessageBody body = new HDImageMessageBody(new File(path));
		message.setType(Type.IMAGE);
		message.setBody(body);
		return message;
	}

	/**
	 * Common base for every send factory: fills sender, tenant, message and content types, CREATE
	 * status, SEND direction, a random id and the current time; returns null when HDClient has no
	 * current user.
	 */
	private static HDMessage createSendMessage(){
		HDUser hdUser = HDClient.getInstance().getCurrentUser();
		if (hdUser == null){
			return null;
		}
		HDMessage message = new HDMessage();
		message.setFromUser(hdUser);
		// The tenant comes from the current user, so the message belongs to that user's tenant.
		message.setTenantId(hdUser.getTenantId());
		message.setChatGroupId(0);
		message.setMessageType("ChatMessage");
		message.setContentType("application/easemob-msg");
		message.setStatus(Status.CREATE);
		// A fresh random UUID per call gives each outgoing message its own id.
		message.setMsgId(UUID.randomUUID().toString());
		// One clock reading feeds both timestamp and createDateTime so the two always match on a
		// new message.
		long currentTime = System.currentTimeMillis();
		message.setTimestamp(currentTime);
		message.setCreateDateTime(currentTime);
		message.setDirect(Direct.SEND);
		return message;
	}

}
