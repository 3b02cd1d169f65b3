/*
 * Wraps the help desk calls that read and change the logged-in agent's own data: status, maximum
 * session count, greeting text and its enable flag, profile and avatar. It also covers agent
 * lists, skill groups, a local option lookup and visitor links. Each method hands a request to
 * HelpDeskManager with an inner callback that reshapes the reply (parsing JSON, building entities
 * or prefixing a URL) before passing it to the caller's callback, which may be null. Most methods
 * first read the current user from HDClient and fail with code -1 when no one is logged in.
 * getAgentInfo fills currentUserMap, which saveUserProfile later merges with edits and sends back,
 * so calling getAgentInfo first preserves fields the edit does not touch.
 */
package com.hyphenate.kefusdk.manager.main;

import android.text.TextUtils;

import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.chat.HelpDeskManager;
import com.hyphenate.kefusdk.db.HDDBManager;
import com.hyphenate.kefusdk.entity.agent.AgentProfileEntity;
import com.hyphenate.kefusdk.entity.agent.AgentQueue;
import com.hyphenate.kefusdk.entity.agent.AgentUser;
import com.hyphenate.kefusdk.entity.option.OptionEntity;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.utils.HDLog;
import com.hyphenate.kefusdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 坐席相关功能接口的封装类
 */
public class AgentManager {
    private static final String TAG = "AgentManager";

    /**
     * Lazily created shared instance; volatile so that a reference written under the class lock is
     * seen by threads that read it outside the lock.
     */
    private volatile static AgentManager instance;

    /**
     * Field map of the last agent profile read by getAgentInfo, kept so that saveUserProfile can
     * send back every field with the edited ones merged in; null until either method runs.
     */
    private Map<String, Object> currentUserMap;

    /**
     * Agent presence values; toString yields the name sent to the server as the online state, and
     * getIndex gives the position 0 to 4 in declaration order.
     */
    public enum AgentStatus {
        Online("Online", 0), Busy("Busy", 1), Leave("Leave", 2), Hidden("Hidden", 3), Offline("Offline", 4);

        private AgentStatus(String name, int index) {
            this.name = name;
            this.index = index;
        }

        private String name = null;

        private int index = -1;

        public int getIndex() {
            return index;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Returns the single shared manager, creating it on the first call.
     */
    public static synchronized AgentManager getInstance() {
        if (instance == null) {
            synchronized (AgentManager.class) {
                if (instance == null) {
                    instance = new AgentManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置当前人座席的接待量
     *
     * @param maxCount 接待数量
     * @param callBack 回调接口
     */
    public void setMaxAccessCountByServer(final int maxCount, final HDDataCallBack<String> callBack) {
        // The new count is sent together with the user's current online state, because putAgentMe
        // sets both at once; without a logged-in user it fails with -1 and sends nothing.
        HDUser mUseInfo = HDClient.getInstance().getCurrentUser();
        if (mUseInfo == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        HelpDeskManager.getInstance().putAgentMe(mUseInfo.getUserId(), maxCount, mUseInfo.getOnLineState(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // The user is read again at reply time and, if still logged in, stored with the
                // new count so the cached login user matches the server.
                HDUser userInfo = HDClient.getInstance().getCurrentUser();
                if (userInfo != null) {
                    userInfo.maxServiceSessionCount = maxCount;
                    HDClient.getInstance().setLoginUser(userInfo);
                }
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 设置当前人座席的状态（如忙碌、空闲等）
     *
     * @param status   状态值
     * @param callBack 回调接口
     */
    public void setStatusByServer(final AgentStatus status, final HDDataCallBack<String> callBack) {
        // The user is captured before the request so the reply updates this same object; the
        // current max session count is re-sent unchanged because putAgentMe takes both values.
        final HDUser userInfo = HDClient.getInstance().getCurrentUser();

        if (userInfo == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        HelpDeskManager.getInstance().putAgentMe(userInfo.getUserId(), userInfo.maxServiceSessionCount, status.toString(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // Local state changes only after the server accepts the status, so a failed
                // request leaves the cached user untouched.
                userInfo.setOnLineState(status.toString());
                // 重新更新缓存中的坐席的信息
                HDClient.getInstance().setLoginUser(userInfo);
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 更新坐席的歡迎語
     *
     * @param wellcontent 欢迎词
     * @param callBack    回调接口
     */
    public void asyncUpdateAgentWelcontent(String wellcontent, HDDataCallBack<String> callBack) {
        HDUser userInfo = HDClient.getInstance().getCurrentUser();
        if (userInfo == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }

        // A null greeting is sent as an empty value in a body of the form {"value": ...}; the
        // exception from put is ignored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", wellcontent == null ? "" : wellcontent);
        } catch (Exception e) {
        }
        HelpDeskManager.getInstance().putGreetingMsgAgentContent(userInfo.getTenantId(), userInfo.getUserId(), jsonObject.toString(), callBack);
    }

    /**
     * 获取坐席的问候语
     *
     * @param callBack 回调接口
     */
    public void getAgentGreetingContent(HDDataCallBack<String> callBack) {
        final HDUser mUseInfo = HDClient.getInstance().getCurrentUser();

        if (mUseInfo == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }

        HelpDeskManager.getInstance().getGreetingMsgAgentContent(mUseInfo.getTenantId(),
                mUseInfo.getUserId(), new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // The reply holds options, and the greeting is picked out by a key built
                        // from the user id: id 42 gives "GreetingMsgAgentContent_42".
                        String result = JsonUtils.getOptionValue(value, "GreetingMsgAgentContent_" + mUseInfo.getUserId());
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        if (callBack != null) {
                            callBack.onError(errorCode, error);
                        }
                    }
                });
    }

    /**
     * 设置坐席默认欢迎语是否可用状态
     *
     * @param flag     设置状态，true则为可用，false为反之
     * @param callBack 回调接口
     */
    public void setAgentWelcomeMsgEnable(boolean flag, HDDataCallBack<String> callBack) {
        HDUser userInfo = HDClient.getInstance().getCurrentUser();
        if (userInfo == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            jsonObject.put("value", flag ? "true" : "false");
        } catch (Exception e) {
        }
        HelpDeskManager.getInstance().putGreetingMsgAgentEnable(userInfo.getTenantId(), userInfo.getUserId(), jsonObject.toString(), callBack);
    }

    /**
     * 获取坐席默认欢迎语是否可用状态
     *
     * @param callBack 回调接口
     */
    public void getAgentGreetingEnable(HDDataCallBack<Boolean> callBack) {
        final HDUser mUseInfo = HDClient.getInstance().getCurrentUser();
        if (mUseInfo == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        HelpDeskManager.getInstance().getGreetingMsgAgentEnable(mUseInfo.getTenantId(), mUseInfo.getUserId(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                String result = JsonUtils.getOptionValue(value, "GreetingMsgAgentEnable_" + mUseInfo.getUserId());
                // Only a value equal to "true" ignoring case, such as "TRUE", yields true; a
                // missing option (null) or any other text yields false.
                boolean status = false;
                if (result != null && result.equalsIgnoreCase("true"))
                    status = true;
                if (callBack != null)
                    callBack.onSuccess(status);
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * Loads the agent's own profile from the server, caches it both as currentUserMap and as the
     * login user, and returns selected fields as an AgentProfileEntity.
     */
    public void getAgentInfo(final HDDataCallBack<AgentProfileEntity> callBack) {
        HelpDeskManager.getInstance().getTenantsAgentMe(new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                HDLog.d(TAG, "value:" + value);
                // Everything, including caching, is skipped when callBack is null, so a call
                // without a callback refreshes neither currentUserMap nor the login user.
                if (callBack != null) {
                    // An empty or null reply reports -1 and leaves currentUserMap as it was.
                    if (TextUtils.isEmpty(value)) {
                        callBack.onError(-1, "data is null");
                        return;
                    }
                    currentUserMap = JsonUtils.getMapFromJson(value);
                    // A failure converting the map into an HDUser is ignored: the previous login
                    // user stays cached and the profile is still returned.
                    try {
                        HDLog.d(TAG, "tempUserInfo:" + currentUserMap);
                        HDUser userInfo = JsonUtils.getEMUserFromJson(new JSONObject(currentUserMap));
                        HDClient.getInstance().setLoginUser(userInfo);
                    } catch (Exception e) {
                    }

                    AgentProfileEntity profileEntity = new AgentProfileEntity();
                    // The nickname is read from the server key "nicename"; each field is cast to
                    // String and is null when its key is absent.
                    profileEntity.userName = (String) currentUserMap.get("username");
                    profileEntity.nickName = (String) currentUserMap.get("nicename");
                    profileEntity.trueName = (String) currentUserMap.get("trueName");
                    profileEntity.agentNumber = (String) currentUserMap.get("agentNumber");
                    profileEntity.mobilePhone = (String) currentUserMap.get("mobilePhone");
                    profileEntity.password = (String) currentUserMap.get("password");
                    profileEntity.avatar = (String) currentUserMap.get("avatar");
                    callBack.onSuccess(profileEntity);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * Merges the edited fields into currentUserMap and sends the whole map, so values loaded by
     * getAgentInfo but absent from the entity go back unchanged.
     */
    public void saveUserProfile(final AgentProfileEntity profileEntity, final HDDataCallBack<String> callBack) {

        // Without a prior getAgentInfo the map starts empty and only the entity's fields are sent.
        if (currentUserMap == null) {
            currentUserMap = new HashMap<>();
        }
        // The merge happens before the request and is not undone on error, so the map keeps the
        // edits even if the server rejects them.
        currentUserMap.putAll(profileEntity.toMap());

        HelpDeskManager.getInstance().putTenantsAgentMe(currentUserMap, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {

                try {
                    HDLog.d(TAG, "tempUserInfo:" + currentUserMap);
                    // On success the merged map is turned into an HDUser and cached; a conversion
                    // failure is ignored and the caller still gets success.
                    HDUser userInfo = JsonUtils.getEMUserFromJson(new JSONObject(currentUserMap));
                    HDClient.getInstance().setLoginUser(userInfo);
                } catch (Exception e) {
                }

                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 上传坐席的头像
     *
     * @param filePath 头像本地的绝对路径
     * @param callBack 回调接口
     */
    public void uploadAvatarToServer(final String filePath, final HDDataCallBack<String> callBack) {
        // The reply is expected to be JSON with a "url" field; a reply without that field, or one
        // that is not JSON, is reported as error -1.
        HelpDeskManager.getInstance().postUploadAgentAvatar(filePath, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject.has("url")) {
                        String url = jsonObject.getString("url");
                        // A relative path is made absolute by prefixing the server address, so
                        // "/v1/Tenant/a.png" becomes the address followed by that path; other URLs
                        // pass through unchanged.
                        if (url.startsWith("/v1/Tenant/")) {
                            url = HDClient.getInstance().getKefuServerAddress() + url;
                        }
                        if (callBack != null) {
                            callBack.onSuccess(url);
                        }
                        return;
                    }
                    if (callBack != null) {
                        callBack.onError(-1, "url not found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(-1, "JSONException " + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 获取组织架构中的坐席的列表（支持管理员和非管理员的身份）
     *
     * @param isManager 用户的身份是否是管理员身份
     * @param callBack  回调接口
     */
    public void getAgentList(Boolean isManager, HDDataCallBack<List<AgentUser>> callBack) {
        // Managers list the agents of their tenant through the tenant-scoped call, which needs a
        // logged-in user; others use the call without a tenant id and no login check.
        if (isManager) {
            getManagerAgentList(callBack);
        } else {
            getAgentList(callBack);
        }
    }

    /**
     * 获取坐席的列表（非管理员身份）
     *
     * @param callBack 回调接口
     */
    private void getAgentList(HDDataCallBack<List<AgentUser>> callBack) {
        HelpDeskManager.getInstance().getAgentList(new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (callBack != null) {
                    // The raw JSON reply is parsed into AgentUser objects by JsonUtils before
                    // delivery.
                    callBack.onSuccess(JsonUtils.getAgentUserFromJson(value));
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 获取组织架构中的坐席列表，适用于管理员的身份使用
     *
     * @param callBack 回调接口
     */
    private void getManagerAgentList(HDDataCallBack<List<AgentUser>> callBack) {
        HDUser mUseInfo = HDClient.getInstance().getCurrentUser();
        if (mUseInfo == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        HelpDeskManager.getInstance().getAgentList(mUseInfo.getTenantId(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (callBack != null) {
                    callBack.onSuccess(JsonUtils.getAgentUserFromJson(value));
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 获取坐席所在的技能组
     *
     * @param callBack 回调接口
     */
    public void getSkillGroupsFromRemote(HDDataCallBack<List<AgentQueue>> callBack) {
        // Returns the skill groups as AgentQueue objects parsed from the reply; no login check is
        // made here.
        HelpDeskManager.getInstance().asyncGetSkillGroups(new HDDataCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                if (callBack != null) {
                    callBack.onSuccess(JsonUtils.getAgentQueuesFromJson(value));
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onError(errorCode, error);
                }
            }
        });

    }

    /**
     * Reads the option from the local database only; no request is sent.
     */
    public OptionEntity getOptionEntity(String key) {

        return HDDBManager.getInstance().getOptionEntity(key);

    }

    public void postAgentLinks(final String visitorId, final HDDataCallBack<String> callBack) {

        HDUser currentUser = HDClient.getInstance().getCurrentUser();
        if (currentUser == null) {
            if (callBack != null)
                callBack.onError(-1, "please login first");
            return;
        }
        // The single visitor id is wrapped in an array, giving a body like {"visitor_ids":["v1"]}.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonValue = new JSONArray();
        jsonValue.put(visitorId);
        try {
            jsonObject.put("visitor_ids", jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HelpDeskManager.getInstance().postCrmLinks(currentUser.getTenantId(),
                currentUser.getUserId(), jsonObject.toString(),
                new HDDataCallBack<String>() {

                    @Override
                    public void onSuccess(String value) {
                        // The caller receives the visitor id it passed in, not the server's reply.
                        if (callBack != null)
                            callBack.onSuccess(visitorId);
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        if (callBack != null)
                            callBack.onError(errorCode, error);
                    }
                });
    }
}
