/*
 * Keeps the message list for one open chat and feeds it to a UI through HDChatListener callbacks.
 * The constructor subscribes to new-message and session-closed events. Incoming, loaded and sent
 * messages all end up in msgList, and tempCopyList holds their ids so repeats are dropped. A chat
 * runs in session mode when sessionId is non-empty; otherwise it runs in agent-chat mode, which
 * uses its own server calls and the createMicroTimestamp read mark. Messages are loaded either
 * from the server into the local DB and then read back from the DB, or straight from the server.
 * Sends go out at once and are merged with the server's reply; clear() must be called when the
 * chat closes so the event listener is removed.
 */
package com.hyphenate.kefusdk.manager.session;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.kefusdk.HDChatListener;
import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.HDEventListener;
import com.hyphenate.kefusdk.HDNotifierEvent;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.chat.HelpDeskManager;
import com.hyphenate.kefusdk.db.HDDBManager;
import com.hyphenate.kefusdk.entity.HDCategorySummary;
import com.hyphenate.kefusdk.entity.HDMessage;
import com.hyphenate.kefusdk.entity.HDPhrase;
import com.hyphenate.kefusdk.entity.HDSession;
import com.hyphenate.kefusdk.entity.user.HDMessageUser;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.entity.user.HDVisitorUser;
import com.hyphenate.kefusdk.gsonmodel.session.SessionExtraInfo;
import com.hyphenate.kefusdk.manager.main.UserCustomInfoManager;
import com.hyphenate.kefusdk.messagebody.HDFileMessageBody;
import com.hyphenate.kefusdk.utils.CategoryTreeUtils;
import com.hyphenate.kefusdk.utils.HDLog;
import com.hyphenate.kefusdk.utils.ISO8601Utils;
import com.hyphenate.kefusdk.utils.JsonUtils;
import com.hyphenate.kefusdk.utils.MessageUtils;
import com.hyphenate.kefusdk.utils.PhraseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

    private static final String TAG = SessionManager.class.getSimpleName();
    /**
     * Messages for this chat, re-sorted with HDMessage's own ordering after most merges, so index
     * 0 is the anchor for paging older history and the last element is the basis for read marks;
     * getAllMessages hands out this very list object.
     */
    private final List<HDMessage> msgList = Collections.synchronizedList(new
            ArrayList<HDMessage>());
    /**
     * Chat-group key used for local DB reads, for remote chat-group fetches and for stamping
     * outgoing messages.
     */
    private long chatGroupId;
    /**
     * Null or empty means agent-chat mode (see isAgentChat); otherwise it is the session service
     * id used to filter events and address session requests.
     */
    private String sessionId;
    /**
     * Supplies the user id for read marks, stopping the session and the agent-message requests;
     * sendMessage casts it to HDMessageUser to use as the recipient.
     */
    private HDVisitorUser visitorUser;
    private long lastSeqId;
    /**
     * Agent-chat read position sent by setAgentMessageReadedMarkTag; the agent loaders set it to
     * the last listed message's createMicroTimestamp, and clear() resets it to 0.
     */
    private long createMicroTimestamp;
    /**
     * Created and registered only when the constructor gets a non-null chat listener; clear()
     * unregisters it.
     */
    private HDEventListener eventListener;
    /**
     * Ids of the messages in msgList, used to skip duplicates; sortMessageListByTimestamp rebuilds
     * it from msgList, so after every sort it matches the list exactly.
     */
    private final List<String> tempCopyList = Collections.synchronizedList(new ArrayList<String>());
    private List<HDCategorySummary> tagList;
    private final int asyncSize = 10;
    /**
     * Whether the session has a real category; it changes only when a category summary with at
     * least one id is parsed.
     */
    private boolean mCategoryIsSet = false;
    /**
     * Detached copy of the latest "weichat" ext object seen on a session message, with recall keys
     * stripped; addExtWeichatToMessage attaches it to outgoing messages.
     */
    private JSONObject mMsgExtWeichat;
    /**
     * Mirrors the sessionId of the most recently constructed manager and is set back to null by
     * clear().
     */
    public static String staticSessionId;
    /**
     * Next page index for asyncGetSessionMessages; starts at 0 and rises by one only after a
     * successful page.
     */
    private volatile int page = 0;
    /**
     * Raw category summary text last passed to setCategorySummaryValue, read back by
     * getCategoryTreeValue.
     */
    private volatile String categorySummaryValue;

    public SessionManager(final long chatGroupId, final String sessionId, HDVisitorUser visitorUser, final HDChatListener chatListener) {
        this.chatGroupId = chatGroupId;
        this.sessionId = sessionId;
        SessionManager.staticSessionId = sessionId;
        this.visitorUser  = visitorUser;

        // Starts a category tree fetch through the chat manager when the tree is not marked
        // updated; checkCategoryAndDownload below checks the same flag and makes its own
        // tenant-scoped request.
        if(!UserCustomInfoManager.getInstance().getCategoryIsUpdated()){
            HDClient.getInstance().chatManager().asyncGetCategoryTree();
        }
        checkCategoryAndDownload();

        // With a null chatListener nothing is subscribed, so no live messages or close events
        // reach this manager.
        if (chatListener != null) {
            eventListener = new HDEventListener() {
                @Override
                public void onEvent(HDNotifierEvent event) {
                    Object obj = event.getData();
                    switch (event.getEvent()) {
                        case EventNewMessage:
                            // Event data of any other type is ignored.
                            if (obj == null || !(obj instanceof HDMessage)) {
                                return;
                            }
                            HDMessage entity = (HDMessage) obj;
                            /**
                             * session id 相同，更新UI；session id 不相同跳过
                             */
                            if (entity.isAgentChat()) {
                                // In agent chat only messages sent by this visitor are kept. A
                                // message with a null id skips the duplicate check and is always
                                // added.
                                if (entity.getFromUser() != null && visitorUser != null && entity.getFromUser().getUserId().equals(visitorUser.getUserId())) {
                                    //放入缓存
                                    synchronized (tempCopyList) {
                                        if (entity.getMsgId() != null && tempCopyList.contains(entity.getMsgId())) {
                                            HDLog.d(TAG, "entity.msgId:" + entity.getMsgId() + " was contained");
                                            return;
                                        } else if (entity.getMsgId() != null) {
                                            tempCopyList.add(entity.getMsgId());
                                        }

                                    }
                                    // Adding and sorting under one lock keeps the order and the
                                    // rebuilt id list consistent for readers that also lock
                                    // msgList.
                                    synchronized (msgList) {
                                        msgList.add(entity);
                                        sortMessageListByTimestamp(msgList);
                                    }
                                    // Reports the agent read mark with the current
                                    // createMicroTimestamp, which this branch leaves unchanged.
                                    setAgentMessageReadedMarkTag(null);
                                    chatListener.onNewMessage();
                                }
                            } else {
                                if (entity.getSessionServiceId().equals(sessionId)) {
                                // Enquiry messages are not added to the list; they only signal
                                // onEnquiryChanged.
                                if (MessageUtils.isEnquiryMessage(entity)) {
                                    chatListener.onEnquiryChanged();
                                } else {
                                    //放入缓存
                                    synchronized (tempCopyList) {
                                        if (entity.getMsgId() != null && tempCopyList.contains(entity.getMsgId())) {
                                            HDLog.d(TAG, "entity.msgId:" + entity.getMsgId() + " was contained");
                                            return;
                                        } else if (entity.getMsgId() != null) {
                                            tempCopyList.add(entity.getMsgId());
                                        }

                                    }
                                    synchronized (msgList) {
                                        msgList.add(entity);
                                        sortMessageListByTimestamp(msgList);
                                    }
                                    // Marks the session read up to the newest listed message,
                                    // which is now the one just added.
                                    setMessageReadedMarkTag(null);
                                    chatListener.onNewMessage();
                                }

                            }
                            }

                            break;
                        case EventSessionClosed:
                            // The event data is the closed session's service id, so only a
                            // matching id closes this chat.
                            if (obj != null) {
                                String serviceId = (String) obj;
                                if (serviceId.equals(sessionId)) {
                                    chatListener.onClosed();
                                }
                            }
                            break;
                        case EventSessionClosedByAdmin:
                            // Each JSONObject carries a "body" whose text before the first ':' is
                            // a service id; for a body "s1:rest" the id is "s1". A body without
                            // ':' makes substring throw, which is caught and logged, and the loop
                            // moves on. The first match fires onClosedByAdmin once and stops the
                            // loop.
                            if (obj != null && obj instanceof List) {
                                List<JSONObject> list = (List<JSONObject>) obj;
                                if (list != null && !list.isEmpty()) {
                                    for (JSONObject object : list) {
                                        try {
                                            String body = object.getString("body");
                                            String serviceId = body.substring(0, body.indexOf(":"));
                                            if (serviceId != null && serviceId.equals(sessionId)) {
                                                chatListener.onClosedByAdmin();
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            HDLog.e(TAG, "ServiceSessionClosedByAdmin error:" + e.getMessage());
                                        }

                                    }
                                }
                            }
                            break;
                    }
                }
            };
            // Only these three events are delivered to the listener; any other event type never
            // reaches the switch.
            HDClient.getInstance().chatManager().addEventListener(eventListener, new HDNotifierEvent.Event[]{
                    HDNotifierEvent.Event.EventNewMessage, HDNotifierEvent.Event.EventSessionClosed, HDNotifierEvent.Event.EventSessionClosedByAdmin});
        }

    }


    /**
     * True when sessionId is null or empty, which selects agent chat across the class (recipient
     * flags, read marks, event filtering).
     */
    public boolean isAgentChat() {
        return TextUtils.isEmpty(sessionId);
    }



    /**
     * Takes the sessionServiceSeqId of the last listed message as the read position, or 0 for an
     * empty list; for example a last seq of 42 sends 42 for the visitor. The local session entry
     * is marked read first, whatever the server answers. The callback is optional.
     */
    public void setMessageReadedMarkTag(final HDDataCallBack<String> callBack) {
        long dbMsgId = 0;
        if (msgList != null) {
            synchronized (msgList) {
                if (msgList.size() > 0) {
                    dbMsgId = msgList.get(msgList.size() - 1).getSessionServiceSeqId();
                }
            }

        }
        setCurrentSessionUnreadMarkTag();
        HelpDeskManager.getInstance().setSessionMsgMarkReadTag(visitorUser.getUserId(), dbMsgId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }
        });
    }

    private void setCurrentSessionUnreadMarkTag() {
        // Clears the unread state of this session in CurrentSessionManager.
        CurrentSessionManager.getInstance().markedSessionReaded(sessionId);
    }

    private void loadMessagesFromDB() {
        // Reads up to 10 stored messages for the chat group; ids already present are skipped, so
        // loading twice does not duplicate entries.
        List<HDMessage> dbMsgList = HDDBManager.getInstance().loadAllMessageByGroup(chatGroupId, 10);
        for (HDMessage entity : dbMsgList) {
            if (!tempCopyList.contains(entity.getMsgId())) {
                tempCopyList.add(entity.getMsgId());
                msgList.add(entity);
            }
        }
        synchronized(msgList) {
            sortMessageListByTimestamp(msgList);
        }
    }

    /**
     * Serves quick-reply phrases from the local DB and asks the server only when the DB has none.
     * Results from the server are written to the DB and then read back, so both paths return the
     * DB's form of the values. The user must be logged in; otherwise the callback gets -1.
     */
    public void asyncGetPhraseValues(final HDDataCallBack<List<String>> callBack) {
        HDUser loginUser = HDClient.getInstance().getCurrentUser();
        if (loginUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        List<String> phraseValues = HDDBManager.getInstance().getAllPhrase();
        if(phraseValues == null || phraseValues.isEmpty()){
            HelpDeskManager.getInstance().getAllPhrase(loginUser.getTenantId(), true, new HDDataCallBack<String>() {
                @Override
                public void onSuccess(String value) {
                    // An empty server reply is reported as error -1 and leaves the stored phrases
                    // untouched.
                    if(TextUtils.isEmpty(value)){
                        if(callBack != null){
                            callBack.onError(-1,"entity is null");
                        }
                        return;
                    }
                    HDLog.d(TAG, "getAllPhrase-value:" + value);
                    List<HDPhrase> phraseEntities = PhraseUtils.getInstance().getAllEntities(value);
                    //先清空数据
                    HDDBManager.getInstance().deleteAllPhrase();
                    //把新数据存入DB
                    HDDBManager.getInstance().saveAllPhraseEntity(phraseEntities);
                    //从DB中获取
                    List<String> dbPhraseValues = HDDBManager.getInstance().getAllPhrase();
                    if (callBack != null) {
                        callBack.onSuccess(dbPhraseValues);
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                    if (callBack != null) {
                        callBack.onError(error,errorMsg);
                    }
                }
            });
        }else{
            if (callBack != null) {
                callBack.onSuccess(phraseValues);
            }
        }
    }



    private void sortMessageListByTimestamp(List<HDMessage> dbMsgList) {
        // Sorts by HDMessage's compareTo, then rebuilds tempCopyList in list order so ids always
        // mirror msgList. Every caller holds the msgList lock.
        Collections.sort(dbMsgList);
        tempCopyList.clear();
        for (HDMessage message : dbMsgList) {
            tempCopyList.add(message.getMsgId());
            // In session mode the loop also remembers the "weichat" ext of each non-agent message
            // that has one; later messages overwrite earlier ones, so the last one in sorted order
            // wins.
            if (!TextUtils.isEmpty(sessionId)) {
                if (!message.isAgentChat()) {
                    if (message.getExtJson() != null && message.getExtJson().has("weichat")) {
                        try {
                            JSONObject jsonObject = message.getExtJson().getJSONObject("weichat");
                            // The toString round trip makes an independent copy, so removing
                            // recall keys below does not change the stored message's ext.
                            mMsgExtWeichat = new JSONObject(jsonObject.toString());
                        } catch (JSONException e) {
                            // On a parse failure mMsgExtWeichat keeps its previous value.
                            e.printStackTrace();
                        }
                        if (mMsgExtWeichat != null) {
                            // Recall markers are stripped so outgoing messages do not inherit a
                            // recalled state; asyncRecallMessage sets recall_flag on the recalled
                            // message itself.
                            if (mMsgExtWeichat.has("recall_flag")) {
                                mMsgExtWeichat.remove("recall_flag");
                            }
                            if (mMsgExtWeichat.has("recall_msg_id")) {
                                mMsgExtWeichat.remove("recall_msg_id");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live synchronized list; callers that iterate it should hold its lock, as
     * Collections.synchronizedList requires.
     */
    public List<HDMessage> getAllMessages() {
        return msgList;
    }

    /**
     * 从DB加载更早的消息，返回新加载的消息
     */
    private List<HDMessage> loadMoreMessagesFromDB() {
        //没有数据的时候直接返回
        if (msgList.isEmpty()) {
            // With nothing loaded there is no anchor message, so no DB query is made.
            return new ArrayList<HDMessage>();
        }
        // Uses the oldest listed message as the anchor for the next 10 older stored messages;
        // these are appended and then sorted into place.
        List<HDMessage> dbMsgList = HDDBManager.getInstance().loadMoreDBMsgByChatGroup(chatGroupId, msgList.get(0), 10);
        msgList.addAll(dbMsgList);
        synchronized(msgList) {
            sortMessageListByTimestamp(msgList);
        }
        // Only the newly read page is returned, not the whole list.
        return dbMsgList;
    }

    /**
     * 发送消息
     *
     * @param entity message entity
     */
    public void sendMessage(HDMessage entity) {
        // A null message is ignored without any callback.
        if(entity == null){
            return;
        }
        if (entity.getMsgId() == null) {
            // A random UUID gives the message a local id until the server reply replaces it in
            // updateMessageEntity.
            entity.setMsgId(UUID.randomUUID().toString());
        }
        // visitorUser must be an HDMessageUser, otherwise the cast throws before anything is sent.
        entity.setToUser((HDMessageUser) visitorUser);
        entity.setSessionServiceId(sessionId);
        entity.setChatGroupId(chatGroupId);
        entity.setAgentChat(isAgentChat());
        addExtWeichatToMessage(entity);
        // The message is appended at the end without a sort; the next sort places it by its own
        // order.
        msgList.add(entity);
        if (!tempCopyList.contains(entity.getMsgId())) {
            tempCopyList.add(entity.getMsgId());
        }
        // The network send is started only after the message is listed, so the UI can show it as
        // in progress right away.
        sendMessageInBackground(entity);
    }

    public void sendMessageInBackground(final HDMessage entity) {
        // INPROGRESS is set before the request; each outcome below moves it to SUCCESS or FAIL.
        entity.setStatus(HDMessage.Status.INPROGRESS);
        HelpDeskManager.getInstance().sendMessage(entity, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                entity.setStatus(HDMessage.Status.SUCCESS);
                // Saves the SUCCESS status before the server reply is merged in.
                updateMessageStatus(entity);

                if (value != null) {
                    HDMessage message = JsonUtils.getMessageFromJson(value, false, entity.isAgentChat());
                    // For file-type messages the local path of the sent body is copied onto the
                    // parsed body, because updateMessageEntity swaps in the parsed body.
                    if (entity.getType() == HDMessage.Type.IMAGE || entity.getType() == HDMessage.Type.VOICE || entity.getType() == HDMessage.Type.FILE) {
                        ((HDFileMessageBody) message.getBody()).setLocalPath(((HDFileMessageBody) entity.getBody()).getLocalPath());
                    }
                    // Merging into the original object keeps the same instance in msgList, so the
                    // UI does not need the list replaced.
                    updateMessageEntity(entity, message);
                    onRefreshCurrentSessionFragment(message);
                }
                if (entity.getMessageCallback() != null) {
                    // On success the per-message callback gets null, not the server text.
                    entity.getMessageCallback().onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String error) {
                HDLog.e(TAG, "sendMessage failed! error code = " + code
                        + " ,errorMsg = " + error);
                entity.setStatus(HDMessage.Status.FAIL);
                // A failed send keeps its place in the list with status FAIL, which resendMessage
                // can retry by index.
                updateMessageStatus(entity);
                if (entity.getMessageCallback() != null) {
                    entity.getMessageCallback().onError(code, error);
                }
            }

            @Override
            public void onAuthenticationException() {
                HDLog.e(TAG, "sendMessage failed! onAuthenticationException ");
                // Here FAIL is set only on the object; unlike onError, no DB status update is
                // made.
                entity.setStatus(HDMessage.Status.FAIL);
                if (entity.getMessageCallback() != null) {
                    entity.getMessageCallback().onAuthenticationException();
                }
            }

            @Override
            public void onProgress(int progress) {

                // Progress is stored on the message so the UI can read it as well as receive it
                // through the callback.
                entity.setProgress(progress);

                if (entity.getMessageCallback() != null) {
                    entity.getMessageCallback().onProgress(progress);
                }
            }
        });
    }

    private void updateMessageStatus(HDMessage entity) {
        HDDBManager.getInstance().updateMessageStatus(entity);
    }

    /**
     * 本地队列中的消息: origin
     * 从服务端返回的消息: target
     */
    private void updateMessageEntity(HDMessage origin, HDMessage target) {
        // The pre-merge id is captured because the next line overwrites it; it is passed with the
        // merged message to the DB update. tempCopyList still holds the old id until the next sort
        // rebuilds it.
        String oldMsgId = origin.getMsgId();

        origin.setMsgId(target.getMsgId());
        origin.setMessageType(target.getMessageType());
        origin.setToUser(target.getToUser());
        origin.setBody(target.getBody());
        origin.setExtJson(target.getExtJson());
        origin.setChatGroupId(target.getChatGroupId());
        origin.setChatGroupSeqId(target.getChatGroupSeqId());
        origin.setCreateDateTime(target.getCreateDateTime());
        origin.setSessionServiceId(target.getSessionServiceId());
        origin.setSessionServiceSeqId(target.getSessionServiceSeqId());
        origin.setTimestamp(target.getTimestamp());
        origin.setTenantId(target.getTenantId());
        origin.setContentType(target.getContentType());
        origin.setStatus(target.getStatus());
        HDDBManager.getInstance().updateMessageEntity(oldMsgId, origin);
    }

    private void onRefreshCurrentSessionFragment(HDMessage entity) {
        // Updates this session's entry in CurrentSessionManager with the confirmed message.
        CurrentSessionManager.getInstance().update(sessionId, entity);
    }

    /**
     * Must be called when the chat closes: it empties both lists, zeroes the read-mark fields,
     * unregisters the event listener and clears staticSessionId. page, mMsgExtWeichat and the
     * category state are left as they are.
     */
    public void clear() {
        if (msgList != null) {
            msgList.clear();
        }
        if(tempCopyList != null){
            tempCopyList.clear();
        }
        lastSeqId = 0;
        createMicroTimestamp = 0;
        if (eventListener != null) {
            HDClient.getInstance().chatManager().removeEventListener(eventListener);
        }
        SessionManager.staticSessionId = null;
    }

    private void addExtWeichatToMessage(HDMessage entity) {
        // Does nothing until a session message with a "weichat" ext has been sorted in; an ext
        // object is created when the message has none.
        if (mMsgExtWeichat != null) {
            if (entity.getExtJson() == null) {
                entity.setExtJson(new JSONObject());
            }
            try {
                entity.getExtJson().put("weichat", mMsgExtWeichat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void asyncGetSessionMessages(final HDDataCallBack<List<HDMessage>> callBack) {
        // Builds the page query, for example "page=0&size=10" on the first call and
        // "page=1&size=10" after one success.
        String params = String.format(Locale.getDefault(), "page=%d&size=%d", page, 10);
        HDUser loginUser = HDClient.getInstance().getCurrentUser();
        if (loginUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        HelpDeskManager.getInstance().getCurrentSessionMsgs(loginUser.getTenantId(), sessionId, params, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                List<HDMessage> msgList = JsonUtils.getMessagesFromJson(value);
                // The parsed page is appended as-is and sorted; tempCopyList is not touched on
                // this path. The local msgList shadows the field, hence the qualified name.
                SessionManager.this.msgList.addAll(msgList);
                page++;
                Collections.sort(SessionManager.this.msgList);
                if (callBack != null) {
                    // The callback gets only the new page, not the merged list.
                    callBack.onSuccess(msgList);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * 从服务端拉取当前chatgroup的消息并存入DB，然后从DB加载消息
     *
     * @param callBack call back
     */
    public void asyncLoadRemoteMsg(final HDDataCallBack<List<HDMessage>> callBack) {
        // Fetches the newest 10 chat-group messages, with 0 for the seq and timestamp arguments
        // that asyncLoadMoreRemoteMsg fills from its anchor.
        HelpDeskManager.getInstance().getCurrentChatGroupMsgs(chatGroupId, 10, 0, 0, new HDDataCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                HDLog.d(TAG, "asyncLoadRemoteMsg - serviceId:" + sessionId + ";value:" + value);
                List<HDMessage> msgList = null;
                if (!TextUtils.isEmpty(value)) {
                    msgList = JsonUtils.getMsgAndSessionsFromJson(value,true, false);
                    if(msgList != null && msgList.size() > 0){
                        HDDBManager.getInstance().saveMessageEntity(msgList);
                    }
                }
                // Reads from the DB even when the reply was empty, so stored messages still
                // appear; failures of the request skip this step.
                loadMessagesFromDB();
                setMessageReadedMarkTag(null);
                if (callBack != null) {
                    // The callback gets the parsed server list, which is null when the reply was
                    // empty, not what was read from the DB.
                    callBack.onSuccess(msgList);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * Saves an older page from the server to the DB, then reads the page back from the DB relative
     * to the oldest listed message. The local createMicroTimestamp shadows the field, which stays
     * unchanged here.
     */
    private void asyncLoadMoreRemoteMsg(final HDDataCallBack<List<HDMessage>> callBack) {
        long seqId = 0;
        long createMicroTimestamp = 0;
        if(!msgList.isEmpty()){
            // Paging goes back from the oldest loaded message. An empty list, or an oldest
            // chatGroupSeqId of 1, gives 0; that ends paging with an empty success and no request.
            // Example: an oldest seq of 25 gives seqId 24, and 24 is passed to
            // getCurrentChatGroupMsgs along with the oldest timestamp minus 1.
            seqId = msgList.get(0).getChatGroupSeqId() - 1;
            createMicroTimestamp = msgList.get(0).getTimestamp();
        }
        //没有更早的消息
        if(seqId == 0){
            if(callBack != null){
                callBack.onSuccess(new ArrayList<HDMessage>());
            }
            return;
        }
        HelpDeskManager.getInstance().getCurrentChatGroupMsgs(chatGroupId, 10, seqId, createMicroTimestamp - 1, new HDDataCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                HDLog.d(TAG, "asyncLoadRemoteMsg - serviceId:" + sessionId + ";value:" + value);
                if (!TextUtils.isEmpty(value)) {
                    List<HDMessage> msgList = JsonUtils.getMsgAndSessionsFromJson(value, true, false);
                    if(msgList != null && msgList.size() > 0){
                        HDDBManager.getInstance().saveMessageEntity(msgList);
                    }
                }
                // The callback gets the page read from the DB, so it reflects stored rows,
                // including ones saved earlier.
                List<HDMessage> entities = loadMoreMessagesFromDB();
                setMessageReadedMarkTag(null);
                if (callBack != null) {
                    callBack.onSuccess(entities);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * 从服务端加载更早的消息
     *
     * @param callBack call back
     */
    public void asyncLoadMoreMsg(final HDDataCallBack<List<HDMessage>> callBack) {
        // Public entry point for older history; it always goes through the server-then-DB path.
        asyncLoadMoreRemoteMsg(callBack);
    }

    public void asyncStopSession(final HDDataCallBack<String> callBack) {
        // Stops the session on the server; on success the session is dropped from
        // CurrentSessionManager, while msgList and the listener stay until clear().
        HelpDeskManager.getInstance().postStopSession(visitorUser.getUserId(), sessionId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                CurrentSessionManager.getInstance().remove(sessionId);
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }
        });
    }

    public void asyncGetAgentUnReadMessages(final HDDataCallBack<List<HDMessage>> callBack) {
        // Asks for the agent chat's unread messages with both position parameters fixed at 0.
        HelpDeskManager.getInstance().getAgentUnReadMessages(visitorUser.getUserId()
                , "lastSeqId=0&" + "createMicroTimestamp=0"
                , new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        HDLog.d(TAG, "syncGetAgentUnReadMessages-value:" + value);
                        Pair<Long, List<HDMessage>> pair = JsonUtils.getAgentMsgsFromJson(value);
                        if (pair == null || pair.second == null) {
                            if (callBack != null) {
                                callBack.onError(-1, "get agent message failed.");
                            }
                            return;
                        }
                        // pair.first is kept only until the merge below overwrites it; it is
                        // logged for comparison.
                        createMicroTimestamp = pair.first;
                        List<HDMessage> result = pair.second;
                        List<HDMessage> temp = new ArrayList<>();
                        synchronized (tempCopyList) {
                            for (HDMessage msg : result) {
                                // Messages already listed are filtered out here, so the merged
                                // list gets no duplicates even though the callback later receives
                                // them all.
                                if (!tempCopyList.contains(msg.getMsgId())) {
                                    temp.add(msg);
                                    tempCopyList.add(msg.getMsgId());
                                }
                            }
                        }
                        try {
                            msgList.addAll(temp);
                            synchronized (msgList) {
                                sortMessageListByTimestamp(msgList);
                            }
                            long dbMsgId = 0;
                            if (msgList.size() > 0) {
                                // The read mark becomes the last listed message's
                                // createMicroTimestamp, or 0 for an empty list; if the sorted list
                                // ends with a message at 5000, 5000 is sent as the mark.
                                dbMsgId = msgList.get(msgList.size() - 1).getCreateMicroTimestamp();
                            }
                            HDLog.d(TAG, "marktag-innerLastSeqId:" + createMicroTimestamp + "  lastCreateMicroTimestamp:" + dbMsgId);
                            createMicroTimestamp = dbMsgId;
                            setAgentMessageReadedMarkTag(null);
                        } catch (Exception e) {
                            // A failure while merging is only printed; the callback below still
                            // reports success.
                            e.printStackTrace();
                        }
                        if (callBack != null) {
                            // Passes the full parsed list, including messages that were filtered
                            // out as duplicates.
                            callBack.onSuccess(pair.second);
                        }

                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        if (callBack != null) {
                            callBack.onError(error, errorMsg);
                        }
                    }
                });
    }

    /**
     * Pages older agent-chat history from the server, anchored on the oldest listed message, then
     * merges it the same way as asyncGetAgentUnReadMessages. The user must be logged in.
     */
    public void asyncGetAgentRemoteMessages(final HDDataCallBack<List<HDMessage>> callBack) {
        HDUser loginUser = HDClient.getInstance().getCurrentUser();
        if (loginUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        StringBuilder s = new StringBuilder();
        if (msgList != null && !msgList.isEmpty()) {
            s.append("beginDateTime=");
            // Starts 1 ms before the oldest listed message's createDateTime, so that message is
            // not returned again; for example 1000 gives a begin time of 999.
            s.append(ISO8601Utils.format(new Date(msgList.get(0).getCreateDateTime() - 1), true))
                    .append("&");
        } else {
            s.append("beginDateTime=");
            // With nothing listed the query starts from the current time.
            s.append(ISO8601Utils.format(new Date(), true))
                    .append("&");
        }
        // direction=up with size 10 asks for up to 10 messages going back from the begin time.
        s.append("size=").append(10).append("&")
                .append("direction=up");
        HelpDeskManager.getInstance().getAgentRemoteMessages(loginUser.getUserId(),
                visitorUser.getUserId(), s.toString(), new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        HDLog.d(TAG, "getAgentRemoteMessages-value:" + value);
                        Pair<Long, List<HDMessage>> pair = JsonUtils.getAgentMsgsFromJson(value);
                        if (pair == null || pair.second == null) {
                            if (callBack != null) {
                                callBack.onError(-1, "get agent message failed.");
                            }
                            return;
                        }
                        createMicroTimestamp = pair.first;
                        List<HDMessage> result = pair.second;
                        List<HDMessage> temp = new ArrayList<>();
                        synchronized (tempCopyList) {
                            for (HDMessage msg : result) {
                                if (!tempCopyList.contains(msg.getMsgId())) {
                                    temp.add(msg);
                                    tempCopyList.add(msg.getMsgId());
                                }
                            }
                        }
                        try {
                            msgList.addAll(temp);
                            synchronized (msgList) {
                                sortMessageListByTimestamp(msgList);
                            }
                            long dbMsgId = 0;
                            if (msgList.size() > 0) {
                                dbMsgId = msgList.get(msgList.size() - 1).getCreateMicroTimestamp();
                            }
                            HDLog.d(TAG, "marktag-innerLastSeqId:" + createMicroTimestamp + "  lastCreateMicroTimestamp:" + dbMsgId);
                            createMicroTimestamp = dbMsgId;
                            setAgentMessageReadedMarkTag(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callBack != null) {
                            callBack.onSuccess(pair.second);
                        }

                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        if (callBack != null) {
                            callBack.onError(error, errorMsg);
                        }
                    }
                });
    }


    /**
     * Recalls a message on the server. On success it writes recall_flag 1 into the message's
     * "weichat" ext, creating the ext and the "weichat" object when absent, saves the ext to the
     * DB and returns the same message object.
     */
    public void asyncRecallMessage(final HDMessage message, final HDDataCallBack<HDMessage> callBack) {
        HelpDeskManager.getInstance().putRecallMessage(String.valueOf(message.getTenantId()),
                message.getSessionServiceId(), message.getMsgId(), new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        JSONObject jsonObject = message.getExtJson();
                        if (jsonObject == null) {
                            jsonObject = new JSONObject();
                        }
                        JSONObject weichatObject = null;
                        if (jsonObject.has("weichat")) {
                            try {
                                weichatObject = jsonObject.getJSONObject("weichat");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            weichatObject = new JSONObject();
                        }
                        try {
                            weichatObject.put("recall_flag", 1);
                            jsonObject.put("weichat",weichatObject);
                            message.setExtJson(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HDDBManager.getInstance().updateMessageExt(message);
                        if (callBack != null) {
                            callBack.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        if (callBack != null) {
                            callBack.onError(error, errorMsg);
                        }
                    }
                });
    }

    /**
     * Sends the visitor id and the current createMicroTimestamp as the agent read mark; errors are
     * logged and passed on only when a callback is given.
     */
    private void setAgentMessageReadedMarkTag(final HDDataCallBack<String> callBack) {
        HelpDeskManager.getInstance().asyncSetAgentMsgMarkTag(visitorUser.getUserId(),
                createMicroTimestamp, new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        if (callBack != null) {
                            callBack.onSuccess(value);
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        HDLog.e(TAG, "set agent msg mark tag error:" + errorMsg);
                        if (callBack != null) {
                            callBack.onError(error, errorMsg);
                        }
                    }
                });

    }

    /**
     * Retries the message at the given list index; an index out of range is ignored.
     */
    public void resendMessage(int index) {
        if(index < 0 || index >= msgList.size()){
            return;
        }
        HDMessage message = msgList.get(index);
        message.setStatus(HDMessage.Status.CREATE);
        long currentTimeStamp = System.currentTimeMillis();
        // Fresh timestamps make the retried message sort after the existing ones once the list is
        // next sorted.
        message.setTimestamp(currentTimeStamp);
        message.setCreateDateTime(currentTimeStamp);
        //使缓存消息从缓存中移除。
        msgList.remove(index);

        // sendMessage keeps the existing id and appends the message again; since the id is still
        // in tempCopyList, it is not added there a second time.
        sendMessage(message);
    }

    public void asyncCreateSession(final HDDataCallBack<HDSession> callBack) {
        // Asks the server to create a session for the visitor and returns it parsed as HDSession;
        // the three-argument onError is forwarded with its extra data.
        HelpDeskManager.getInstance().getCreateSessionService(visitorUser.getUserId(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                HDLog.d(TAG, "getCreateSessionService->" + value);
                HDSession entity = JsonUtils.getSessionEntityByCallback(value);
                if (callBack != null) {
                    callBack.onSuccess(entity);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }

            @Override
            public void onError(int code, String error, String data) {
                if (callBack != null) {
                    callBack.onError(code, error, data);
                }
            }
        });
    }

    /**
     * False until a category summary has been parsed by getCategorySummarys or
     * setCategorySummaryValue.
     */
    public boolean categoryIsSet(){
        return mCategoryIsSet;
    }

    /**
     * Fetches the session's category summary and maps its ids to category entries from the local
     * DB. Login and a non-null sessionId are required; an empty reply is reported as error -1.
     */
    public void getCategorySummarys(final HDDataCallBack<List<HDCategorySummary>> callBack) {
        HDUser loginUser = HDClient.getInstance().getCurrentUser();
        if (loginUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if(sessionId == null){
            if (callBack != null) {
                callBack.onError(-1, "sessionId is null");
            }
            return;
        }
        HelpDeskManager.getInstance().asyncGetSessionSummary(loginUser.getTenantId(), sessionId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (TextUtils.isEmpty(value)) {
                    if (callBack != null) {
                        callBack.onError(-1, "value is empty");
                    }
                    return;
                }
                List<Long> categoryTreeIds = JsonUtils.getCategoryTreeIds(value);
                // More than one id marks a category as set; exactly one counts only when it is
                // non-zero, so [0] gives false and [12] gives true. An empty id list leaves the
                // flag unchanged.
                if (categoryTreeIds.size() > 1) {
                    mCategoryIsSet = true;
                }else if(categoryTreeIds.size() == 1){
                    mCategoryIsSet = categoryTreeIds.get(0) != 0;
                }

                /**  格式化出如下String
                 * 111,1111,1111
                 */
                String categoryIds = categoryTreeIds.toString().replace("[", "").replace("]", "");
                HDLog.d(TAG, "asyncGetSessionSummary ids:" + categoryIds);
                // The ids become a comma-separated string, for example [12, 34] gives "12, 34",
                // which is looked up in the category tree that checkCategoryAndDownload stores.
                tagList = HDDBManager.getInstance().getCategoryTreeById(categoryIds);
                if (callBack != null) {
                    callBack.onSuccess(tagList);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }
        });
    }

    public String getCategoryTreeValue(){
        return categorySummaryValue;
    }

    /**
     * Parses a summary held by the caller, without a server call, using the same rules as
     * getCategorySummarys. A null value is stored as null and yields an empty list, leaving the
     * flag and tagList unchanged.
     */
    public List<HDCategorySummary> setCategorySummaryValue(String value){
        categorySummaryValue = value;
        if (value != null) {
            List<Long> categoryTreeIds = JsonUtils.getCategoryTreeIds(value);
            if (categoryTreeIds.size() > 1) {
                mCategoryIsSet = true;
            }else if(categoryTreeIds.size() == 1){
                mCategoryIsSet = categoryTreeIds.get(0) != 0;
            }

            /**  格式化出如下String
             * 111,1111,1111
             */
            String categoryIds = categoryTreeIds.toString().replace("[", "").replace("]", "");
            HDLog.d(TAG, "setCategorySummaryValue ids:" + categoryIds);
            tagList = HDDBManager.getInstance().getCategoryTreeById(categoryIds);
            return tagList;
        }
        return new ArrayList<HDCategorySummary>();
    }

    /**
     * Fetches the session comment; an empty reply and a missing comment are both reported as a
     * null success, and any text found is trimmed.
     */
    public void getCommentsFromServer(final HDDataCallBack<String> callBack) {
        HDUser loginUser = HDClient.getInstance().getCurrentUser();
        if (loginUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        HelpDeskManager.getInstance().asyncGetSessionComment(loginUser.getTenantId(), sessionId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (!TextUtils.isEmpty(value)) {
                    String comment = JsonUtils.getSessionComment(value);
                    if (callBack != null) {
                        callBack.onSuccess(comment != null ? comment.trim() : null);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }
        });
    }

    public void transfer(Intent intent, final HDDataCallBack callBack) {

        String userId = intent.getStringExtra("userId");
        long skillGroupId = intent.getLongExtra("queueId", 0);

        // A non-empty userId takes precedence over queueId. If neither is given (queueId defaults
        // to 0), no request is made and the failure is reported with code -1. callBack must be
        // non-null whenever a request is made.
        if (!TextUtils.isEmpty(userId)) {
            HelpDeskManager.getInstance().transferSession(sessionId, userId, new HDDataCallBack<String>() {
                @Override
                public void onSuccess(String value) {
                    callBack.onSuccess(value);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    callBack.onError(error, errorMsg);
                }
            });
        } else if (skillGroupId > 0) {
            HelpDeskManager.getInstance().asyncPutTransferSkillGroup(sessionId, skillGroupId, new HDDataCallBack<String>() {
                @Override
                public void onSuccess(String value) {
                    callBack.onSuccess(value);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    callBack.onError(error, errorMsg);
                }
            });
        } else if (callBack != null) {
            callBack.onError(-1, "userId is null and queueId <= 0");
        }

    }


    /**
     * 客户端主动获取会话参数
     */
    public void getSessionExtraInfo(final HDDataCallBack<String> callBack) {

        HDUser loginUser = HDClient.getInstance().getCurrentUser();
        if (loginUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }

        HelpDeskManager.getInstance().getSessionExtraInfo(loginUser.getTenantId(), sessionId,
            new HDDataCallBack<String>() {
                @Override
                public void onSuccess(String value) {
                    try{
                        // A null reply makes Gson return null, so the next line throws and the
                        // generic catch reports -1, as does an entry with a null name in the
                        // switch.
                        SessionExtraInfo extraInfo = new Gson().fromJson(value, SessionExtraInfo.class);
                        StringBuilder builder = new StringBuilder();
                        if (extraInfo.getEntity() != null) {
                            for (SessionExtraInfo.EntityBean entity : extraInfo.getEntity()) {
                                switch (entity.getName()) {
                                    case "ip":
                                        builder.append("IP:              ")
                                                .append(entity.getValue())
                                                .append("\n");
                                        break;
                                    case "region":
                                        builder.append("地区:         ")
                                                .append(entity.getValue())
                                                .append("\n");
                                        break;
                                    case "userAgent":
                                        builder.append("软件环境: ")
                                                .append(entity.getValue())
                                                .append("\n");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        callBack.onSuccess(builder.toString());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callBack.onError(-1, "JsonSyntaxException: " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(-1, "Exception: " + e.getMessage());
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                    callBack.onError(error,errorMsg);
                }
            });
    }

    /**
     * Sends an evaluation invite for this session; callBack must be non-null because every outcome
     * is forwarded without a check.
     */
    public void asyncSendEvalInvite(long tenantId, final HDDataCallBack<String> callBack) {
        HelpDeskManager.getInstance().asyncSendEvalInvite(tenantId, sessionId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                callBack.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                callBack.onError(error,errorMsg);
            }

            @Override
            public void onAuthenticationException() {
                callBack.onAuthenticationException();
            }
        });
    }

    /**
     * Downloads the category tree when it is not marked updated and stores it through
     * CategoryTreeUtils for later id lookups. Nothing is done when no user is logged in; errors
     * are only logged.
     */
    public void checkCategoryAndDownload(){
        if(!UserCustomInfoManager.getInstance().getCategoryIsUpdated()){
            HDUser loginUser = HDClient.getInstance().getCurrentUser();
            if (loginUser == null) {
                return;
            }
            long tenantId = loginUser.getTenantId();
            if(!UserCustomInfoManager.getInstance().getCategoryIsUpdated()){
                HelpDeskManager.getInstance().asyncGetCategoryTree(tenantId, new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        HDLog.d(TAG, "getCategoryTree-value:" + value);
                        List<HDCategorySummary> agentCategoryEntities = CategoryTreeUtils.getInstance().getAllEntities(value);
                        CategoryTreeUtils.getInstance().saveCategoryTree(agentCategoryEntities);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        HDLog.e(TAG, "checkCategoryAndDownload error:" + errorMsg);
                    }

                    @Override
                    public void onAuthenticationException() {
                    }
                });
            }
        }
    }

    /**
     * Reads the evaluation status as the first element of the reply's "data" array; a reply of
     * {"data":["x"]} gives "x". An empty array or a parse failure is reported as error -1, and
     * callBack must be non-null.
     */
    public void getEvalStatus(long tenantId, final HDDataCallBack<String> callBack) {
        HelpDeskManager.getInstance().asyncGetEvalStatus(tenantId, sessionId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                HDLog.d(TAG, "getEvalStatus:" + value);
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        String s = jsonArray.getString(0);
                        callBack.onSuccess(s);
                        return;
                    }
                } catch (JSONException e) {
                    HDLog.e(TAG, "getEvalStatus:" + e.getMessage());
                    e.printStackTrace();
                }
                callBack.onError(-1, "callback value is wrong");
            }

            @Override
            public void onError(int error, String errorMsg) {
                callBack.onError(error,errorMsg);
            }

            @Override
            public void onAuthenticationException() {
                callBack.onAuthenticationException();
            }
        });
    }


}
