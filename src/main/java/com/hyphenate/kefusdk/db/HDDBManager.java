/*
 * Stores the chat SDK's local data in SQLite and converts it to and from entity objects: messages,
 * the session list, category trees, per-user flags, option settings and canned phrases. initDB
 * creates the single instance and records the user's id; getInstance can also create it from the
 * client's current user. Every instance method reaches the database through one static helper,
 * which closeDatabase also acts on. Reads build entities column by column from a Cursor and close
 * it in a finally block, and batch writes wrap their inserts in one transaction. Most methods
 * catch and print exceptions, so a failure comes back as an empty list, null, false or a log line
 * instead of a thrown error.
 */
package com.hyphenate.kefusdk.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.entity.HDCategorySummary;
import com.hyphenate.kefusdk.entity.HDMessage;
import com.hyphenate.kefusdk.entity.HDPhrase;
import com.hyphenate.kefusdk.entity.HDSession;
import com.hyphenate.kefusdk.entity.UserCustomInfoEntity;
import com.hyphenate.kefusdk.entity.option.OptionEntity;
import com.hyphenate.kefusdk.entity.user.HDMessageUser;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.messagebody.HDCmdMessageBody;
import com.hyphenate.kefusdk.messagebody.HDImageMessageBody;
import com.hyphenate.kefusdk.messagebody.HDNormalFileMessageBody;
import com.hyphenate.kefusdk.messagebody.HDTextMessageBody;
import com.hyphenate.kefusdk.messagebody.HDVideoMessageBody;
import com.hyphenate.kefusdk.messagebody.HDVoiceMessageBody;
import com.hyphenate.kefusdk.utils.HDLog;
import com.hyphenate.kefusdk.utils.JsonUtils;
import com.hyphenate.kefusdk.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton with a private constructor; callers get it through getInstance, which can return null
 * when no user is logged in and initDB has not been called.
 */
public class HDDBManager {
	private static final String TAG = "HDDBManager";

	private HDDBManager() {
	}

	/**
	 * Id of the user the instance was initialised for; initDB compares against it to skip
	 * re-initialisation, and ContentValuesByMessage uses it to decide which side of a message is
	 * the other participant.
	 */
	private String currentUserId;

	/**
	 * Static and created once, so it outlives a change of user; initDB only fills it when it is
	 * still null.
	 */
	private static DBOpenHelper dbHelper;

	private static HDDBManager instance;

	/**
	 * 关闭数据库
	 */
	public static void closeDatabase() {
		DBOpenHelper.closeDB();
	}

	/**
	 * 初始化数据库
	 */
	public synchronized static void initDB(String userId) {
		HDLog.e(TAG, "initDB : " + userId);
		if(instance != null) {
			if(instance.currentUserId != null && instance.currentUserId.equals(userId) ) {
				return ;
			} else {
				closeDatabase();
			}
		}
		if(instance == null) {
			instance = new HDDBManager();
			// The helper is built from the client's Context only on first use; later calls reuse
			// the same helper even after closeDatabase.
			if( dbHelper == null ) {
				dbHelper = DBOpenHelper.getInstance(HDClient.getInstance().getContext());
			}
		}
		instance.currentUserId = userId;
	}

	/**
	 * Lazily initialises from HDClient's current user when no instance exists yet; without a
	 * logged-in user with a non-null id it only logs and returns null, so callers must be ready
	 * for null.
	 */
	public synchronized static HDDBManager getInstance() {
		if(instance == null) {
			HDUser currentUser = HDClient.getInstance().getCurrentUser();
			if( currentUser != null && currentUser.getUserId() != null ) {
				initDB(currentUser.getUserId());
			} else {
				HDLog.e(TAG, "getinstance Please login first!");
			}
		}
		return instance;
	}

	/**
	 * load all messages
	 */
	public List<HDMessage> loadAllMessageEntity(String sSrviceId) {
		List<HDMessage> msgList = new ArrayList<HDMessage>();
		Cursor cursor = null;
		int limit = 20;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// The limit is written into the SQL text while the session id is bound as a
				// parameter; String.valueOf turns a null id into the text "null", which matches no
				// real session.
				String sql = String.format("select * from msg where sserviceid=? order by timestamp desc limit %1$s ", limit);
				cursor = db.rawQuery(sql, new String[] { String.valueOf(sSrviceId) });
				while (cursor.moveToNext()) {
					HDMessage HDMessage = getMessageEntityFromCursor(cursor);
					if(!JsonUtils.isEnquiryMessage(HDMessage)){
						msgList.add(HDMessage);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return msgList;
	}

	/**
	 * 获取聊天组最近的消息，最多maxNum条
	 */
	public List<HDMessage> loadAllMessageByGroup(long GroupId, int  maxNum) {
		List<HDMessage> msgList = new ArrayList<HDMessage>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// The group id is compared as a quoted literal, so SQLite compares it against the
				// groupid column's stored values, which ContentValuesByMessage writes from
				// getChatGroupId.
				String sql = String.format("select * from msg where groupid='%1$s' order by timestamp desc limit %2$s ", GroupId, maxNum);
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					HDMessage HDMessage = getMessageEntityFromCursor(cursor);
					if(!JsonUtils.isEnquiryMessage(HDMessage)){
						msgList.add(HDMessage);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return msgList;
	}

	/**
	 * 获取聊天记录
	 */
	public List<HDMessage> loadMoreMsgFromDB(String sessionId, HDMessage startMessage, int pagesize) {

		int limit = 20;
		Cursor cursor = null;

		List<HDMessage> msgList = new ArrayList<HDMessage>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Both guards run after the database has been opened but before any query, so a null
			// start message or session id yields an empty list with no query made.
			if(startMessage == null) {
				HDLog.e(TAG, "can't find message for startMsgId");
				return msgList;
			}
			if(sessionId == null) {
				return msgList;
			}
			if( db.isOpen() ) {
				String sql = String.format("select * from msg where sserviceid=? and timestamp<%1$s  order by timestamp desc limit %2$s ", startMessage.getTimestamp(), limit);
				cursor = db.rawQuery(sql, new String[] { sessionId });
				while (cursor.moveToNext()) {
					HDMessage HDMessage = getMessageEntityFromCursor(cursor);
					msgList.add(HDMessage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return msgList;
	}

	/**
	 * 获取聊天组聊天记录
	 */
	public List<HDMessage> loadMoreDBMsgByChatGroup(long chatGroupId, HDMessage startMessage, int pagesize) {
		List<HDMessage> msgList = new ArrayList<HDMessage>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if(startMessage == null) {
				HDLog.e(TAG, "can't find message for startMsgId");
				return msgList;
			}
			if(chatGroupId == -1) {
				return msgList;
			}
			if( db.isOpen() ) {
				String sql = String.format("select * from msg where groupid='%1$s' and timestamp<%2$s  order by timestamp desc limit %3$s ", chatGroupId, startMessage.getTimestamp(), pagesize);
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					HDMessage HDMessage = getMessageEntityFromCursor(cursor);
					msgList.add(HDMessage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return msgList;
	}

	/**
	 * Rebuilds one message from the current cursor row; it reads by column name, so every named
	 * column must exist in the query's result or getColumnIndex returns -1 and the read throws.
	 */
	private HDMessage getMessageEntityFromCursor(Cursor cursor) {
		HDMessage message = new HDMessage();
		message.setMsgId( cursor.getString(cursor.getColumnIndex("id") ) );
		message.setBody( MessageUtils.getMsgFromJson( cursor.getString(cursor.getColumnIndex("body") ) ) );
		message.setExtJson( MessageUtils.getExtJsonFromString( cursor.getString(cursor.getColumnIndex("ext") ) ) );
		message.setContentType( cursor.getString(cursor.getColumnIndex("contenttype") ) );
		message.setMessageType( cursor.getString(cursor.getColumnIndex("messagetype") ) );
		message.setSessionServiceId( cursor.getString( cursor.getColumnIndex("sserviceid")) );
		message.setChatGroupId( cursor.getLong(cursor.getColumnIndex("groupid")) );
		message.setChatGroupSeqId( cursor.getLong(cursor.getColumnIndex("groupseqid")) );
		message.setCreateDateTime( cursor.getLong(cursor.getColumnIndex("createtime")) );
		message.setSessionServiceSeqId( cursor.getLong(cursor.getColumnIndex("sserviceseqid")) );
		message.setTenantId( cursor.getLong(cursor.getColumnIndex("tenantid")) );
		// Flags are stored as integers, and only the exact value 1 reads back as true, matching
		// the 1/0 written by ContentValuesByMessage.
		message.setListened(  cursor.getInt(cursor.getColumnIndex("islistener")) == 1 );
		message.setTimestamp( cursor.getLong(cursor.getColumnIndex("timestamp")) );
		message.setServerMsg( cursor.getInt( cursor.getColumnIndex("servermsg")) == 1 );
		// The stored value comes from direct().ordinal(); a 0 is read as SEND and every other
		// value as RECEIVE.
		message.setDirect( cursor.getInt( cursor.getColumnIndex("direct")) == 0 ? HDMessage.Direct.SEND : HDMessage.Direct.RECEIVE );
		message.setAgentChat( cursor.getInt( cursor.getColumnIndex("agentchat")) == 1 );
		/**FromUser*/
		String fromUserStr = cursor.getString(cursor.getColumnIndex("fromuser"));
		// The sender and recipient were stored as Gson JSON by ContentValuesByMessage, so they are
		// parsed back with Gson into HDMessageUser; a null column gives a null user.
		Gson gson = new Gson();
		HDMessageUser messageUser = gson.fromJson(fromUserStr, HDMessageUser.class);
		message.setFromUser(messageUser);
		/**ToUser*/
		String toUserJson = cursor.getString(cursor.getColumnIndex("touser"));
		HDMessageUser toMessageUser = gson.fromJson(toUserJson, HDMessageUser.class);
		message.setToUser(toMessageUser);
		/**state*/
		int status = cursor.getInt(cursor.getColumnIndex("status"));
		// The column holds getStatus().ordinal() from the write side; this decoding treats 1 as
		// FAIL, 0 as SUCCESS and any other value as CREATE, so reordering the Status enum changes
		// what is read back.
		if (status == 1) {
			message.setStatus(HDMessage.Status.FAIL);
		} else if (status == 0) {
			message.setStatus(HDMessage.Status.SUCCESS);
		} else {
			message.setStatus(HDMessage.Status.CREATE);
		}
		/**setType*/
		if (message.getBody() instanceof HDVoiceMessageBody) {
			message.setType(HDMessage.Type.VOICE);
		} else if(message.getBody() instanceof HDTextMessageBody) {
			message.setType(HDMessage.Type.TXT);
		} else if( message.getBody() instanceof HDImageMessageBody) {
			message.setType(HDMessage.Type.IMAGE);
		} else if( message.getBody() instanceof HDNormalFileMessageBody) {
			message.setType( HDMessage.Type.FILE);
		} else if( message.getBody() instanceof HDCmdMessageBody) {
			message.setType( HDMessage.Type.CMD);
		} else if( message.getBody() instanceof HDVideoMessageBody) {
			message.setType( HDMessage.Type.VIDEO);
		} else {
			message.setType(HDMessage.Type.TXT);
		}
		return message;
	}

	/**
	 * save message
	 *
	 * @param HDMessage
	 */
	public void saveMessageEntity(HDMessage HDMessage) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Conversion sits inside the try because ContentValuesByMessage dereferences the
			// sender and its user id and can throw.
			ContentValues cv = ContentValuesByMessage(HDMessage);
			long rows = db.insertWithOnConflict("msg", null, cv, SQLiteDatabase.CONFLICT_IGNORE );
			if (rows < 0) {
				HDLog.e(TAG, "rows:" + rows + " ;table:" + "msg");
			}

		} catch (Exception e) {
			e.printStackTrace();
			HDLog.e(TAG, "" + e.toString());
		}
	}

	/**
	 * Rewrites every column of the row whose id equals messageId. The values include the message's
	 * own id, so when messageId differs from message.getMsgId() the row is re-keyed to the new id;
	 * zero affected rows is only logged.
	 */
	public void updateMessageEntity(String messageId, HDMessage HDMessage) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = ContentValuesByMessage(HDMessage);
		try {

			long rows = db .updateWithOnConflict("msg", cv, "id" + "=? ",  new String[] { messageId },  SQLiteDatabase.CONFLICT_REPLACE);


			if (rows <= 0) {
				HDLog.e(TAG, "rows:" + rows + " ;table:" + "msg");
			}

		} catch (Exception e) {
			e.printStackTrace();
			HDLog.e(TAG, "" + e.toString());
		}
	}

	/**
	 * Rewrites only the ext column of the row matching the message's id, leaving body, status and
	 * the rest untouched.
	 */
	public void updateMessageExt( HDMessage HDMessage) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put( "ext", MessageUtils.getStringFromExtJson( HDMessage.getExtJson() ) );

		try {

			long rows = db .updateWithOnConflict("msg", values, "id" + "=? ", new String[] { HDMessage.getMsgId() }, SQLiteDatabase.CONFLICT_REPLACE);

			if (rows <= 0) {
				HDLog.e(TAG, "rows:" + rows + " ;table:" + "msg");
			}

		} catch (Exception e) {
			e.printStackTrace();
			HDLog.e(TAG, "" + e.toString());
		}
	}

	/**
	 * Sets the listened flag to 1 without reading the message's own flag, so it can only mark a
	 * message as listened, never unmark it.
	 */
	public void updateMessageIsListened(HDMessage HDMessage) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("islistener", 1 );
		try {
			long rows = db.updateWithOnConflict("msg", cv,
					"id"
							+ "=? ", new String[] { HDMessage.getMsgId() },
					SQLiteDatabase.CONFLICT_REPLACE);
			if (rows <= 0) {
				HDLog.e(TAG, "rows:" + rows + " ;table:" + "msg");
			}

		} catch (Exception e) {
			e.printStackTrace();
			HDLog.e(TAG, "" + e.toString());
		}

	}

	/**
	 * Stores the status as its enum ordinal, the same encoding getMessageEntityFromCursor decodes.
	 */
	public void updateMessageStatus( HDMessage HDMessage) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("status", HDMessage.getStatus().ordinal());

		try {
			long rows = db.updateWithOnConflict("msg", values, "id" + "=? ",
					new String[] { HDMessage.getMsgId() },
					SQLiteDatabase.CONFLICT_REPLACE);
			if (rows <= 0) {
				HDLog.e(TAG, "rows:" + rows + " ;table:" + "msg");
			}

		} catch (Exception e) {
			e.printStackTrace();
			HDLog.e(TAG, "" + e.toString());
		}

	}

	/**
	 * 根据指定会话Id删除聊天记录
	 * @param sessionServiceId  会话主键Id
	 * @return 是否删除了记录
	 */
	public boolean deleteMessageBySessionServiceId(String sessionServiceId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean ret = false;
		try {
			long rows = db.delete("msg",  "sserviceid" + "=? " , new String[] { sessionServiceId });
			if (rows > 0) {
				ret =  true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	* 消息转化为ContentValues
	* @param message
	*/
	private ContentValues ContentValuesByMessage( HDMessage message ) {
		ContentValues cv = new ContentValues();
		cv.put("active", true);
		cv.put("body", MessageUtils.getJSONMsg(message.getBody(), true ) );
		cv.put("ext", MessageUtils.getStringFromExtJson( message.getExtJson() ) );
		cv.put("contenttype", message.getContentType());
		cv.put("messagetype", message.getMessageType());
		cv.put("id", message.getMsgId());
		cv.put("sserviceid", message.getSessionServiceId() );
		cv.put("groupid", message.getChatGroupId() );
		cv.put("islistener", message.isListened() ? 1 : 0 );
		cv.put("servermsg", message.isServerMsg() ? 1 : 0);
		// Picks the other party of the conversation: if the sender is currentUserId ("u1" sends to
		// "v9") the recipient "v9" is stored, otherwise the sender is. This relies on initDB
		// having set currentUserId.
		cv.put("participant", message.getFromUser().getUserId().equals(currentUserId) ? message.getToUser().getUserId() : message.getFromUser().getUserId() );
		cv.put("fromusertype", message.getFromUser().getUserType() );
		cv.put("groupseqid", message.getChatGroupSeqId() );
		// A zero creation time or timestamp is replaced by the current clock at write time, so
		// unsent local messages still sort by when they were saved.
		cv.put("createtime",  message.getCreateDateTime() == 0 ? System.currentTimeMillis() : message.getCreateDateTime() );
		cv.put("sserviceseqid", message.getSessionServiceSeqId());
		cv.put("tenantid", message.getTenantId());
		cv.put("timestamp",  message.getTimestamp()== 0 ?  System.currentTimeMillis()  : message.getTimestamp() );
		Gson gson =new Gson();
		cv.put( "fromuser", gson.toJson(message.getFromUser()));
		cv.put("touser", gson.toJson(message.getToUser()));
		cv.put("status", message.getStatus().ordinal());
		cv.put("direct", message.direct().ordinal());
		cv.put("agentchat", message.isAgentChat() ? 1 : 0);
		return cv;
	}


	/**
	 * 保存message列表会话
	 *
	 * @param message
	 */
	public void saveMessageEntity(List<HDMessage> message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long start = System.currentTimeMillis();
		try {
			db.beginTransaction();
			for (int i = 0; i < message.size(); i++) {
				ContentValues cv;
				try {
					cv = ContentValuesByMessage(message.get(i));
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				// Inserts ignore conflicts, so messages already stored are left as they were
				// rather than overwritten.
				db.insertWithOnConflict("msg", null,cv, SQLiteDatabase.CONFLICT_IGNORE );

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			 db.endTransaction();
			HDLog.d(TAG, "saveMessageEntity-time:" + (System.currentTimeMillis() - start));
		}
	}

	/**
	 * Upsert keyed on the "id" entry of values: an ignoring insert is followed by an update of the
	 * row with that id. For a new row both steps succeed; for an existing row only the update
	 * applies the new values. Returns true when either step touched a row.
	 */
	public boolean insertOrUpdate(String table, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean ret = false;
		try {
			long ret1 = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			long ret2 = db.updateWithOnConflict(table, values, " id=? ",
					new String[] { values.getAsString("id") },
					SQLiteDatabase.CONFLICT_IGNORE);
			if (ret1 > 0 || ret2 > 0) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * A null columnName deletes every row of the table and ignores value; otherwise rows whose
	 * column equals value are deleted. Returns true only if something was removed.
	 */
	public boolean deleteTableData( String tableName, String columnName, String value) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean ret = false;
		try {
			long rows = 0;
			if (columnName == null) {
				rows = db.delete(tableName, null, null);
			} else {
				rows = db.delete(tableName, columnName + "=?", new String[] { value });

			}
			if (rows > 0) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Replaces the whole session table. All rows are converted first, so a failure while
	 * converting (for example a session with no last message or no user) aborts before the delete
	 * and the old rows survive the rollback. The delete and inserts then share the transaction, so
	 * readers never see a half-written list once committed.
	 */
	public void saveSessionEntitys( List<HDSession> listSessionEntitys ) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ContentValues> listCV = new ArrayList<ContentValues>();
		try {
			db.beginTransaction();
			for( int i = 0; i < listSessionEntitys.size();i++ ) {
				HDSession sessionEntity = listSessionEntitys.get(i);
				ContentValues sessionCV = new ContentValues();
				sessionCV.put("serviceSessionId", sessionEntity.getServiceSessionId());
				sessionCV.put("chatGroupId", sessionEntity.getChatGroupId());
				sessionCV.put("hasUnReadMessage", sessionEntity.hasUnReadMessage());
				sessionCV.put("lastChatMessageId", sessionEntity.getLastChatMessage().getMsgId());
				sessionCV.put("userId", sessionEntity.getUser().getUserId());
				sessionCV.put("nicename", sessionEntity.getNiceName() == null ? "" : sessionEntity.getNiceName() );
				sessionCV.put("createDateTime", sessionEntity.getCreateDateTime());
				sessionCV.put("lastMsgBody", sessionEntity.getLastMsgBody());
				sessionCV.put("unReadMessageCount", sessionEntity.getUnReadMessageCount());
				sessionCV.put("active", true );
				listCV.add(sessionCV);
			}
			db.delete( "session", null,null);
			for( ContentValues tempCV : listCV ) {
				// A failed insert is only logged and does not abort the loop, so the committed
				// table can miss individual sessions.
				long ret2 = db.insert("session", null, tempCV);
				if (ret2 < 0) {
					HDLog.d(TAG, "rows:" + ret2 + " ;table:" + "session");
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void clearCategoryTree() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete("category_tree", null,null);
		} catch (Exception e) {
			e.printStackTrace();
			HDLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * Stores the two category flags as 1/0 through insertOrUpdate, keyed on the info's id.
	 */
	public boolean updateUserInfo(UserCustomInfoEntity info) {
		ContentValues values = new ContentValues();
		values.put("id", info.id);
		values.put("category_hidden", info.categoryIsHidden ? 1 : 0);
		values.put("category_isupdate", info.categoryIsUpdated ? 1: 0 );
		return insertOrUpdate("usercustominfo", values);
	}

	/**
	 * Saving and updating are the same upsert, since insertOrUpdate inserts a missing row and
	 * updates an existing one.
	 */
	public boolean saveUserInfo(UserCustomInfoEntity info) {
		return updateUserInfo(info);
	}

	/**
	 * Returns null when no row has this id; the flags read back as true only for the stored value
	 * 1.
	 */
	public UserCustomInfoEntity getUserInfo(String userId) {
		UserCustomInfoEntity userCustomInfoEntity = null;
		Cursor cursor = null;
		try {
			String sql = "select * from usercustominfo where id=?";
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(userId) });
			if( cursor.moveToFirst()) {
				userCustomInfoEntity = new UserCustomInfoEntity();
				userCustomInfoEntity.id = cursor.getString(cursor.getColumnIndex( "id"));
				userCustomInfoEntity.categoryIsHidden = cursor.getInt( cursor.getColumnIndex("category_hidden") ) == 1;
				userCustomInfoEntity.categoryIsUpdated = cursor.getInt( cursor.getColumnIndex("category_isupdate") ) == 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return userCustomInfoEntity;
	}

	/**
	 * ids is placed verbatim inside the IN list, so it must already be a comma-separated list of
	 * numbers such as "3,5,8"; an empty string produces invalid SQL, whose exception is caught and
	 * yields an empty list.
	 */
	public List<HDCategorySummary> getCategoryTreeById( String ids ) {
		List<HDCategorySummary> listCategoryTreeEntity = new ArrayList<HDCategorySummary>();
		Cursor cursor = null;
		String sql = String.format("select * from category_tree where id in ( %s )", ids);
		HDLog.d(TAG, "getCategoryTreeById-sql:" + sql);
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {

				HDCategorySummary categoryTree = new HDCategorySummary();
				categoryTree.id = cursor.getLong(cursor.getColumnIndex("id"));
				categoryTree.color = cursor.getLong(cursor.getColumnIndex("color"));
				categoryTree.createDateTime =  cursor.getString( cursor.getColumnIndex( "createDateTime") );
				categoryTree.deleted = cursor.getInt( cursor.getColumnIndex("deleted") ) == 1;
				categoryTree.description = cursor.getString( cursor.getColumnIndex("description") );
				categoryTree.lastUpdateDateTime =  cursor.getString( cursor.getColumnIndex( "lastUpdateDateTime") );
				categoryTree.name = cursor.getString( cursor.getColumnIndex("name") );
				categoryTree.parentId = cursor.getLong( cursor.getColumnIndex("parentId"));
				categoryTree.tenantId = cursor.getLong( cursor.getColumnIndex("tenantId"));
				categoryTree.hasChildren = cursor.getInt(cursor.getColumnIndex("hasChildren") ) == 1;
				categoryTree.rootName = cursor.getString( cursor.getColumnIndex("rootName"));
				listCategoryTreeEntity.add(categoryTree);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return listCategoryTreeEntity;
	}

	/**
	 * Returns the single category row with this id, or null when none exists or the query fails.
	 */
	public HDCategorySummary getCategoryTreeById(long id) {
		HDCategorySummary categoryTree = null;
		Cursor cursor = null;
		String sql = String.format( "select * from category_tree where id=%s", id );
		HDLog.d(TAG, "getCategoryTreeById-sql:" + sql);
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				categoryTree = new HDCategorySummary();
				categoryTree.id = cursor.getLong(cursor.getColumnIndex("id"));
				categoryTree.color = cursor.getLong(cursor.getColumnIndex("color"));
				categoryTree.createDateTime =  cursor.getString( cursor.getColumnIndex( "createDateTime") );
				categoryTree.deleted = cursor.getInt( cursor.getColumnIndex("deleted") ) == 1;
				categoryTree.description = cursor.getString( cursor.getColumnIndex("description") );
				categoryTree.lastUpdateDateTime =  cursor.getString( cursor.getColumnIndex( "lastUpdateDateTime") );
				categoryTree.name = cursor.getString( cursor.getColumnIndex("name") );
				categoryTree.parentId = cursor.getLong( cursor.getColumnIndex("parentId"));
				categoryTree.tenantId = cursor.getLong( cursor.getColumnIndex("tenantId"));
				categoryTree.hasChildren = cursor.getInt(cursor.getColumnIndex("hasChildren") ) == 1;
				categoryTree.rootName = cursor.getString( cursor.getColumnIndex("rootName"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return categoryTree;
	}

	/**根据parentId查询*/
	@SuppressLint("DefaultLocale")
	public List<HDCategorySummary> getCategoryTreeByParentId(long parentId) {
		List<HDCategorySummary> listCategoryTreeEntity = new ArrayList<HDCategorySummary>();
		Cursor cursor = null;
		String sql = String.format("select * from category_tree where parentId=%d", parentId);
		HDLog.d(TAG, "getCategoryTreeByParentId-sql:" + sql);
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				HDCategorySummary categoryTree = new HDCategorySummary();
				categoryTree.id = cursor.getLong( cursor.getColumnIndex( "id" ));
				categoryTree.color = cursor.getLong( cursor.getColumnIndex("color" ) );
				categoryTree.createDateTime =  cursor.getString( cursor.getColumnIndex( "createDateTime" ) );
				categoryTree.deleted = cursor.getInt( cursor.getColumnIndex( "deleted" ) ) == 1;
				categoryTree.description = cursor.getString( cursor.getColumnIndex("description") );
				categoryTree.lastUpdateDateTime =  cursor.getString( cursor.getColumnIndex( "lastUpdateDateTime") );
				categoryTree.name = cursor.getString( cursor.getColumnIndex("name") );
				categoryTree.parentId = cursor.getLong( cursor.getColumnIndex("parentId") );
				categoryTree.tenantId = cursor.getLong( cursor.getColumnIndex("tenantId") );
				categoryTree.hasChildren = cursor.getInt(cursor.getColumnIndex("hasChildren") ) == 1;
				categoryTree.rootName = cursor.getString( cursor.getColumnIndex("rootName") );
				listCategoryTreeEntity.add(categoryTree);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return listCategoryTreeEntity;
	}

	/**
	 * Clears the table before the batch insert so categories removed from the new tree do not
	 * linger; the batch's ignoring inserts would otherwise keep stale rows with the same ids.
	 */
	public void saveCategoryTree( List<HDCategorySummary> entities ) {
		deleteTableData( "category_tree", null, null );
		tranSaveCategoryTree2( entities );
	}

	/**事务批量插入*/
	public void tranSaveCategoryTree2( List<HDCategorySummary> entities ) {
		long start = System.currentTimeMillis();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for( HDCategorySummary entity : entities ) {
				ContentValues cv = getCategoryTreeCV( entity );
				db.insertWithOnConflict("category_tree", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		HDLog.d(TAG, "tranSaveCategoryTree2:" + (System.currentTimeMillis()-start) + "ms");
	}

	/**
	 * Flattens one category into a row; subCategorys is not stored, and children are found later
	 * through their parentId.
	 */
	private ContentValues getCategoryTreeCV(HDCategorySummary entity) {
		ContentValues  categoryTreeCV = new ContentValues();
		categoryTreeCV.put("id", entity.id);
		categoryTreeCV.put("color", entity.color );
		categoryTreeCV.put("createDateTime", entity.createDateTime);
		categoryTreeCV.put("deleted", entity.deleted);
		categoryTreeCV.put("description", entity.description);
		categoryTreeCV.put("lastUpdateDateTime", entity.lastUpdateDateTime);
		categoryTreeCV.put("name", entity.name );
		categoryTreeCV.put("parentId", entity.parentId);
		categoryTreeCV.put("tenantId", entity.tenantId);
		categoryTreeCV.put("hasChildren", entity.hasChildren);
		categoryTreeCV.put("rootName", entity.rootName);
		return categoryTreeCV;
	}

	/**
	 * Saves a category and then its whole subtree depth first, each node through insertOrUpdate,
	 * so a parent's row is written before its children's. Unlike tranSaveCategoryTree2 this runs
	 * outside a transaction, so an exception part way leaves the earlier nodes saved.
	 */
	public void saveCategoryTree(HDCategorySummary entity) {
		HDLog.d(TAG, "saveCategoryTree-entityId:" + entity.id );
		ContentValues categoryTreeCV = new ContentValues();
		categoryTreeCV.put("id", entity.id);

		categoryTreeCV.put("color",entity.color);
		categoryTreeCV.put("createDateTime",entity.createDateTime);
		categoryTreeCV.put("deleted",entity.deleted);
		categoryTreeCV.put("description",entity.description);
		categoryTreeCV.put("lastUpdateDateTime",entity.lastUpdateDateTime);
		categoryTreeCV.put("name",entity.name );
		categoryTreeCV.put("parentId",entity.parentId);
		categoryTreeCV.put("tenantId",entity.tenantId);
		categoryTreeCV.put("hasChildren",entity.hasChildren);
		categoryTreeCV.put("rootName",entity.rootName);

		List<HDCategorySummary> subCategorys = entity.subCategorys;
		insertOrUpdate("category_tree", categoryTreeCV);

		if (subCategorys != null) {
			for (HDCategorySummary subCategory : subCategorys) {
				saveCategoryTree(subCategory);
			}
		}
	}

	/**
	 * Deletes only the row with this id; its children keep their rows and still point to it
	 * through parentId.
	 */
	public boolean deleteCategoryTree(String key) {
		return deleteTableData( "category_tree", "id", key );
	}

	/**取得所有叶子目录*/
	public List<HDCategorySummary> loadAllLeafNode() {
		List<HDCategorySummary> categoryTreeList = new ArrayList<HDCategorySummary>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = "select * from category_tree where hasChildren=0";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {

				HDCategorySummary categoryTree = new HDCategorySummary();
				categoryTree.id = cursor.getLong(cursor.getColumnIndex("id"));
				categoryTree.color = cursor.getLong(cursor.getColumnIndex("color"));
				categoryTree.createDateTime =  cursor.getString( cursor.getColumnIndex( "createDateTime") );
				categoryTree.deleted = cursor.getInt( cursor.getColumnIndex("deleted") ) == 1;
				categoryTree.description = cursor.getString( cursor.getColumnIndex("description") );
				categoryTree.lastUpdateDateTime =  cursor.getString( cursor.getColumnIndex( "lastUpdateDateTime") );
				categoryTree.name = cursor.getString( cursor.getColumnIndex("name") );
				categoryTree.parentId = cursor.getLong( cursor.getColumnIndex("parentId"));
				categoryTree.tenantId = cursor.getLong( cursor.getColumnIndex("tenantId"));
				categoryTree.hasChildren = cursor.getInt(cursor.getColumnIndex("hasChildren") ) == 1;
				categoryTree.rootName = cursor.getString( cursor.getColumnIndex("rootName"));
				categoryTreeList.add(categoryTree);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return categoryTreeList;
	}

	/**加载所有记录*/
	public List<HDCategorySummary> loadAllCategoryTreeEntities() {
		List<HDCategorySummary> categoryTreeList = new ArrayList<HDCategorySummary>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = "select * from category_tree" ;
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				HDCategorySummary categoryTree = new HDCategorySummary();
				categoryTree.id = cursor.getLong( cursor.getColumnIndex( "id"));
				categoryTree.color = cursor.getLong( cursor.getColumnIndex( "color"));
				categoryTree.createDateTime =  cursor.getString( cursor.getColumnIndex( "createDateTime") );
				categoryTree.deleted = cursor.getInt( cursor.getColumnIndex("deleted") ) == 1;
				categoryTree.description = cursor.getString( cursor.getColumnIndex("description") );
				categoryTree.lastUpdateDateTime =  cursor.getString( cursor.getColumnIndex( "lastUpdateDateTime") );
				categoryTree.name = cursor.getString( cursor.getColumnIndex("name") );
				categoryTree.parentId = cursor.getLong( cursor.getColumnIndex("parentId"));
				categoryTree.tenantId = cursor.getLong( cursor.getColumnIndex("tenantId"));
				categoryTree.hasChildren = cursor.getInt(cursor.getColumnIndex("hasChildren") ) == 1;
				categoryTree.rootName = cursor.getString( cursor.getColumnIndex("rootName"));

				categoryTreeList.add(categoryTree);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return categoryTreeList;
	}

	/**保存配置表*/
	public void saveOptionEntities( List<OptionEntity> list ) {
		for( OptionEntity option :  list ) {
			saveOptionEntity( option );
		}
	}

	/**
	 * The option id is the upsert key; rows are matched by id here but by optionName in
	 * updateOptionItem and getOptionEntity.
	 */
	public void saveOptionEntity( OptionEntity option ) {
		ContentValues cv = new ContentValues();
		cv.put("id", option.getOptionId());
		cv.put("tenantId", option.getTenantId());
		cv.put("optionName", option.getOptionName());
		cv.put("optionValue", option.getOptionValue());
		cv.put("createDateTime", option.getCreateDateTime());
		cv.put("lastUpdateDateTime", option.getLastUpdateDateTime());

		insertOrUpdate("options", cv);
	}

	/**
	 * Changes only the value of the option with this name; returns false when no such option
	 * exists, so it cannot create a new one.
	 */
	public boolean updateOptionItem( String optionName, String value ) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("optionValue", value);
		boolean ret = false;
		try {
			long rows = db.updateWithOnConflict( "options", cv, "optionName" + "=? ", new String[] { optionName }, SQLiteDatabase.CONFLICT_IGNORE );
			if( rows > 0 ) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null when the helper was never created, when no option has this name, or when the
	 * query fails.
	 */
	public OptionEntity getOptionEntity( String optionName) {
		Cursor cursor = null;
		OptionEntity option = null;
		String sql = "select * from options where optionName=?";
		HDLog.d(TAG, "getOptionEntity-sql:" + sql);
		try {
			if( dbHelper == null ) {
				return null;
			}
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(optionName) });

			if( cursor.moveToFirst() ) {
				option = new OptionEntity();
				option.setOptionId( cursor.getString( cursor.getColumnIndex( "id") ) );
				option.setOptionName( cursor.getString( cursor.getColumnIndex("optionName")) );
				option.setOptionValue( cursor.getString( cursor.getColumnIndex("optionValue")) );
				option.setCreateDateTime( cursor.getString( cursor.getColumnIndex("createDateTime" )));
				option.setTenantId( cursor.getInt( cursor.getColumnIndex( "tenantId")) );
				option.setLastUpdateDateTime( cursor.getString( cursor.getColumnIndex( "lastUpdateDateTime")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return option;
	}

	/**
	 * Both the helper and the opened database are checked, so calling this before initDB does
	 * nothing instead of throwing.
	 */
	public void clearOptions() {
		// clear options table
		if ( dbHelper != null ) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null && db.isOpen()) {
				db.delete( "options", null, null);
			}
		}
	}

	/**
	 * Single insert that skips a conflicting row; it has no try, so database exceptions reach the
	 * caller, unlike the batch version.
	 */
	public void savePhraseEntity( HDPhrase entity ) {
		SQLiteDatabase db =  dbHelper.getWritableDatabase();
		db.insertWithOnConflict("phrase",null,getPhraseCV(entity),SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**事务批量插入*/
	public void saveAllPhraseEntity( List<HDPhrase> list ) {
		long start = System.currentTimeMillis();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for( HDPhrase entity : list ) {
				db.insertWithOnConflict("phrase", null, getPhraseCV(entity), SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		HDLog.e(TAG, "saveAllPhrase:"+ (System.currentTimeMillis() - start) +"ms");
	}

	public void deleteAllPhrase( ) {
		SQLiteDatabase db =  dbHelper.getWritableDatabase();
		try {
			db.delete("phrase", null, null);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public void deletePhraseById( long id ) {
		SQLiteDatabase db =  dbHelper.getWritableDatabase();
		try {
			db.delete("phrase", "id" + "=?", new String[]{  String.valueOf(id)  });
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no phrase has this id; note the column names here are lower-case except
	 * the date columns, and hasChildren is read from the "children" column.
	 */
	public HDPhrase getPhraseById(long id) {
		Cursor cursor = null;
		HDPhrase categoryEntity = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(String.format("select * from phrase where id=%s", id), null);
			if (cursor.moveToFirst()) {

				categoryEntity = new HDPhrase();
				categoryEntity.id = cursor.getLong(cursor.getColumnIndex("id"));
				categoryEntity.tenantId = cursor.getLong(cursor.getColumnIndex("tenantid"));
				categoryEntity.parentId = cursor.getLong(cursor.getColumnIndex("parentid"));
				categoryEntity.agentUserId = cursor.getString(cursor.getColumnIndex("agentuserid"));
				categoryEntity.leaf = cursor.getInt(cursor.getColumnIndex("leaf")) == 1;
				categoryEntity.deleted = cursor.getInt(cursor.getColumnIndex("deleted")) == 1;
				categoryEntity.phrase = cursor.getString(cursor.getColumnIndex("phrase"));
				categoryEntity.brief = cursor.getString(cursor.getColumnIndex("brief"));
				categoryEntity.seq = cursor.getInt(cursor.getColumnIndex("seq"));
				categoryEntity.createDateTime = cursor.getString(cursor.getColumnIndex("createDateTime"));
				categoryEntity.lastUpdateTime = cursor.getString(cursor.getColumnIndex("lastUpdateTime"));
				categoryEntity.hasChildren = cursor.getInt(cursor.getColumnIndex("children")) == 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return categoryEntity;
	}

	/**根据parentid查询*/
	public List<HDPhrase> getPhrasesByParentId(long parentid) {
		List<HDPhrase> listCategoryEntity = new ArrayList<HDPhrase>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db .rawQuery(String.format("select * from phrase where parentid=%s", parentid), null);
			while (cursor.moveToNext()) {
				HDPhrase categoryEntity = new HDPhrase();
				categoryEntity.id = cursor.getLong( cursor.getColumnIndex( "id" ));
				categoryEntity.tenantId = cursor.getLong( cursor.getColumnIndex( "tenantid" ));
				categoryEntity.parentId = cursor.getLong( cursor.getColumnIndex( "parentid" ));
				categoryEntity.agentUserId = cursor.getString( cursor.getColumnIndex( "agentuserid" ) );
				categoryEntity.leaf = cursor.getInt( cursor.getColumnIndex( "leaf" )) == 1;
				categoryEntity.deleted = cursor.getInt( cursor.getColumnIndex( "deleted" )) == 1;
				categoryEntity.phrase = cursor.getString( cursor.getColumnIndex( "phrase" ) );
				categoryEntity.brief = cursor.getString( cursor.getColumnIndex( "brief" ) );
				categoryEntity.seq = cursor.getInt( cursor.getColumnIndex( "seq" ));
				categoryEntity.createDateTime = cursor.getString( cursor.getColumnIndex( "createDateTime" ));
				categoryEntity.lastUpdateTime = cursor.getString( cursor.getColumnIndex( "lastUpdateTime" ));
				categoryEntity.hasChildren = cursor.getInt( cursor.getColumnIndex( "children" )) == 1;
				listCategoryEntity.add(categoryEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return listCategoryEntity;
	}

	/**
	 * Returns only the text of leaf rows, skipping null or empty phrases, so folder entries never
	 * appear in the list.
	 */
	public List<String> getAllPhrase() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery("select  phrase from phrase where leaf=1",
					null);
			while (cursor.moveToNext()) {
				// Column 0 is safe here because the query selects the phrase column alone.
				String phrase = cursor.getString(0);
				if ( !TextUtils.isEmpty( phrase ) ) {
					list.add(phrase);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Rewrites every column of the phrase row matching the entity's id; no row is created when the
	 * id is absent.
	 */
	public void updatePhrase( HDPhrase categoryEntity ) {
		SQLiteDatabase db =  dbHelper.getWritableDatabase();
		db.updateWithOnConflict("phrase", getPhraseCV(categoryEntity), "id" + "=?", new String[]{ String.valueOf( categoryEntity.id ) }, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Booleans are stored through ContentValues' Boolean put, which the readers above compare with
	 * 1 to read back as true.
	 */
	private  ContentValues getPhraseCV( HDPhrase entity ) {
		ContentValues cv = new ContentValues();
		cv.put( "id", entity.id );
		cv.put( "tenantid", entity.tenantId );
		cv.put( "parentid", entity.parentId );
		cv.put( "agentuserid", entity.agentUserId );
		cv.put( "leaf", entity.leaf );
		cv.put( "deleted", entity.deleted );
		cv.put( "phrase", entity.phrase );
		cv.put( "brief", entity.brief );
		cv.put( "seq", entity.seq );
		cv.put("createDateTime", entity.createDateTime);
		cv.put("lastUpdateTime", entity.lastUpdateTime);
		cv.put("children", entity.hasChildren);
		return cv;
	}
}
