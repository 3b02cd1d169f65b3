/*
 * Plain record of one past service session, filled through public fields and passed through
 * Android Parcels. The Parcel constructor and writeToParcel handle every field except summarys in
 * one shared order, so adding a field means adding it at the same position on both sides. summarys
 * is not parcelled, so after a round trip it is null.
 */
package com.hyphenate.kefusdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.kefusdk.entity.user.HDVisitorUser;

import java.util.List;

public class HistorySessionEntity implements Parcelable {

	/**
	 * serviceSessionId : 服务会话id
	 * tenantId : 租户id
	 * techChannelId : 技能组id
	 * queueId : 队列id
	 * state : 服务会话状态
	 * chatGroupId : 群组id
	 * messageSeqId : 消息的编号
	 * agentUserId : 坐席工号
	 * agentUserNiceName : 坐席昵称
	 * agentUserType : 坐席类型
	 * createDatetime : 创建时间
	 * startDateTime : 开始时间
	 * agentLastMessageDate : 坐席的最后回复客户的时间
	 * stopDateTime : 结束时间
	 * techChannelType : 技能组类型
	 * enquirySummary : 咨询主题
	 * enquiryDetail : 咨询详情
	 * techChannelName : 技能组名称
	 * comment : 满意度评价
	 * visitorUser : 访客用户信息
	 * messageDetail : 消息记录概要
	 * recordFileUrl : 录音文件url地址
	 * summarysDetail : 历史小结
	 * orginType : 会话来源类型
	 * summarys : 小结列表（不参与序列化）
	 */

	public String serviceSessionId;
	public long tenantId;
	public long techChannelId;
	public long queueId;
	public String state;
	public long chatGroupId;
	public int messageSeqId;
	public String agentUserId;
	public String agentUserNiceName;
	public int agentUserType;
	/**
	 * Dates are held as strings and are not parsed or checked here.
	 */
	public String createDatetime;
	public String startDateTime;
	public String agentLastMessageDate;
	public String stopDateTime;
	public String techChannelType;
	public String enquirySummary;
	public String enquiryDetail;
	public String techChannelName;
	public String comment;
	public HDVisitorUser visitorUser;
	public String messageDetail;
	public String recordFileUrl;
	public String summarysDetail;
	public String orginType;
	/**
	 * Not written to the Parcel; a copy rebuilt from a Parcel always has summarys null.
	 */
	public List<Summary> summarys;


	public HistorySessionEntity() {

	}

	/**
	 * Reads fields in the order writeToParcel writes them; any mismatch shifts every later value.
	 */
	protected HistorySessionEntity(Parcel in) {
		serviceSessionId = in.readString();
		tenantId = in.readLong();
		techChannelId = in.readLong();
		queueId = in.readLong();
		state = in.readString();
		chatGroupId = in.readLong();
		messageSeqId = in.readInt();
		agentUserId = in.readString();
		agentUserNiceName = in.readString();
		agentUserType = in.readInt();
		createDatetime = in.readString();
		startDateTime = in.readString();
		agentLastMessageDate = in.readString();
		stopDateTime = in.readString();
		techChannelType = in.readString();
		enquirySummary = in.readString();
		enquiryDetail = in.readString();
		techChannelName = in.readString();
		comment = in.readString();
		// visitorUser is nested as a parcelable and rebuilt with its own class loader.
		visitorUser = in.readParcelable(HDVisitorUser.class.getClassLoader());
		messageDetail = in.readString();
		recordFileUrl = in.readString();
		summarysDetail = in.readString();
		orginType = in.readString();
	}

	public static final Creator<HistorySessionEntity> CREATOR = new Creator<HistorySessionEntity>() {
		@Override
		public HistorySessionEntity createFromParcel(Parcel in) {
			return new HistorySessionEntity(in);
		}

		@Override
		public HistorySessionEntity[] newArray(int size) {
			return new HistorySessionEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order defines the Parcel layout read by the constructor; summarys is left out.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serviceSessionId);
		dest.writeLong(tenantId);
		dest.writeLong(techChannelId);
		dest.writeLong(queueId);
		dest.writeString(state);
		dest.writeLong(chatGroupId);
		dest.writeInt(messageSeqId);
		dest.writeString(agentUserId);
		dest.writeString(agentUserNiceName);
		dest.writeInt(agentUserType);
		dest.writeString(createDatetime);
		dest.writeString(startDateTime);
		dest.writeString(agentLastMessageDate);
		dest.writeString(stopDateTime);
		dest.writeString(techChannelType);
		dest.writeString(enquirySummary);
		dest.writeString(enquiryDetail);
		dest.writeString(techChannelName);
		dest.writeString(comment);
		dest.writeParcelable(visitorUser, flags);
		dest.writeString(messageDetail);
		dest.writeString(recordFileUrl);
		dest.writeString(summarysDetail);
		dest.writeString(orginType);
	}

}
