/*
 * Bridges the IM SDK's connection and message callbacks to the help-desk layer, and runs login,
 * logout, tenant option, category tree and current-user requests through HelpDeskManager. Incoming
 * text and command payloads go to notifyCMDMessage, which first offers them to CmdManager, then
 * parses a JSON "messages" array, sorts each entry by messageType into resultMaps, takes a
 * snapshot of that map and turns each bucket into HDChatManager events, database writes or further
 * server calls. Transfer-queue entries wait in transferWaitList until a timeout, deny or accept
 * event removes them or transferAllSession forwards them. Login is a chain: help-desk login, then
 * token and user storage, then an optional IM user fetch, IM SDK init and IM login, with
 * isLoginProcessing blocking a second login while one is running.
 */
package com.hyphenate.kefusdk.chat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.kefusdk.HDConnectionListener;
import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.HDEventListener;
import com.hyphenate.kefusdk.HDNotifierEvent;
import com.hyphenate.kefusdk.biz.LoginUserBiz;
import com.hyphenate.kefusdk.db.HDDBManager;
import com.hyphenate.kefusdk.entity.HDCategorySummary;
import com.hyphenate.kefusdk.entity.HDMessage;
import com.hyphenate.kefusdk.entity.option.OptionEntity;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.gsonmodel.main.ExpireInfo;
import com.hyphenate.kefusdk.manager.main.UserCustomInfoManager;
import com.hyphenate.kefusdk.manager.session.CurrentSessionManager;
import com.hyphenate.kefusdk.messagebody.HDFileMessageBody;
import com.hyphenate.kefusdk.messagebody.HDImageMessageBody;
import com.hyphenate.kefusdk.messagebody.HDVideoMessageBody;
import com.hyphenate.kefusdk.messagebody.HDVoiceMessageBody;
import com.hyphenate.kefusdk.utils.CategoryTreeUtils;
import com.hyphenate.kefusdk.utils.HDLog;
import com.hyphenate.kefusdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eagerly created singleton. The constructor is private and getInstance is package-private, so
 * code outside this package reaches it only through whatever exposes it there.
 */
public class ChatManager {
    private static final String TAG = "ChatManager";
    /**
     * Built when the class loads, so there is never a null instance and no lazy-init race to guard
     * against.
     */
    private static ChatManager instance = new ChatManager();
    // 需要处理的消息
    private final Map<HDMessageType, List<JSONObject>> resultMaps = Collections
            .synchronizedMap(new HashMap<HDMessageType, List<JSONObject>>());
    /**
     * Receives connect, disconnect and auth-failure notices. Every loop over it runs inside
     * synchronized(connectionListeners), because a synchronized list guards single calls but not
     * iteration.
     */
    private final List<HDConnectionListener> connectionListeners = Collections
            .synchronizedList(new ArrayList<HDConnectionListener>());
    // Indicate if the process login is running
    private volatile Boolean isLoginProcessing = false;
    /**
     * Kept so that registerEMConnectionListener can unregister the previous wrapper before adding
     * a new one. Calling register twice therefore leaves exactly one wrapper from this class
     * attached to EMClient.
     */
    private EMConnectionListener emConnectionListener;
    /**
     * TransferSchedule entries waiting for action, each expected to hold
     * body.serviceSession.serviceSessionId. The TransferSchedule dispatch case adds to it, the
     * timeout, deny and accept cases remove matching entries, and transferAllSession empties it.
     * It is static, unlike the other fields, but there is only one ChatManager.
     */
    private static List<JSONObject> transferWaitList = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * Same replace-before-add role as emConnectionListener, but for the IM message listener.
     */
    private EMMessageListener emMessageListener;

    /**
     * Number of transfer entries still waiting, as read from the synchronized list at this moment.
     */
    public int getTransferWaitListSize() {
        return transferWaitList.size();
    }

    private ChatManager() {
    }

    /**
     * Replaces any earlier wrapper, then builds one that fans IM connection events out to
     * connectionListeners. Repeated calls do not stack up duplicate callbacks.
     */
    void registerEMConnectionListener() {
        if (emConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(emConnectionListener);
        }
        emConnectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
                // Listeners run while the list lock is held, so a listener that adds or removes a
                // connection listener from another thread will block until the loop ends.
                synchronized (connectionListeners) {
                    for (HDConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                }
            }

            @Override
            public void onDisconnected(final int error) {
                // 这些错误码表示账号已失效，需要清除当前用户信息
                if (error == 207 || error == 202 || error == 204 || error == 102 || error == 206) {
                    // For the five error codes tested just above, the stored user info is cleared
                    // and onDisconnected is NOT sent to HD listeners. Any other code is passed on
                    // as a plain disconnect with no code.
                    HDClient.getInstance().clearCurrentUserInfo();
                } else {
                    synchronized (connectionListeners) {
                        for (HDConnectionListener listener : connectionListeners) {
                            listener.onDisconnected();
                        }
                    }
                }
            }
        };
        EMClient.getInstance().addConnectionListener(emConnectionListener);
    }

    /**
     * Same replace-then-register pattern as the connection listener. Both plain text messages and
     * command messages end up in the same JSON event parser.
     */
    void registerEMMessageListener() {
        if (emMessageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
        }
        emMessageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // Only TXT messages are handled and their text is treated as an event payload.
                // Image, voice and other types in the batch are skipped.
                for (EMMessage msg : list) {
                    if (msg.getType() == EMMessage.Type.TXT) {
                        EMTextMessageBody body = (EMTextMessageBody) msg.getBody();
                        String content = body.getMessage();
                        notifyTxtMessage(content);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                // The CMD body's action string carries the payload. It is parsed exactly like a
                // text message's content.
                for (EMMessage msg : list) {
                    if (msg.getType() == EMMessage.Type.CMD) {
                        EMCmdMessageBody body = (EMCmdMessageBody) msg.getBody();
                        String content = body.action();
                        notifyCMDMessage(content);
                    }
                }
            }

            // Read, delivered, changed and recalled notices are not acted on here.
            @Override
            public void onMessageRead(List<EMMessage> list) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);

    }

    /**
     * True when an event is older than 5 hours (1000*60*60*5 = 18,000,000 ms). Example: an event
     * stamped 6 hours ago gives 21,600,000 > 18,000,000, so it is ignored. An eventTime of 0 means
     * "unknown" and is never ignored.
     */
    private boolean canIgnoreEventMessage(long eventTime) {
        if (eventTime == 0) {
            return false;
        }
        return System.currentTimeMillis() - eventTime > 1000 * 60 * 60 * 5;
    }

    /**
     * Appends one parsed message to the list for its type, creating the list the first time that
     * type is seen. The put is repeated for an existing key, which just stores the same list
     * again.
     */
    private void addResultMap(HDMessageType key, JSONObject jsonObject) {
        List<JSONObject> item = null;
        if (!resultMaps.containsKey(key)) {
            item = new ArrayList<>();
        } else {
            item = resultMaps.get(key);
        }
        item.add(jsonObject);
        resultMaps.put(key, item);
    }

    /**
     * Text payloads get no separate handling and go through the same command parser.
     */
    private void notifyTxtMessage(String event) {
        notifyCMDMessage(event);
    }

    /**
     * Works in two phases. First it parses the payload and buckets each message by type into
     * resultMaps. Then it snapshots and clears resultMaps and handles each bucket. The early
     * returns for an empty string or a CmdManager-consumed command skip both phases, so anything
     * already in resultMaps waits for the next call.
     */
    private void notifyCMDMessage(String event) {
        HDLog.d(TAG, "notifyMessage:" + event);

        JSONObject object = null;
        JSONArray messages = null;
        try {
            if (TextUtils.isEmpty(event)) {
                return;
            }
            // A payload that CmdManager reports as handled is not parsed as JSON and causes no
            // dispatch here.
            if (CmdManager.getInstance().onProcessCmd(event)) {
                return;
            }
            // A JSONException here (for example, plain chat text that is not JSON) is caught below
            // and execution still falls through to the dispatch phase.
            object = new JSONObject(event);
            messages = object.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // A missing messageType throws and abandons the rest of the array. Entries already
                // bucketed from earlier indexes are still dispatched.
                String messageType = message.getString("messageType");
                // eventTime is read from the outer payload, not from each message, so one
                // timestamp applies to every entry in the array. When absent it stays 0, and
                // neither the 24-hour check nor canIgnoreEventMessage drops anything.
                long eventTime = 0;
                if (object.has("eventTime")) {
                    eventTime = object.getLong("eventTime");
                }
                // 判断事件消息是否超过24小时
                if (eventTime > 0 && (System.currentTimeMillis() - eventTime) > 1000 * 60 * 60 * 24) {
                    // Any entry more than 24 hours old (86,400,000 ms) is dropped whatever its
                    // type. Example: an event 25 hours old gives 90,000,000 > 86,400,000 and is
                    // skipped.
                    continue;
                }
                // Maps the string type to an HDMessageType bucket. Six types (Schedule, the four
                // Transfer* types and the mobile kick-off) also apply the tighter 5-hour cutoff
                // before bucketing.
                switch (messageType) {
                    case "NewChatMessage":
                        addResultMap(HDMessageType.NewChatMessage, message);
                        break;
                    case "Schedule":
                        // 5小时之前的事件不做处理
                        if (canIgnoreEventMessage(eventTime)) {
                            break;
                        }
                        addResultMap(HDMessageType.Schedule, message);
                        break;
                    case "AgentUserStateChange":
                        addResultMap(HDMessageType.AgentUserStateChange, message);
                        break;
                    case "AgentUserListOnChange":
                        addResultMap(HDMessageType.AgentUserListOnChange, message);
                        break;
                    case "AgentUserAdd":
                        addResultMap(HDMessageType.AgentUserAdd, message);
                        break;
                    case "AgentUserDelete":
                        addResultMap(HDMessageType.AgentUserDelete, message);
                        break;
                    case "VisitUserWaitingListChange":
                        addResultMap(HDMessageType.VisitUserWaitingListChange, message);
                        break;
                    case "Enquiry":
                        addResultMap(HDMessageType.Enquiry, message);
                        break;
                    case "ShortcutMessageChange":
                        addResultMap(HDMessageType.ShortcutMessageChange, message);
                        break;
                    case "ServiceSessionClosed":
                        addResultMap(HDMessageType.ServiceSessionClosed, message);
                        break;
                    case "AgentRoleChange":
                        addResultMap(HDMessageType.AgentRoleChange, message);
                        break;
                    // 转接事件排队消息5小时前的不做处理
                    case "TransferSchedule":
                        if (canIgnoreEventMessage(eventTime)) {
                            break;
                        }
                        addResultMap(HDMessageType.TransferSchedule, message);
                        break;
                    // 转接事件超时消息5小时前的不做处理
                    case "TransferScheduleTimeout":
                        if (canIgnoreEventMessage(eventTime)) {
                            break;
                        }
                        addResultMap(HDMessageType.TransferScheduleTimeout, message);
                        break;
                    // 转接事件拒绝消息5小时前的不做处理
                    case "TransferScheduleDeny":
                        if (canIgnoreEventMessage(eventTime)) {
                            break;
                        }
                        addResultMap(HDMessageType.TransferScheduleDeny, message);
                        break;
                    // 转接事件接受消息5小时前的不做处理
                    case "TransferScheduleAccept":
                        if (canIgnoreEventMessage(eventTime)) {
                            break;
                        }
                        addResultMap(HDMessageType.TransferScheduleAccept, message);
                        break;
                    // 服务器配置变化
                    case "OptionChange":
                        addResultMap(HDMessageType.OptionChange, message);
                        break;
                    case "AllowAgentChangeMaxSessions":
                        addResultMap(HDMessageType.AllowAgentChangeMaxSessions, message);
                        break;
                    case "ActivityCreate":
                        addResultMap(HDMessageType.ActivityCreate, message);
                        break;
                    case "ServiceSessionAttributesChange":
                        addResultMap(HDMessageType.ServiceSessionAttributesChange, message);
                        break;
                    case "ActivityCreateEvent":
                        addResultMap(HDMessageType.ActivityCreateEvent, message);
                        break;
                    case "ServiceSessionSummaryCreate":
                        addResultMap(HDMessageType.ServiceSessionSummaryCreate, message);
                        break;
                    case "ServiceSessionSummaryChange":
                        addResultMap(HDMessageType.ServiceSessionSummaryChange, message);
                        break;
                    case "ServiceSessionSummaryDelete":
                        addResultMap(HDMessageType.ServiceSessionSummaryDelete, message);
                        break;
                    case "ServiceSessionClosedByAdmin":
                        addResultMap(HDMessageType.ServiceSessionClosedByAdmin, message);
                        break;
                    case "ServiceSessionTransfered":
                        addResultMap(HDMessageType.ServiceSessionTransfered, message);
                        break;
                    case "AgentUserLoginFromMobileBeKickOff":
                        // 5小时内的被踢消息才处理
                        if (canIgnoreEventMessage(eventTime)) {
                            break;
                        }
                        addResultMap(HDMessageType.AgentUserLoginFromMobileBeKickOff, message);
                        break;
                    // Six spellings, three with "Commmon" as it stands and three with "Common",
                    // all go into the single CommonPhraseChanged bucket.
                    case "CommmonPhraseUpdate":
                    case "CommmonPhraseDelete":
                    case "CommmonPhraseCreate":
                    case "CommonPhraseCreate":
                    case "CommonPhraseDelete":
                    case "CommonPhraseUpdate":
                        addResultMap(HDMessageType.CommonPhraseChanged, message);
                        break;
                    // Unknown types are only logged. They never reach resultMaps.
                    default:
                        HDLog.e(TAG, "else eventListener！" + message.toString());
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The copy and clear happen together under the map's lock, so dispatch works on a private
        // snapshot. Messages bucketed concurrently by another call land in the emptied shared map
        // and are handled by that call.
        if (resultMaps.size() > 0) {
            Map<HDMessageType, List<JSONObject>> maps = Collections
                    .synchronizedMap(new HashMap<HDMessageType, List<JSONObject>>());
            synchronized (resultMaps) {
                maps.putAll(resultMaps);
                resultMaps.clear();
            }
            // A kick-off anywhere in the batch clears the stored user info and nothing else in the
            // snapshot is handled. Because resultMaps was already cleared, those other entries are
            // dropped.
            if (maps.containsKey(HDMessageType.AgentUserLoginFromMobileBeKickOff)) {
                // 清除用户token和用户信息，其它什么都不处理
                HDClient.getInstance().clearCurrentUserInfo();
            } else {
                // 坐席进入保存排队信息
                if (maps.containsKey(HDMessageType.Schedule)) {
                    // Each queued-visitor entry is sent to preSchedule with busy = true. The
                    // bucket is then removed so the loop below does not see it again.
                    List<JSONObject> items = maps.get(HDMessageType.Schedule);
                    for (JSONObject jsonObject : items) {
                        try {
                            // 坐席未接入保存排队信息
                            parseResultForSchedule(jsonObject, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    maps.remove(HDMessageType.Schedule);
                }
                // 如果待转接队列自动保存排队关闭了，直接处理“转接排队”消息
                OptionEntity entity = HDClient.getInstance().agentManager()
                        .getOptionEntity("serviceSessionTransferPreScheduleAppEnable");
                // Pre-scheduling counts as on only when the agent option value is exactly "true".
                // If the entity or its value is null, it is off. When off, TransferSchedule
                // entries go straight to preSchedule and are removed here. When on, they stay in
                // the snapshot for the TransferSchedule case below, which queues them in
                // transferWaitList.
                boolean isPreTransferSchedule = entity != null && entity.getOptionValue() != null
                        && entity.getOptionValue().equals("true");
                if (!isPreTransferSchedule) {
                    if (maps.containsKey(HDMessageType.TransferSchedule)) {
                        List<JSONObject> items = maps.get(HDMessageType.TransferSchedule);
                        for (JSONObject jsonObject : items) {
                            try {
                                // 转接排队
                                parseResultForSchedule(jsonObject, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        maps.remove(HDMessageType.TransferSchedule);
                    }
                }

                // The map is a fresh HashMap, so the order in which buckets are handled is not
                // defined. Within a bucket, the list is reversed first, so entries are handled
                // from the last one appended back to the first.
                Set<HDMessageType> keys = maps.keySet();
                for (HDMessageType key : keys) {
                    List<JSONObject> objects = maps.get(key);
                    if (objects != null) {
                        Collections.reverse(objects);
                    }
                    switch (key) {
                        // Each new-chat entry is parsed on its own. A JSON error on one is logged
                        // and does not stop the others.
                        case NewChatMessage:
                            if (objects != null && !objects.isEmpty()) {
                                for (JSONObject jsonObject : objects) {
                                    try {
                                        parseResultForNewChatMessage(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        HDLog.e(TAG, e.toString());
                                    }
                                }
                            }
                            break;
                        // These three types collapse into one EventAgentUserChange with no
                        // payload, published once per batch however many entries arrived.
                        case AgentUserStateChange:
                        case AgentUserListOnChange:
                        case AgentUserAdd:
                            HDChatManager.getInstance().publishEvent(HDNotifierEvent.Event.EventAgentUserChange, null);
                            break;
                        // Each entry's body is compared with the current user id. If any entry
                        // matches, a single EventCurrentUserDelete is published; otherwise a
                        // single EventAgentUserChange. An empty bucket publishes nothing.
                        case AgentUserDelete:
                            if (objects != null && !objects.isEmpty()) {
                                boolean isMe = false;
                                for (JSONObject jsonObject : objects) {
                                    try {
                                        String userId = jsonObject.getString("body");
                                        if (HDClient.getInstance().getCurrentUser().getUserId().equals(userId)) {
                                            isMe = true;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        HDLog.e(TAG, e.toString());
                                    }
                                }
                                if (isMe) {
                                    HDChatManager.getInstance().publishEvent(HDNotifierEvent.Event.EventCurrentUserDelete, null);
                                } else {
                                    HDChatManager.getInstance().publishEvent(HDNotifierEvent.Event.EventAgentUserChange, null);
                                }
                            }
                            break;
                        case VisitUserWaitingListChange:
                            // The waiting-list, enquiry and shortcut cases publish one event per
                            // batch. Only Enquiry passes along the (reversed) entry list.
                            HDChatManager.getInstance().publishEvent(HDNotifierEvent.Event.EventVisitorWaitListChange, null);
                            break;
                        case Enquiry:
                            HDChatManager.getInstance().publishEvent(HDNotifierEvent.Event.EventEnquiryChange, objects);
                            break;
                        case ShortcutMessageChange:
                            HDChatManager.getInstance().publishEvent(HDNotifierEvent.Event.EventShortcutMessageChange, null);
                            break;
                        // Publishes one EventSessionClosed per entry that has
                        // body.serviceSessionId. Entries missing either key are skipped silently,
                        // as is any entry that throws.
                        case ServiceSessionClosed:
                            if (objects != null && !objects.isEmpty()) {
                                for (JSONObject jsonObject : objects) {
                                    try {
                                        String serviceSessionId = null;
                                        if (jsonObject.has("body")) {
                                            JSONObject jo = jsonObject.getJSONObject("body");
                                            if (jo.has("serviceSessionId")) {
                                                serviceSessionId = jo.getString("serviceSessionId");
                                            }
                                        }
                                        if (serviceSessionId != null) {
                                            HDChatManager.getInstance().publishEvent(
                                                    HDNotifierEvent.Event.EventSessionClosed,
                                                    serviceSessionId);
                                        }
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                            }
                            break;
                        // Each entry publishes a role event. The role is admin when the roles
                        // string contains "admin" anywhere; for example "admin,agent" gives
                        // EventRoleChangeToAdmin and "agent" gives EventRoleChangeToAgent. The
                        // cached user's roles are updated first and stored again through
                        // setLoginUser.
                        case AgentRoleChange:
                            if (objects != null && !objects.isEmpty()) {
                                for (JSONObject jsonObject : objects) {
                                    try {
                                        String roles = jsonObject.getJSONObject("body").getString("roles");
                                        boolean isChangeToAdmin = roles.contains("admin");
                                        HDUser emUser = HDClient.getInstance().getCurrentUser();
                                        if (emUser != null) {
                                            emUser.setRoles(roles);
                                            HDClient.getInstance().setLoginUser(emUser);
                                        }
                                        HDNotifierEvent.Event envent;
                                        if (isChangeToAdmin) {
                                            envent = HDNotifierEvent.Event.EventRoleChangeToAdmin;
                                        } else {
                                            envent = HDNotifierEvent.Event.EventRoleChangeToAgent;
                                        }
                                        HDChatManager.getInstance().publishEvent(envent, null);
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                            }
                            break;
                        // For each timeout entry, the first waiting entry whose serviceSessionId
                        // appears as a substring of the timeout body string is removed and an
                        // EventTransferSchedule refresh is published. After the loop, one
                        // EventTransferScheduleTimeout is published for the whole batch.
                        case TransferScheduleTimeout:
                            for (JSONObject jsonObject : objects) {
                                try {
                                    synchronized (transferWaitList) {
                                        for (JSONObject object1 : transferWaitList) {
                                            String schedulerId = object1.getJSONObject("body")
                                                    .getJSONObject("serviceSession")
                                                    .getString("serviceSessionId");
                                            String current = jsonObject.getString("body");
                                            if (current.contains(schedulerId)) {
                                                // Break right after remove, because continuing a
                                                // for-each over a list that was just changed would
                                                // throw ConcurrentModificationException on the next
                                                // step.
                                                transferWaitList.remove(object1);
                                                HDChatManager.getInstance().publishEvent(
                                                        HDNotifierEvent.Event.EventTransferSchedule, null);
                                                break;
                                            }
                                        }
                                    }
                                } catch (JSONException exception) {
                                }
                            }
                            HDChatManager.getInstance().publishEvent(
                                    HDNotifierEvent.Event.EventTransferScheduleTimeout, null);
                            break;
                        // Same matching and removal as the timeout case, then one
                        // EventTransferScheduleDeny with no payload per batch.
                        case TransferScheduleDeny:
                            for (JSONObject jsonObject : objects) {
                                try {
                                    synchronized (transferWaitList) {
                                        for (JSONObject object1 : transferWaitList) {
                                            String schedulerId = object1.getJSONObject("body")
                                                    .getJSONObject("serviceSession")
                                                    .getString("serviceSessionId");
                                            String current = jsonObject.getString("body");
                                            if (current.contains(schedulerId)) {
                                                transferWaitList.remove(object1);
                                                HDChatManager.getInstance().publishEvent(
                                                        HDNotifierEvent.Event.EventTransferSchedule, null);
                                                break;
                                            }
                                        }
                                    }
                                } catch (JSONException exception) {
                                }
                            }
                            HDChatManager.getInstance().publishEvent(
                                    HDNotifierEvent.Event.EventTransferScheduleDeny, null);
                            break;
                        // Same matching and removal as the timeout case. The closing
                        // EventTransferScheduleAccept carries the accept entries themselves.
                        case TransferScheduleAccept:
                            for (JSONObject jsonObject : objects) {
                                try {
                                    synchronized (transferWaitList) {
                                        for (JSONObject object1 : transferWaitList) {
                                            String schedulerId = object1.getJSONObject("body")
                                                    .getJSONObject("serviceSession")
                                                    .getString("serviceSessionId");
                                            String current = jsonObject.getString("body");
                                            if (current.contains(schedulerId)) {
                                                transferWaitList.remove(object1);
                                                HDChatManager.getInstance().publishEvent(
                                                        HDNotifierEvent.Event.EventTransferSchedule, null);
                                                break;
                                            }
                                        }
                                    }
                                } catch (JSONException exception) {
                                }
                            }
                            HDChatManager.getInstance().publishEvent(
                                    HDNotifierEvent.Event.EventTransferScheduleAccept, objects);
                            break;
                        // Each entry's optionName and optionValue are written to the local option
                        // table. The two names listed below publish EventOptionChange with the
                        // name as payload. isStopSessionNeedSummary updates the client flag: "0"
                        // gives false, and any other value, such as "1", gives true. Entries with
                        // an empty name are skipped.
                        case OptionChange:
                            if (objects != null && !objects.isEmpty()) {
                                for (JSONObject jsonObject : objects) {
                                    try {
                                        JSONObject body = jsonObject.getJSONObject("body");
                                        String optionName = body.getString("optionName");
                                        String optionValue = body.getString("optionValue");
                                        if (TextUtils.isEmpty(optionName)) {
                                            continue;
                                        }
                                        HDLog.d(TAG, "optionName->" + optionName + " , optionValue->"
                                                + optionValue + ",update->"
                                                + HDDBManager.getInstance().updateOptionItem(optionName, optionValue));
                                        if (optionName.equals("agentVisitorCenterVisible")
                                                || optionName.equals("allowAgentChangeMaxSessions")) {
                                            HDChatManager.getInstance().publishEvent(
                                                    HDNotifierEvent.Event.EventOptionChange, optionName);
                                        } else if (optionName.equals("isStopSessionNeedSummary")) {
                                            HDClient.getInstance().isStopSessionNeedSummary = !optionValue.equals("0");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        HDLog.e(TAG, e.toString());
                                    }
                                }
                            }
                            break;
                        case AllowAgentChangeMaxSessions:
                            // Refetches the current agent so the new session limit is in the
                            // cached user. EventMaxSessionsChanged is published only after that
                            // succeeds, and a failure is dropped silently.
                            HDClient.getInstance().chatManager().asyncGetCurrentUser(new HDDataCallBack<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    HDChatManager.getInstance().publishEvent(
                                            HDNotifierEvent.Event.EventMaxSessionsChanged, null);
                                }

                                @Override
                                public void onError(int error, String errorMsg) {
                                }
                            });
                            break;
                        case ServiceSessionAttributesChange:
                            HDChatManager.getInstance().publishEvent(
                                    HDNotifierEvent.Event.EventAttributesChange,
                                    null);
                            break;
                        case ActivityCreate:
                            HDChatManager.getInstance().publishEvent(
                                    HDNotifierEvent.Event.EventActivityCreate,
                                    null);
                            break;
                        case ServiceSessionSummaryCreate:
                            if (objects != null && !objects.isEmpty()) {
                                // Any non-empty create batch triggers one full category tree
                                // refetch instead of inserting single nodes.
                                asyncGetCategoryTree();
                            }
                            break;
                        // Each entry updates the stored category's parentId, name and deleted flag
                        // in place. A category not found in the database triggers a full tree
                        // refetch instead, once per unknown entry.
                        case ServiceSessionSummaryChange:
                            if (objects != null && !objects.isEmpty()) {
                                for (JSONObject jsonObject : objects) {
                                    try {
                                        JSONObject body = jsonObject.getJSONObject("body");
                                        long id = body.getLong("id");
                                        long parentId = body.getLong("parentId");
                                        // The value is not kept, but reading it makes an entry
                                        // without tenantId throw, so that entry is skipped and
                                        // only logged.
                                        body.getLong("tenantId");
                                        String name = body.getString("name");
                                        HDCategorySummary category = HDDBManager.getInstance().getCategoryTreeById(id);
                                        if (category != null) {
                                            category.parentId = parentId;
                                            category.name = name;
                                            category.deleted = body.getBoolean("deleted");
                                            HDDBManager.getInstance().saveCategoryTree(category);
                                        } else {
                                            this.asyncGetCategoryTree();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        HDLog.e(TAG, "changeServiceSessionSummary error:" + e.getMessage());
                                    }
                                }
                            }
                            break;
                        case ServiceSessionSummaryDelete:
                            if (objects != null && !objects.isEmpty()) {
                                for (JSONObject jsonObject : objects) {
                                    try {
                                        JSONObject body = jsonObject.getJSONObject("body");
                                        long id = body.getLong("id");
                                        // Deletes by the numeric id converted to a string. An
                                        // entry without body.id is logged and skipped.
                                        HDDBManager.getInstance().deleteCategoryTree(String.valueOf(id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        HDLog.e(TAG, "changeServiceSessionSummary error:" + e.getMessage());
                                    }
                                }
                            }
                            break;
                        case ServiceSessionClosedByAdmin:
                            // Admin-closed and transferred sessions are passed on as the whole
                            // reversed entry list in a single event.
                            HDChatManager.getInstance().publishEvent(
                                    HDNotifierEvent.Event.EventSessionClosedByAdmin,
                                    objects);
                            break;
                        case ServiceSessionTransfered:
                            HDChatManager.getInstance().publishEvent(
                                    HDNotifierEvent.Event.EventSessionTransfered,
                                    objects);
                            break;
                        // Reached only when transfer pre-scheduling is on, since otherwise the
                        // bucket was forwarded and removed above. A refresh event is published and
                        // the entries are queued for a later timeout, deny, accept or
                        // transferAllSession.
                        case TransferSchedule:
                            HDChatManager.getInstance().publishEvent(
                                    HDNotifierEvent.Event.EventTransferSchedule,
                                    null);
                            transferWaitList.addAll(maps.get(HDMessageType.TransferSchedule));
                            break;
                        case CommonPhraseChanged:
                            // 更新常用语
                            HDClient.getInstance().phraseManager().getAllPhraseFromServer(null);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends every waiting transfer entry to preSchedule with the caller's busy flag, then empties
     * the list. Holding the list lock for the whole loop keeps the dispatch cases from removing
     * entries while it runs.
     */
    public void transferAllSession(Boolean isBusy) {
        try {
            synchronized (transferWaitList) {
                for (JSONObject jsonObject:transferWaitList){
                    parseResultForSchedule(jsonObject, isBusy);
                }
                transferWaitList.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry's body object is sent as a JSON string, together with the current user's tenant id
     * and user id and the busy flag as the text "true" or "false". The body is read before the
     * user check, so a missing body throws even when no one is logged in. Server results are only
     * logged.
     */
    private void parseResultForSchedule(JSONObject jsonObject, Boolean isBusy) throws JSONException {
        JSONObject jo = jsonObject.getJSONObject("body");
        HDUser emUser = HDClient.getInstance().getCurrentUser();
        if (emUser == null) {
            return;
        }

        String username = emUser.getUserId();
        long tenantId = emUser.getTenantId();
        HelpDeskManager.getInstance().preSchedule(tenantId, username, isBusy.toString(),
                jo.toString(), new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        HDLog.d(TAG, "preSchedule-success:" + value);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        HDLog.d(TAG, "preSchedule-error:" + errorMsg);
                    }

                    @Override
                    public void onAuthenticationException() {

                    }

                });
    }

    /**
     * Fetches the tenant's full category tree, flattens it with CategoryTreeUtils, saves it to the
     * database and marks categories as updated. Errors are ignored, and with no logged-in user
     * nothing is requested.
     */
    public void asyncGetCategoryTree() {
        HDUser emUser = HDClient.getInstance().getCurrentUser();
        if (emUser == null) {
            return;
        }
        long tenantId = emUser.getTenantId();
        HelpDeskManager.getInstance().asyncGetCategoryTree(tenantId, new HDDataCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                HDLog.d(TAG, "getCategoryTree-value:" + value);
                List<HDCategorySummary> categories = CategoryTreeUtils.getInstance().getAllEntities(value);
                /*
                  将服务类别保存到数据库中
                 */
                HDDBManager.getInstance().saveCategoryTree(categories);
                UserCustomInfoManager.getInstance().updateCategoryIsUpdate(true);
            }

            @Override
            public void onError(int error, String errorMsg) {
            }

            @Override
            public void onAuthenticationException() {

            }
        });
    }

    /**
     * The callback may be null. With no current user, or an empty server response, it gets
     * onError(-1, ...).
     */
    public void getTenantOptions(final HDDataCallBack<String> callBack) {
        HDUser emUser = HDClient.getInstance().getCurrentUser();
        if (emUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "current user is null");
            }
            return;
        }
        HelpDeskManager.getInstance().asyncGetTenantOptions(emUser.getTenantId(), new HDDataCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                HDLog.d(TAG, "value:" + value);
                if (TextUtils.isEmpty(value)) {
                    if (callBack != null) {
                        callBack.onError(-1, "value is empty");
                    }
                    return;
                }
                List<OptionEntity> list = JsonUtils.parseOptionEntitys(value);
                // save all OptionEntitys in local db
                HDDBManager.getInstance().saveOptionEntities(list);
                // 坐席结束用户会话是否需要服务小结
                OptionEntity entity = HDDBManager.getInstance().getOptionEntity(
                        "isStopSessionNeedSummary");
                // Recomputes the summary flag from the saved options. It is false only when the
                // stored value is exactly "0"; a missing option or a null value counts as true.
                boolean isStopSessionNeedSummary = entity == null || entity.getOptionValue() == null
                        || !entity.getOptionValue().equals("0");
                HDClient.getInstance().isStopSessionNeedSummary = isStopSessionNeedSummary;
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

            @Override
            public void onAuthenticationException() {
                if (callBack != null) {
                    callBack.onAuthenticationException();
                }
            }
        });
    }

    /**
     * Only one login runs at a time. A second call while the flag is set returns at once without
     * calling its listener. The flag is set here and cleared by the callbacks of the login chain
     * when they finish.
     */
    public void login(final String username, final String password,
            boolean forAgent, final HDDataCallBack<String> listener) {
        synchronized (isLoginProcessing) {
            if (isLoginProcessing) {
                return;
            }
            isLoginProcessing = true;
        }

        HelpDeskManager.getInstance().login(username, password, forAgent, new HDDataCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                // From here parseLoginKefuResult takes over, including clearing the in-progress
                // flag.
                parseLoginKefuResult(value, username, password, listener);
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (listener != null) {
                    listener.onError(error, errorMsg);
                }
                synchronized (isLoginProcessing) {
                    isLoginProcessing = false;
                }
            }

            @Override
            public void onAuthenticationException() {
                if (listener != null) {
                    listener.onAuthenticationException();
                }
                synchronized (isLoginProcessing) {
                    isLoginProcessing = false;
                }
            }

            // Three-argument error variant, passed on with the raw login result so the caller can
            // inspect it.
            @Override
            public void onError(int error, String errorMsg, String loginResult) {
                if (listener != null) {
                    listener.onError(error, errorMsg, loginResult);
                }
                synchronized (isLoginProcessing) {
                    isLoginProcessing = false;
                }
            }
        });
    }

    /**
     * Resolves the tenant's expiry info with Gson and hands only its entity to the callback. With
     * no logged-in user it reports error -1 and makes no request.
     */
    public void getExpireInfo(final HDDataCallBack<ExpireInfo.EntityBean> callBack) {
        HDUser imUser = HDClient.getInstance().getCurrentUser();
        if (imUser == null) {
            if (callBack != null) {
                callBack.onError(-1,"Please login again");
            }
            return;
        }
        HelpDeskManager.getInstance().getExpireInfo(imUser.getTenantId(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                ExpireInfo expireInfo = new Gson().fromJson(value,ExpireInfo.class);
                if(callBack != null){
                    callBack.onSuccess(expireInfo.getEntity());
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if(callBack != null){
                    callBack.onError(error,errorMsg);
                }
            }

            @Override
            public void onAuthenticationException() {
                if(callBack != null){
                    callBack.onAuthenticationException();
                }
            }
        });
    }

    /**
     * 退出登录
     */
    void asyncLogout(final HDDataCallBack<String> listener) {
        // Local data is wiped only after the server logout succeeds. Tokens, options, phrases and
        // custom user info are cleared, the database is closed, and then the IM SDK is logged out.
        // A failed server logout leaves everything in place.
        HelpDeskManager.getInstance().asyncLogout(new HDDataCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                clearAllSession();
                HDDBManager.closeDatabase();
                // logout im
                try {
                    // IM logout is tried with true first. If that call reports an error or throws,
                    // it is retried with false, and any throwable from the retry is swallowed.
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }

                        @Override
                        public void onError(int i, String s) {
                            try {
                                EMClient.getInstance().logout(false, null);
                            } catch (Throwable throwable) {
                            }
                        }
                    });
                } catch (Throwable t) {
                    try {
                        EMClient.getInstance().logout(false, null);
                    } catch (Throwable throwable) {
                    }
                }
                // The listener hears success as soon as IM logout has been started, without
                // waiting for its callback.
                if (listener != null) {
                    listener.onSuccess(value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (listener != null) {
                    listener.onError(error, errorMsg);
                }
            }

            @Override
            public void onAuthenticationException() {
                if (listener != null) {
                    listener.onAuthenticationException();
                }
            }
        });
    }

    /**
     * A newSession notice from a visitor only publishes EventNewSession(false) and builds no
     * message. Otherwise the body becomes an HDMessage. A message sent by the current agent only
     * marks the session read and publishes nothing. Other agents' messages are published without
     * being saved. Visitor messages are saved and update the current session before being
     * published, except CMD-type ones, which are dropped.
     */
    private void parseResultForNewChatMessage(
            JSONObject jsonObject) throws JSONException {
        JSONObject jsonBody = jsonObject.getJSONObject("body");
        HDLog.d(TAG, "NewChatMessage--->value:" + jsonBody.toString());
        String sessionServiceId = null;
        if (jsonBody.has("sessionServiceId")) {
            sessionServiceId = jsonBody.getString("sessionServiceId");
        }
        boolean isNewSession = false;
        if (jsonBody.has("newSession")) {
            isNewSession = jsonBody.getBoolean("newSession");
        }
        boolean isAgentChat = isAgentChat(jsonBody);
        if (isNewSession) {
            if (!isAgentChat) {
                HDChatManager.getInstance().publishEvent(
                        HDNotifierEvent.Event.EventNewSession, false);
            }
        } else {
            HDMessage message = null;
            try {
                message = JsonUtils.getMessageFromJson(jsonBody, true,
                        isAgentChat);
                if (isAgentChat) {
                    HDUser emUser = HDClient.getInstance().getCurrentUser();
                    // Checks whether the current agent sent this message. The read mark is sent
                    // only if CurrentSessionManager knows the session, using that session
                    // visitor's id and the message sequence id.
                    if (message.getFromUser().getUserId().equals(emUser.getUserId())) {
                        // 是当前坐席发送的消息
                        if (CurrentSessionManager.getInstance()
                                .getSessionEntity(
                                        message.getSessionServiceId()) != null) {
                            String visitorId = CurrentSessionManager.getInstance().getSessionEntity(
                                    message.getSessionServiceId()).getUser().getUserId();
                            // 将自己的消息标记为已读
                            HelpDeskManager.getInstance().setSessionMsgMarkReadTag(visitorId,
                                    message.getSessionServiceSeqId(), null);
                        }
                        // Returns from the whole method, so the agent's own echoed messages never
                        // reach EventNewMessage.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                HDLog.e(TAG, "error:" + e.getMessage());
            }
            // A body that could not be turned into a message was logged above and ends here with
            // no event.
            if (message == null) {
                return;
            }
            if (!isAgentChat) {
                // The top-level sessionServiceId is preferred, and the message's own id is used
                // when the body lacks it.
                if (sessionServiceId == null) {
                    sessionServiceId = message.getSessionServiceId();
                }
                /*
                 * 1. 保存消息到DB
                 * 2. 更新当前session
                 */
                if (message.getType() == HDMessage.Type.CMD) {
                    HDLog.d(TAG, "Receive CMD message and not save into DB");
                    return;
                }
                HDDBManager.getInstance().saveMessageEntity(message);
                CurrentSessionManager.getInstance().update(sessionServiceId, message);
            }
            message.setAgentChat(isAgentChat);
            HDChatManager.getInstance().publishEvent(HDNotifierEvent.Event.EventNewMessage,
                    message);
        }

    }

    /**
     * True only when fromUser.userType is exactly "Agent". A missing fromUser or userType counts
     * as a visitor message.
     */
    private boolean isAgentChat(JSONObject jsonBody) {
        boolean isAgentChat = false;
        try {
            String userType = jsonBody.getJSONObject("fromUser")
                    .getString("userType");
            isAgentChat = userType.equals("Agent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isAgentChat;
    }

    /**
     * Clears tokens, options, phrases and custom user info in that order. Any exception is only
     * printed and stops the steps after it.
     */
    private void clearAllSession() {
        try {
            TokenPreference.getInstance().removeAll();
            HDDBManager.getInstance().clearOptions();
            HDDBManager.getInstance().deleteAllPhrase();
            UserCustomInfoManager.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static ChatManager getInstance() {
        return instance;
    }

    /**
     * Login counts as successful when the response has both "success" and "agentUser" keys; the
     * value of "success" is not checked. An "error" key or any other shape is reported as error
     * -1. Unparseable JSON also clears tokens and user info through clearTokenAndUserInfo.
     */
    private void parseLoginKefuResult(final String value, final String username,
            final String password, final HDDataCallBack<String> listener) {
        HDLog.d(TAG, "loginkefu-value received");
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.has("success") && jsonObject.has("agentUser")) {
                TokenPreference.getInstance().saveUsernameAndPwd(username, password);

                HDUser emUser = JsonUtils.getEMUserFromJson(jsonObject
                        .getJSONObject("agentUser"));

                if (jsonObject.has("token")) {
                    JSONObject tokenJson = jsonObject
                            .getJSONObject("token");
                    String name = tokenJson.getString("name");
                    String tokenValue = tokenJson.getString("value");
                    // Stored as "name=value"; for example name "a" and value "b" give "a=b". It is
                    // saved only when the value is non-empty.
                    String token = name + "=" + tokenValue;
                    HDLog.d(TAG, "session token received");
                    if (!TextUtils.isEmpty(tokenValue)) {
                        TokenPreference.getInstance().saveAllToken(token);
                    }
                }

                HDClient.getInstance().setLoginUser(emUser); // get emuser and set
                HDClient.getInstance().leaveMessageManager().getProjectIds();
                TokenPreference.getInstance().saveUsernameAndPwd(username, password);

                // When IM login is skipped, the chain ends here: the flag is cleared and the
                // listener gets the raw login response.
                if (HDClient.isSkipLoginIM) {
                    synchronized (isLoginProcessing) {
                        isLoginProcessing = false;
                    }
                    if (listener != null) {
                        listener.onSuccess(value);
                    }
                    return;
                }

                // get IM user
                LoginUserBiz biz = new LoginUserBiz();
                // Fetches the IM account for this agent. An empty reply or an error clears tokens
                // and user info before reporting failure.
                biz.asynGetAndRetriveIMUserFromRemote(new HDDataCallBack<String>() {

                    @Override
                    public void onSuccess(String value) {
                        HDLog.d(TAG, "imJsonStr received");
                        if (TextUtils.isEmpty(value)) {
                            clearTokenAndUserInfo();
                            if (listener != null) {
                                listener.onError(-1, "get im user failed");
                            }
                            synchronized (isLoginProcessing) {
                                isLoginProcessing = false;
                            }
                        } else {
                            parseIMUserResult(value, listener);

                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        clearTokenAndUserInfo();
                        if (listener != null) {
                            listener.onError(error, errorMsg);
                        }
                        synchronized (isLoginProcessing) {
                            isLoginProcessing = false;
                        }
                    }

                    // Unlike onError, an auth exception here clears only the in-progress flag and
                    // keeps the stored token and user info.
                    @Override
                    public void onAuthenticationException() {
                        synchronized (isLoginProcessing) {
                            isLoginProcessing = false;
                        }
                        if (listener != null) {
                            listener.onAuthenticationException();
                        }
                    }
                });
            } else if (jsonObject.has("error")) {
                String error = jsonObject.getString("error");
                if (listener != null) {
                    listener.onError(-1, error);
                }
                synchronized (isLoginProcessing) {
                    isLoginProcessing = false;
                }
            } else {
                if (listener != null) {
                    listener.onError(-1, value);
                }
                synchronized (isLoginProcessing) {
                    isLoginProcessing = false;
                }
            }
        } catch (JSONException e) {
            HDLog.e(TAG, "login json error:" + e.getMessage());
            clearTokenAndUserInfo();
            if (listener != null) {
                listener.onError(-1, "JSONException:" + e.getMessage());
            }
            synchronized (isLoginProcessing) {
                isLoginProcessing = false;
            }
        }

    }

    /**
     * Drops cached client data and tokens, logs out of the IM SDK (retrying with false on error),
     * then calls onAuthenticationFailed(202) on every connection listener. The listeners are told
     * right away, without waiting for the IM logout to finish.
     */
    void clearTokenAndUserInfo() {
        HDLog.d(TAG, "clearTokenAndUserInfo");
        HDClient.getInstance().removeCache();
        TokenPreference.getInstance().removeAll();
        // logout im
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onError(int i, String s) {
                try {
                    EMClient.getInstance().logout(false);
                } catch (Exception e) {
                }
            }
        });
        synchronized (connectionListeners) {
            for (HDConnectionListener listener : connectionListeners) {
                listener.onAuthenticationFailed(202);
            }
        }
    }

    /**
     * Needs a non-empty appKey, IM id and IM password. A parse failure leaves the "" defaults, so
     * it ends in the same failure branch, which clears tokens and user info. The app key is saved
     * and the IM SDK is initialised with it before EMClient login is called.
     */
    private void parseIMUserResult(String imJson,
            final HDDataCallBack<String> listener) {
        String appkey = "";
        String easemobId = "";
        String easemobPwd = "";
        try {
            JSONObject jo = new JSONObject(imJson);
            appkey = jo.getString("appKey");
            JSONObject imUser = jo.getJSONObject("imUser");
            easemobId = imUser.getString("easemobId");
            easemobPwd = imUser.getString("easemobPassword");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(easemobId)
                || TextUtils.isEmpty(easemobPwd)) {
            clearTokenAndUserInfo();
            if (listener != null) {
                listener.onError(-1, "appkey or easemobid or easemobpwd is null");
            }
            synchronized (isLoginProcessing) {
                isLoginProcessing = false;
            }
            return;
        }

        // save appKey
        TokenPreference.getInstance().setIMAppkey(appkey);
        HDClient.getInstance().initIMSDK(appkey);

        // login im
        EMClient.getInstance().login(easemobId, easemobPwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                if (listener != null) {
                    // On this path the listener's success value is null, unlike the skip-IM path,
                    // which passes the help-desk login response.
                    listener.onSuccess(null);
                }
                synchronized (isLoginProcessing) {
                    isLoginProcessing = false;
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                clearTokenAndUserInfo();
                if (listener != null) {
                    listener.onError(code, error);
                }
                synchronized (isLoginProcessing) {
                    isLoginProcessing = false;
                }
            }
        });
    }

    /**
     * Null listeners and listeners already in the list are ignored, so each one is notified at
     * most once per event.
     */
    void addConnectionListener(HDConnectionListener connectionListener) {
        synchronized (connectionListeners) {
            if (connectionListener != null && !connectionListeners.contains(connectionListener)) {
                connectionListeners.add(connectionListener);
            }
        }
    }

    /**
     * Removing a listener that is not in the list, or null, does nothing.
     */
    void removeConnectionListener(HDConnectionListener connectionListener) {
        synchronized (connectionListeners) {
            if (connectionListener != null && connectionListeners.contains(connectionListener)) {
                connectionListeners.remove(connectionListener);
            }
        }
    }

    /**
     * Reads the local path and remote URL from voice, image, file and video bodies. Only voice
     * messages have their status set to INPROGRESS here and updated on success or error. For any
     * other type both stay null, so the message is marked FAIL and its callback gets onError(-1,
     * ...).
     */
    public void downloadAttachment(final HDMessage message) {
        String remoteUrl = null;
        String localFilePath = null;
        if (message.getType() == HDMessage.Type.VOICE) {
            HDVoiceMessageBody voiceMsgBody = (HDVoiceMessageBody) message.getBody();
            localFilePath = voiceMsgBody.getLocalPath();
            remoteUrl = voiceMsgBody.getRemoteUrl();
            message.setStatus(HDMessage.Status.INPROGRESS);
        } else if (message.getType() == HDMessage.Type.IMAGE) {
            HDImageMessageBody imgMsgBody = (HDImageMessageBody) message.getBody();
            localFilePath = imgMsgBody.getLocalPath();
            remoteUrl = imgMsgBody.getRemoteUrl();
        } else if (message.getType() == HDMessage.Type.FILE) {
            HDFileMessageBody fileMsgBody = (HDFileMessageBody) message.getBody();
            localFilePath = fileMsgBody.getLocalPath();
            remoteUrl = fileMsgBody.getRemoteUrl();
        } else if (message.getType() == HDMessage.Type.VIDEO) {
            HDVideoMessageBody videoMsgBody = (HDVideoMessageBody) message.getBody();
            localFilePath = videoMsgBody.getLocalPath();
            remoteUrl = videoMsgBody.getRemoteUrl();
        }
        if (remoteUrl == null || localFilePath == null) {
            message.setStatus(HDMessage.Status.FAIL);
            if (message.getMessageCallback() != null) {
                message.getMessageCallback().onError(-1,
                        "remoteUrl or localFilePath is null");
            }
            return;
        }
        // Download progress and results are passed to the message's own callback, which may be
        // null and is checked before each call.
        HelpDeskManager.getInstance().downloadFile(localFilePath, remoteUrl,
                new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        if (message.getType() == HDMessage.Type.VOICE) {
                            message.setStatus(HDMessage.Status.SUCCESS);
                        }
                        if (message.getMessageCallback() != null) {
                            message.getMessageCallback().onSuccess(value);
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        if (message.getType() == HDMessage.Type.VOICE) {
                            message.setStatus(HDMessage.Status.FAIL);
                        }
                        if (message.getMessageCallback() != null) {
                            message.getMessageCallback().onError(error, errorMsg);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (message.getMessageCallback() != null) {
                            message.getMessageCallback().onProgress(progress);
                        }
                    }

                    @Override
                    public void onAuthenticationException() {
                        if (message.getMessageCallback() != null) {
                            message.getMessageCallback().onAuthenticationException();
                        }
                    }
                });
    }

    /**
     * 获取当前登录的使用者
     */
    public void asyncGetCurrentUser(final HDDataCallBack<String> callbackListener) {
        // Needs an already logged-in user. On success the fetched JSON replaces the cached user
        // through setLoginUser, and the raw JSON is passed on to the callback.
        HDUser emUser = HDClient.getInstance().getCurrentUser();
        if (emUser == null) {
            if (callbackListener != null) {
                callbackListener.onError(-1, "current user is null");
            }
            return;
        }

        HelpDeskManager.getInstance().getTenantsAgentMe(new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                HDLog.d(TAG, "getTenantsAgentMe:" + value);
                HDClient.getInstance().setLoginUser(JsonUtils.getEMUserFromString(value));
                if (callbackListener != null) {
                    callbackListener.onSuccess(value);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callbackListener != null) {
                    callbackListener.onError(i, s);
                }
            }

            @Override
            public void onAuthenticationException() {
                if (callbackListener != null) {
                    callbackListener.onAuthenticationException();
                }
            }

        });
    }

    /**
     * Registration is delegated to HDChatManager, which is also where this class publishes its
     * events.
     */
    public void addEventListener(HDEventListener eventListener) {
        HDChatManager.getInstance().addEventListener(eventListener);
    }

    public void removeEventListener(HDEventListener eventListener) {
        HDChatManager.getInstance().removeEventListener(eventListener);
    }

    /**
     * Same as the one-argument form, with the events array handed to HDChatManager to limit which
     * events this listener receives.
     */
    public void addEventListener(HDEventListener eventListener, HDNotifierEvent.Event[] events) {
        HDChatManager.getInstance().addEventListener(eventListener, events);
    }

    /**
     * 设置已听消息
     */
    public void setMessageListened(HDMessage message) {
        // Changes only the local database row for this message; no server call is made.
        HDDBManager.getInstance().updateMessageIsListened(message);
    }
}
