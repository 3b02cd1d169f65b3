/*
 * Holds one conversation entry (visitor user, unread state, last message and its text, channel
 * details and a nested customer record) and passes it through Android Parcels. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, including the nested
 * HDMessage and CustomerInfo parcelables. compareTo sorts sessions newest first, taking the time
 * of the last message when there is one and the session's creation time otherwise.
 */
package com.hyphenate.kefusdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.kefusdk.entity.user.HDMessageUser;

/**
 * Implements raw Comparable, so compareTo checks the argument's type itself.
 */
public class HDSession implements Parcelable, Comparable {
	private long chatGroupId;  //  所属服务会话的id
	private long  createDateTime;  //  会话创建时间
	private boolean  hasUnReadMessage;  //  是否有未读取的消息
	/**
	 * Parcelled as a nested HDMessage, so when set it must satisfy HDMessage's parcel rules; also
	 * drives the sort order in compareTo.
	 */
	private HDMessage lastChatMessage;  //  最后一条消息
	private String lastMsgBody;  //	最后的消息内容
	private String niceName;  //  昵称
	private String originType;  //  会话来源类型
	private String serviceSessionId;  //  服务会话id
	private String  techChannelId;  //  渠道id
	private String techChannelName;  //  渠道名称
	private String  techChannelType;  //  渠道类型
	private HDMessageUser user;  // 用户
	private int  unReadMessageCount;  //  未读消息数
	/**
	 * Starts as an empty CustomerInfo, so a session made with the no-arg constructor returns a
	 * non-null object from getCustomerInfo until the setter replaces it.
	 */
	private CustomerInfo customerInfo = new CustomerInfo();

	public HDSession() {

	}

	/**
	 * Field order must match writeToParcel exactly; the class loaders let the nested parcelables
	 * be rebuilt.
	 */
	protected HDSession(Parcel in) {
		user = in.readParcelable(HDMessageUser.class.getClassLoader());
		unReadMessageCount = in.readInt();
		hasUnReadMessage = in.readByte() != 0;
		serviceSessionId = in.readString();
		lastMsgBody = in.readString();
		niceName = in.readString();
		chatGroupId = in.readLong();
		lastChatMessage = in.readParcelable(HDMessage.class.getClassLoader());
		originType = in.readString();
		createDateTime = in.readLong();
		techChannelType = in.readString();
		techChannelId = in.readString();
		techChannelName = in.readString();
		// Replaces the default CustomerInfo with whatever was parcelled.
		customerInfo = in.readParcelable(CustomerInfo.class.getClassLoader());
	}

	public static final Creator<HDSession> CREATOR = new Creator<HDSession>() {
		@Override
		public HDSession createFromParcel(Parcel in) {
			return new HDSession(in);
		}

		@Override
		public HDSession[] newArray(int size) {
			return new HDSession[size];
		}
	};

	/**
	 * Write order defines the layout the Parcel constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(user, flags);
		dest.writeInt(unReadMessageCount);
		dest.writeByte((byte) (hasUnReadMessage ? 1 : 0));
		dest.writeString(serviceSessionId);
		dest.writeString(lastMsgBody);
		dest.writeString(niceName);
		dest.writeLong(chatGroupId);
		dest.writeParcelable(lastChatMessage, flags);
		dest.writeString(originType);
		dest.writeLong(createDateTime);
		dest.writeString(techChannelType);
		dest.writeString(techChannelId);
		dest.writeString(techChannelName);
		dest.writeParcelable(customerInfo, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getChatGroupId() {
		return chatGroupId;
	}

	public void setChatGroupId(long chatGroupId) {
		this.chatGroupId = chatGroupId;
	}

	public long getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(long createDateTime) {
		this.createDateTime = createDateTime;
	}
	
	public boolean hasUnReadMessage() {
		return hasUnReadMessage;
	}

	public void setHasUnReadMessage(boolean hasUnReadMessage) {
		this.hasUnReadMessage = hasUnReadMessage;
	}

	public HDMessage getLastChatMessage() {
		return lastChatMessage;
	}

	public void setLastChatMessage(HDMessage lastChatMessage) {
		this.lastChatMessage = lastChatMessage;
	}


	public String getLastMsgBody() {
		return lastMsgBody;
	}

	public void setLastMsgBody(String lastMsgBody) {
		this.lastMsgBody = lastMsgBody;
	}

	public String getNiceName() {
		return niceName;
	}

	public void setNiceName(String niceName) {
		this.niceName = niceName;
	}
	
	public String getOriginType() {
		return originType;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}


	public String getServiceSessionId() {
		return serviceSessionId;
	}

	public void setServiceSessionId(String serviceSessionId) {
		this.serviceSessionId = serviceSessionId;
	}

	public String getTechChannelId() {
		return techChannelId;
	}

	public void setTechChannelId(String techChannelId) {
		this.techChannelId = techChannelId;
	}

	public String getTechChannelName() {
		return techChannelName;
	}

	public void setTechChannelName(String techChannelName) {
		this.techChannelName = techChannelName;
	}

	public String getTechChannelType() {
		return techChannelType;
	}

	public void setTechChannelType(String techChannelType) {
		this.techChannelType = techChannelType;
	}

	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	public void setUnReadMessageCount(int unReadMessageCount) {
		this.unReadMessageCount = unReadMessageCount;
	}

	public HDMessageUser getUser() {
		return user;
	}

	public void setUser(HDMessageUser user) {
		this.user = user;
	}

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	/**
	 * Non-HDSession arguments compare as equal.
	 */
	@Override
	public int compareTo(Object another) {
		if (!(another instanceof HDSession)) {
			return 0;
		}
		
		HDSession anotherSession = (HDSession) another;
		// Falls back to createDateTime when there is no last message, so new empty sessions still
		// sort by when they were made.
		long thisTimestamp = lastChatMessage != null ? lastChatMessage.getTimestamp() : createDateTime;
		long anotherTimestamp = anotherSession.lastChatMessage != null ? anotherSession.lastChatMessage.getTimestamp() : anotherSession.createDateTime;
		
		if(anotherTimestamp == thisTimestamp){
			return 0;
		}else { 
			// Descending order: with this at 1000 and the other at 2000 the result is 1, so this
			// session sorts after the newer one.
			return (anotherTimestamp > thisTimestamp) ? 1 : -1;
		}
	}

	/**
	 * Nested record of three public customer strings, parcelled in field order: id, true name,
	 * nice name.
	 */
	public static class CustomerInfo implements Parcelable{

		public CustomerInfo(){

		}

		/**
		 * Fills all three fields at once; the no-arg constructor leaves them null.
		 */
		public CustomerInfo(String customerId, String customerTrueName, String customerNiceName){
			this.customerId = customerId;
			this.customerTrueName = customerTrueName;
			this.customerNiceName = customerNiceName;
		}

		public String customerId;
		public String customerTrueName;
		public String customerNiceName;

		/**
		 * Reads the three strings in the same order writeToParcel writes them.
		 */
		protected CustomerInfo(Parcel in) {
			customerId = in.readString();
			customerTrueName = in.readString();
			customerNiceName = in.readString();
		}

		public static final Creator<CustomerInfo> CREATOR = new Creator<CustomerInfo>() {
			@Override
			public CustomerInfo createFromParcel(Parcel in) {
				return new CustomerInfo(in);
			}

			@Override
			public CustomerInfo[] newArray(int size) {
				return new CustomerInfo[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(customerId);
			dest.writeString(customerTrueName);
			dest.writeString(customerNiceName);
		}
	}
}
