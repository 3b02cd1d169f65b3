/*
 * Wraps HelpDeskManager's string-returning network calls for visitor and customer data, turning
 * raw JSON replies into session, customer-detail, tag and map objects before handing them to the
 * caller's HDDataCallBack. Most methods give HelpDeskManager an anonymous HDDataCallBack<String>,
 * parse the reply in onSuccess, and pass errors on with their original code and message. Other
 * methods hand the caller's callback straight through. Calls that need the tenant first read
 * HDClient's current user and stop with -1 "please login first" when there is none. Request bodies
 * are assembled with org.json, and the single shared instance is reached through getInstance.
 */
package com.hyphenate.kefusdk.manager.main;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.chat.HelpDeskManager;
import com.hyphenate.kefusdk.entity.HDSession;
import com.hyphenate.kefusdk.entity.TechChannel;
import com.hyphenate.kefusdk.entity.UserTag;
import com.hyphenate.kefusdk.entity.option.CustomersCenterScreenEntity;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.gsonmodel.customer.CustomerEntity;
import com.hyphenate.kefusdk.gsonmodel.customer.CustomerInfoResponse;
import com.hyphenate.kefusdk.gsonmodel.customer.UsersTagEntity;
import com.hyphenate.kefusdk.utils.HDLog;
import com.hyphenate.kefusdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorManager {
    private static final String TAG = "VisitorManager";

    // ThreadSafe
    private static volatile VisitorManager instance;

    /**
     * Creates the instance lazily on first call and returns the same object afterwards; the method
     * is synchronized and also re-checks inside a class lock, so two first callers cannot end up
     * with different instances.
     */
    public static synchronized VisitorManager getInstance() {
        if (instance == null) {
            synchronized (VisitorManager.class) {
                if (instance == null) {
                    instance = new VisitorManager();
                }
            }
        }
        return instance;
    }


    /**
     * The raw session reply is converted by JsonUtils.getSessionEntityByCallback before the caller
     * sees it, so the caller receives an HDSession, not JSON.
     */
    public void getCreateSessionService(String tenantId, final HDDataCallBack<HDSession> callBack) {
        HelpDeskManager.getInstance().getCreateSessionService(tenantId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                HDSession value1 = JsonUtils.getSessionEntityByCallback(value);
                if (callBack != null) {
                    callBack.onSuccess(value1);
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
     * 获取用户详细信息
     *
     * @param userId
     * @param tenantId
     * @param callBack
     */
    public void getCustomerDetailInfo(long userId, String tenantId, final HDDataCallBack<CustomerInfoResponse.EntityBean> callBack) {
        // The numeric userId is sent as its decimal string, for example 1024 becomes "1024".
        HelpDeskManager.getInstance().getCustomerDetailInfo(String.valueOf(userId), tenantId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // An empty or null reply is reported as error -1 instead of being parsed, so the
                // caller never gets onSuccess with nothing.
                if (TextUtils.isEmpty(value)) {

                    if (callBack != null) {
                        callBack.onError(-1, "getCustomerDetailInfo value is null");
                    }
                    return;
                }
                // Gson maps the whole reply onto CustomerInfoResponse; only its entity part is
                // passed on, and a reply without an entity becomes error -1 below.
                CustomerInfoResponse response = new Gson().fromJson(value, CustomerInfoResponse.class);
                if (response == null || response.getEntity() == null) {
                    if (callBack != null) {
                        callBack.onError(-1, "getCustomerDetailInfo response == null || response.getEntity() == null");
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(response.getEntity());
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
     * 保存更新用户信息
     *
     * @param userId   用户ID
     * @param tenantId 租户ID
     * @param key      更新字段
     * @param value    更新字段的值
     * @param callBack 回调
     */
    public void putCustomerDetailInfo(long userId, String tenantId, String key, Object value, final HDDataCallBack<String> callBack) {

        // The value is wrapped in a one-element array under the key, inside "properties"; for key
        // "k" and value 5 the body is {"properties":{"k":[5]}}.
        JSONObject json = new JSONObject();
        JSONObject jsonProperties = new JSONObject();
        JSONArray jsonObject = new JSONArray();
        jsonObject.put(value);
        try {
            jsonProperties.put(key, jsonObject);
            json.put("properties", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the body fails, no request is sent and the caller gets -1 at once.
            if (callBack != null) {
                callBack.onError(-1, "JSONException ");
            }
            return;
        }
        String body = json.toString();
        HelpDeskManager.getInstance().putCustomerDetailInfo(String.valueOf(userId), tenantId, body, new HDDataCallBack<String>() {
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

    /**
     * Passes the caller's callback directly, so the reply string from HelpDeskManager reaches the
     * caller unchanged.
     */
    public void downloadFile(String fileUrl, String saveFile, HDDataCallBack<String> callBack) {
        HelpDeskManager.getInstance().downloadFile(fileUrl, saveFile, callBack);
    }

    public void getUserDetails(String imUserId, final HDDataCallBack<Map<String, Object>> callBack) {
        HelpDeskManager.getInstance().getUserDetails(imUserId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (callBack != null) {
                    // Parsing happens only when a callback exists, so a null callback skips the
                    // JSON work entirely.
                    Map<String, Object> userDetailsEntity = JsonUtils.getMapFromJson(value);
                    callBack.onSuccess(userDetailsEntity);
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
     * The map is handed to HelpDeskManager as is; any conversion to a request body happens there.
     */
    public void putUserDetails(String uId, Map<String, Object> value, HDDataCallBack<String> callBack) {
        HelpDeskManager.getInstance().putUserDetails(uId, value, callBack);
    }

    public void getUserTag(String imUserId, final HDDataCallBack<List<UserTag>> callBack) {
        // The logged-in user supplies the tenant id for the tag query; without one the request is
        // never made.
        HDUser user = HDClient.getInstance().getCurrentUser();
        if (user == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }

        HelpDeskManager.getInstance().getUserTag(user.getTenantId(), imUserId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (callBack != null) {
                    // JsonUtils.getUserTags turns the reply string into UserTag objects only when
                    // someone is listening.
                    List<UserTag> userTags = JsonUtils.getUserTags(value);
                    callBack.onSuccess(userTags);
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
     * @param isAdd   是否是添加标签
     * @param imId    用户ID
     * @param userTag 添加/删除 标签
     */
    public void setTag(boolean isAdd, String imId, UserTag userTag) {
        // Convenience form that sends the change with a null callback, so the caller learns
        // nothing about success or failure.
        setTag(isAdd, imId, userTag, null);

    }

    /**
     * @param isAdd    是否是添加标签
     * @param imId     用户ID
     * @param userTag  添加/删除 标签
     * @param callBack 回调
     */
    public void setTag(boolean isAdd, String imId, UserTag userTag, HDDataCallBack<String> callBack) {
        // isAdd picks between two distinct HelpDeskManager calls, both keyed only by the user id
        // and the tag's tagId; the rest of the UserTag is not sent.
        if (isAdd) {
            HelpDeskManager.getInstance().putUserTagTrue(imId, userTag.tagId, callBack);
        } else {
            HelpDeskManager.getInstance().putUserTagFalse(imId, userTag.tagId, callBack);
        }
    }

    /**
     * Creating a visitor takes two requests in sequence: postVisitors creates the record, then
     * postAgentLinks links it using the userId from the first reply. The caller's callback
     * receives the result of the second request, not the first.
     */
    public void createVisitor(String userName, String nickName, TechChannel techChannel,final HDDataCallBack<String> callBack) {
        HDUser user = HDClient.getInstance().getCurrentUser();
        if (user == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }

        // The body carries the tenant, the nickname and one channel_users entry that ties userName
        // to the channel's type and id, e.g.
        // {"tenantId":…,"nickname":…,"channel_users":[{"channel_type":…,"channel_id":…,"im_id":userName}]}.
        JSONObject json = new JSONObject();
        try {

            json.put("tenantId", user.getTenantId());
            json.put("nickname", nickName);

            JSONArray jsonArray = new JSONArray();
            JSONObject channelUser = new JSONObject();
            channelUser.put("channel_type", techChannel.techChannelType);
            channelUser.put("channel_id", techChannel.techChannelId);
            channelUser.put("im_id", userName);
            jsonArray.put(channelUser);
            json.put("channel_users", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HelpDeskManager.getInstance().postVisitors(user.getTenantId(), json.toString(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {

                try {
                    // The reply must contain entity.userId; if either key is missing or the text
                    // is not JSON, getJSONObject or getString throws and the catch below reports
                    // -1 "data analyse error".
                    JSONObject entityJson = new JSONObject(value);
                    String userId = entityJson.getJSONObject("entity").getString("userId");
                    // The caller's callback is handed on here, so its onSuccess fires only after
                    // the link request completes.
                    HDClient.getInstance().agentManager().postAgentLinks(userId, callBack);
                } catch (Exception e) {
                    e.printStackTrace();

                    if (callBack != null) {
                        callBack.onError(-1, "data analyse error");
                    }
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }

            // Authentication failures are passed on separately from ordinary errors so the caller
            // can treat a lapsed login differently.
            @Override
            public void onAuthenticationException() {
                if (callBack != null) {
                    callBack.onAuthenticationException();
                }
            }
        });
    }


    /**
     * 获取客户列表数据
     *
     */
    public void getAgentCustomersInfo(final int page, final CustomersCenterScreenEntity screenEntity, final HDDataCallBack<List<CustomerEntity.EntitiesBean>> callBack) {

        // The user is checked only to require a login; the request itself is built purely from
        // page and screenEntity.
        HDUser user = HDClient.getInstance().getCurrentUser();
        if (user == null) {
            HDLog.e(TAG, "user is null");
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }

        // getRequestString turns the page number and filters into the JSON body before the request
        // is sent.
        HelpDeskManager.getInstance().postAgentCustomersInfo( getRequestString(page,screenEntity), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {

                // Gson returns null for an empty reply, which is then reported as -1
                // "CustomerEntity error", as is a reply without an entities list.
                CustomerEntity entity = new Gson().fromJson(value, CustomerEntity.class);
                if (callBack != null) {
                    if (entity == null || entity.getEntities() == null) {
                        callBack.onError(-1, "CustomerEntity error");
                        return;
                    }
                    callBack.onSuccess(entity.getEntities());
                }
            }

            @Override
            public void onAuthenticationException() {
                if (callBack != null) {
                    callBack.onAuthenticationException();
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
     * No login check or tenant is used here; HelpDeskManager.getUserTags is called with only the
     * callback.
     */
    public void getUserTags( final HDDataCallBack<List<UsersTagEntity.ItemsBean>> callBack) {

        HelpDeskManager.getInstance().getUserTags( new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // Unlike the customer-detail call, an empty reply is not an error: the caller gets
                // an empty list.
                if (TextUtils.isEmpty(value)) {
                    if (callBack != null) {
                        callBack.onSuccess(new ArrayList<>());
                    }
                    return;
                }

                UsersTagEntity entity = new Gson().fromJson(value, UsersTagEntity.class);
                // A null entity, null items or zero items all give onSuccess with a new empty
                // list, so callers can rely on a non-null list.
                if (entity == null || entity.getItems() == null || entity.getItems().size() <= 0) {

                    if (callBack != null) {
                        callBack.onSuccess(new ArrayList<>());
                    }
                    return;
                }

                if (callBack != null) {
                    callBack.onSuccess(entity.getItems());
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
     * Each non-empty filter adds one condition object to "conditions"; filters left empty or null
     * add nothing. With page 2, visitorName "ab" and no other filters, the body holds a single
     * condition {"field_name":"nickname","value":"ab","operation":"CONTAIN"} plus the paging
     * fields below.
     */
    private String getRequestString(int pageNum, CustomersCenterScreenEntity screenEntity) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject condition;
        try {
            if (!TextUtils.isEmpty(screenEntity.visitorName)) {
                condition = new JSONObject();
                condition.put("field_name", "nickname");
                condition.put("value", screenEntity.visitorName);
                condition.put("operation", "CONTAIN");
                jsonArray.put(condition);
            }
            if (!TextUtils.isEmpty(screenEntity.userName)) {
                condition = new JSONObject();
                condition.put("field_name", "username");
                condition.put("value", screenEntity.userName);
                condition.put("operation", "CONTAIN");
                jsonArray.put(condition);
            }
            // userTagIds is sent as a single string with CONTAIN_ANY, so whatever separator it
            // already uses is passed to the server unchanged.
            if (!TextUtils.isEmpty(screenEntity.userTagIds)) {
                condition = new JSONObject();
                condition.put("field_name", "customerTags");
                condition.put("value",  screenEntity.userTagIds);
                condition.put("operation", "CONTAIN_ANY");
                jsonArray.put(condition);
            }
            if (screenEntity.timeRange != null) {
                condition = new JSONObject();
                condition.put("field_name", "lastSessionCreateDateTime");
                // The range value is the start and end joined by a comma, e.g. start 100 and end
                // 200 give "100,200".
                condition.put("value",  screenEntity.timeRange.getStartTime() + "," + screenEntity.timeRange.getEndTime());
                condition.put("operation", "RANGE");
                jsonArray.put(condition);
            }

            // Page size comes from PER_PAGE_COUNT, the totals are sent as 0, and agent_query is
            // always true; the page number is sent exactly as the caller gave it.
            jsonObject.put("page", pageNum);
            jsonObject.put("size", screenEntity. PER_PAGE_COUNT);
            jsonObject.put("total_entries", 0);
            jsonObject.put("total_pages", 0);
            jsonObject.put("agent_query", true);
            jsonObject.put("conditions", jsonArray);
        } catch (JSONException e) {
            // A JSON failure is only printed, and whatever was added to jsonObject before the
            // failure is still returned and sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
