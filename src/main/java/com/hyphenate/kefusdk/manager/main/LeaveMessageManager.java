/*
 * Turns HelpDeskManager's string-based leave-message ticket requests into typed results for the
 * caller's HDDataCallBack. Most public methods check for a logged-in HDClient user and a cached
 * project id, build a query string or JSON body, and parse the reply with Gson or org.json. Two
 * values are shared across calls: the static mProjectId, which getProjectIds takes from the first
 * returned project, and ticketStatusResponse, which getTicketStatus fills and getProjectIds starts
 * right after storing the id. When the id is missing, guarded methods start getProjectIds in the
 * background and fail at once, so callers must retry later. The count methods and status filters
 * likewise fail or fall back to empty values until at least three statuses are cached.
 */
package com.hyphenate.kefusdk.manager.main;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.chat.HelpDeskManager;
import com.hyphenate.kefusdk.entity.FileEntity;
import com.hyphenate.kefusdk.entity.option.LeaveMessageConfigEntity;
import com.hyphenate.kefusdk.entity.user.HDBaseUser;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.gsonmodel.ticket.CreateSourceResponse;
import com.hyphenate.kefusdk.gsonmodel.ticket.LeaveMessageResponse;
import com.hyphenate.kefusdk.gsonmodel.ticket.NewCommentBody;
import com.hyphenate.kefusdk.gsonmodel.ticket.TicketCommentsResponse;
import com.hyphenate.kefusdk.gsonmodel.ticket.TicketStatusResponse;
import com.hyphenate.kefusdk.gsonmodel.ticket.TicketsBatchBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton used by the UI to work with leave-message tickets. Every method runs asynchronously
 * through HelpDeskManager, and callers may pass a null callback because every use of it is
 * null-checked.
 */
public class LeaveMessageManager {
    /**
     * Created lazily by getInstance. getRequestString also reaches the cached statuses through
     * this instance.
     */
    private static LeaveMessageManager instance;

    public static int pendingTicketStatusId;// 等待中的id
    public static int noTicketStatusId = -1;// 一开始的状态id
    /**
     * Public and non-final, so other code may change these values. The count and filter methods
     * here do not read them; they pick statuses by position in ticketStatusResponse instead.
     */
    public static int solvedTicketStatusId = 1;
    public static int openedTicketStatusId = 2;

    /**
     * -1 means no project has been fetched yet, and every guard tests for a value below zero. Only
     * a successful getProjectIds reply changes it. Because it is static, the id outlives any
     * single request.
     */
    private static long mProjectId = -1; // 请求留言的项目ID。
    /**
     * Cached status list, replaced on each successful getTicketStatus. It is read by position:
     * index 0 by the pending count, 1 by the solved count, 2 by the open count, and all three by
     * getStatusId.
     */
    private TicketStatusResponse ticketStatusResponse = null;
    private static final String TAG = "LeaveMessageManager";

    /**
     * Synchronized, so two threads calling at the same moment cannot each create their own manager
     * and split the cached project id and statuses between them.
     */
    public static synchronized LeaveMessageManager getInstance() {
        if (instance == null) {
            instance = new LeaveMessageManager();
        }
        return instance;
    }

    /**
     * 批量删除分配
     *
     * @param deleteTicketList
     * @param callBack
     */
    public void batDeleteTicketAssignee(List deleteTicketList, final HDDataCallBack<String> callBack) {
        // Needs a logged-in user, whose tenant id is sent with the batch. The user also passes as
        // the agent to batTicketAssignee.
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        // Starts fetching the project id and fails right away without waiting. A call made after
        // that fetch succeeds will pass this check. The same guard appears in every request method
        // below.
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        TicketsBatchBody ticketsBatchBody = new TicketsBatchBody();
        ticketsBatchBody.setType("delete_assign");
        // This batch type names no target agent, so userId is empty. Apart from that and the type
        // string, the body is built the same way as in batAssignTicketAssignee.
        ticketsBatchBody.setUserId("");
        ticketsBatchBody.setTicketIds(deleteTicketList);
        batTicketAssignee(hdUser, new Gson().toJson(ticketsBatchBody), callBack);
    }

    /**
     * 批量分配
     *
     * @param agent            执行的操作人
     * @param assignTicketList 要执行分配操作的工单形成的List
     * @param callBack         callBack
     */
    public void batAssignTicketAssignee(HDBaseUser agent, List assignTicketList, final HDDataCallBack<String> callBack) {
        // There is no login check here. The agent must be non-null, because both its user id and
        // its tenant id are read without a check.
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        TicketsBatchBody ticketsBatchBody = new TicketsBatchBody();
        ticketsBatchBody.setType("assign");
        ticketsBatchBody.setUserId(agent.getUserId());
        ticketsBatchBody.setTicketIds(assignTicketList);
        batTicketAssignee(agent, new Gson().toJson(ticketsBatchBody), callBack);
    }

    /**
     * Shared by both batch methods. It repeats the project-id guard and passes the caller's
     * callback straight to HelpDeskManager, so the raw reply string reaches the caller unparsed.
     */
    private void batTicketAssignee(HDBaseUser assignAgent, String requestBodyJson, final HDDataCallBack<String> callBack) {
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        HelpDeskManager.getInstance().batTicketAssignee(assignAgent.getTenantId(), mProjectId, requestBodyJson, callBack);
    }

    /**
     * 获取除当前客服之外的其余客服
     */
    public void getOtherAgents(final HDDataCallBack<List<HDBaseUser>> callBack) {
        // Has no login or project-id check. The reply's "content" array is turned into HDBaseUser
        // objects one element at a time. For example, two objects give a list of two, and an empty
        // array gives an empty list through onSuccess.
        HelpDeskManager.getInstance().getOtherAgents(new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                final String FIELD_CONTENT = "content";
                try {
                    Gson gson = new Gson();
                    // getJSONArray throws JSONException when "content" is missing or is not an
                    // array. The catch below then reports it through onError instead of onSuccess.
                    JSONArray jsonArray = new JSONObject(value).getJSONArray(FIELD_CONTENT);
                    List<HDBaseUser> leaveMessageEntityList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        leaveMessageEntityList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), HDBaseUser.class));
                    }
                    if (callBack != null) {
                        callBack.onSuccess(leaveMessageEntityList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(-1, "JSONException " + e.getMessage());
                    }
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
     * Builds the query from the current user, for example
     * tenantId=12&userId=u1&userRoles=admin,agent. Passing a null callback, as the guards
     * elsewhere do, makes it a background refresh.
     */
    public void getProjectIds(final HDDataCallBack<Long> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("tenantId=").append(hdUser.getTenantId()).append("&userId=").append(hdUser.getUserId()).append("&userRoles=admin,agent");
        HelpDeskManager.getInstance().getProjectIds(String.valueOf(hdUser.getTenantId()), sb.toString(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                try {
                    final String FIELD_PROJECTS = "entities";
                    final String FIELD_ID = "id";
                    JSONArray jsonArray = new JSONObject(value).getJSONArray(FIELD_PROJECTS);
                    // Only the first project is used. With entities [{id:7},{id:9}] the stored id
                    // is 7. An empty array skips this block and ends in the "ProjectId transfer
                    // error" reply below.
                    if (jsonArray != null && jsonArray.length() != 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // Stores the id, then chains getTicketStatus so the status cache fills
                        // without the caller asking. Any exception up to this point, such as a
                        // missing "id", is only logged and ends in the same transfer error.
                        LeaveMessageManager.mProjectId = jsonObject.getLong(FIELD_ID);
                        getTicketStatus(null);
                        if (callBack != null) {
                            callBack.onSuccess(jsonObject.getLong(FIELD_ID));
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onError(-1, "ProjectId transfer error");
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
     * Fire-and-forget form with no callback, used to warm the project id and, through it, the
     * status cache.
     */
    public void getProjectIds() {
        getProjectIds(null);
    }

    /**
     * Needs both a user and a project id. If the id is missing, the getProjectIds started here
     * will itself call getTicketStatus once it succeeds. The cache therefore still fills, even
     * though this caller receives an error.
     */
    public void getTicketStatus(final HDDataCallBack<String> callBack) {
        HDUser hdUserUtil = HDClient.getInstance().getCurrentUser();
        if (hdUserUtil == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        StringBuilder requestString = new StringBuilder().append("tenantId=").
                append(hdUserUtil.getTenantId()).append("&userId=").append(hdUserUtil.getUserId()).append("&userRoles=admin,agent");
        HelpDeskManager.getInstance().getTicketStatus(hdUserUtil.getTenantId(), mProjectId, requestString.toString(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                Gson gson = new Gson();
                // The cache is replaced before the caller hears back, so count methods called from
                // inside callBack already see the new statuses. The raw string, not the parsed
                // object, is what gets forwarded.
                ticketStatusResponse = gson.fromJson(value, TicketStatusResponse.class);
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
     * Requests one page of tickets, filtered by leaveMessageConfigEntity. An empty reply string is
     * reported as an error, not as an empty page.
     */
    public void getTicketsList(int currentPage, LeaveMessageConfigEntity leaveMessageConfigEntity, HDDataCallBack<LeaveMessageResponse> callBack) {
        HDUser currentUser = HDClient.getInstance().getCurrentUser();
        if (currentUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        // The statusId filter comes from the cached statuses. If fewer than three are cached,
        // statusId is sent empty.
        String requestString = getRequestString(currentPage, currentUser, leaveMessageConfigEntity);
        HelpDeskManager.getInstance().getTickets(currentUser.getTenantId(), mProjectId, requestString, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (!TextUtils.isEmpty(value)) {
                    Gson gson = new Gson();
                    LeaveMessageResponse gotList = gson.fromJson(value, LeaveMessageResponse.class);
                    if (callBack != null) {
                        callBack.onSuccess(gotList);
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onError(-1, "getTickets get value is null");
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
     * @param currentPage
     * @param leaveMessageConfigEntity
     * @param existingAgentList        暂无使用
     * @param callBack
     */
    @Deprecated
    public void getTicketsList(int currentPage, LeaveMessageConfigEntity leaveMessageConfigEntity, List<HDBaseUser> existingAgentList, final HDDataCallBack<LeaveMessageResponse> callBack) {
        // existingAgentList is ignored. The call simply goes to the three-argument form.
        getTicketsList(currentPage, leaveMessageConfigEntity, callBack);
    }

    /**
     * 获取等待中客户数量,这里必须拿到ticketStatusResponse才能返回正确值
     *
     * @param callBack
     * @see LeaveMessageManager#ticketStatusResponse
     */
    public void getPendingTicketsCount(final HDDataCallBack<String> callBack) {
        // Fails unless at least three statuses are cached. It reports the error first and then
        // refreshes the cache, so the first call after login can fail while a later call succeeds.
        // The same check guards the other three count methods.
        if (ticketStatusResponse == null || ticketStatusResponse.getEntities() == null || ticketStatusResponse.getEntities().size() < 3) {
            if (callBack != null) {
                callBack.onError(-1, "ticketStatus value is abnormal");
            }
            getTicketStatus(null);
            return;
        }
        // Status ids are sent as text. With a cached first status id of 5 the request carries "5".
        getTicketCountsByStatusIds(String.valueOf(ticketStatusResponse.getEntities().get(0).getId()), callBack);
    }

    public void getSolvedTicketsCount(final HDDataCallBack<String> callBack) {
        if (ticketStatusResponse == null || ticketStatusResponse.getEntities() == null || ticketStatusResponse.getEntities().size() < 3) {
            if (callBack != null) {
                callBack.onError(-1, "ticketStatus value is abnormal");
            }
            getTicketStatus(null);
            return;
        }
        // Uses the second cached status, index 1.
        getTicketCountsByStatusIds(String.valueOf(ticketStatusResponse.getEntities().get(1).getId()), callBack);
    }


    public void getOpenTicketsCount(final HDDataCallBack<String> callBack) {
        if (ticketStatusResponse == null || ticketStatusResponse.getEntities() == null || ticketStatusResponse.getEntities().size() < 3) {
            if (callBack != null) {
                callBack.onError(-1, "ticketStatus value is abnormal");
            }
            getTicketStatus(null);
            return;
        }
        // Uses the third cached status, index 2.
        getTicketCountsByStatusIds(String.valueOf(ticketStatusResponse.getEntities().get(2).getId()), callBack);
    }

    public void getAllCurrentAgentTicketsCount(final HDDataCallBack<String> callBack) {
        if (ticketStatusResponse == null || ticketStatusResponse.getEntities() == null || ticketStatusResponse.getEntities().size() < 3) {
            if (callBack != null) {
                callBack.onError(-1, "ticketStatus value is abnormal");
            }
            getTicketStatus(null);
            return;
        }
        // Joins the first three status ids with commas. For example, ids 5, 6 and 7 give "5,6,7",
        // so one request counts all three statuses together.
        getTicketCountsByStatusIds(ticketStatusResponse.getEntities().get(0).getId() + "," + ticketStatusResponse.getEntities().get(1).getId() + "," + ticketStatusResponse.getEntities().get(2).getId(), callBack);
    }

    /**
     * 获取指定状态工单数量
     *
     * @param ticketStatusIds
     * @param callBack
     */
    public void getTicketCountsByStatusIds(String ticketStatusIds, final HDDataCallBack<String> callBack) {
        // The ids string goes out as given, together with the current user's id. The count reply
        // reaches the caller as an unparsed string.
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        HelpDeskManager.getInstance().getTicketCountsByStatusIds(hdUser.getTenantId(), mProjectId, ticketStatusIds, hdUser.getUserId(), callBack);
    }


    /**
     * 获取未分配的工单数量
     *
     * @param callBack
     */
    public void getUnassignedTicketCounts(final HDDataCallBack<String> callBack) {
        // Sends only the tenant and project ids; unlike getTicketCountsByStatusIds, no user id is
        // included. The reply string is passed straight through.
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        HelpDeskManager.getInstance().getUnassignedTicketCounts(hdUser.getTenantId(), mProjectId, callBack);
    }

    /**
     * oldEntityBean and its assignee must be non-null, because both ids are read without a check.
     * The reply is parsed into a new EntitiesBean, and the bean passed in is not changed here.
     */
    public void deleteTicketAssignee(LeaveMessageResponse.EntitiesBean oldEntityBean, final HDDataCallBack<LeaveMessageResponse.EntitiesBean> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }

        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        String userId = hdUser.getUserId();
        long tenantId = hdUser.getTenantId();
        StringBuilder requsetStringBuilder = new StringBuilder();
        requsetStringBuilder.append("userId=").append(userId);
        requsetStringBuilder.append("&tenantId=").append(tenantId);
        requsetStringBuilder.append("&userRoles=").append("admin,agent");
        HelpDeskManager.getInstance().deleteTicketAssignee(hdUser.getTenantId(), mProjectId, oldEntityBean.getId(), oldEntityBean.getAssignee().getId(), requsetStringBuilder.toString(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                Gson gson = new Gson();
                LeaveMessageResponse.EntitiesBean entitiesBean = gson.fromJson(value, LeaveMessageResponse.EntitiesBean.class);
                if (callBack != null) {
                    callBack.onSuccess(entitiesBean);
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
     * oldDetailEntity must be non-null, because its id is read without a check. An empty reply
     * string is an error. A reply whose parsed form or entities field is null yields an empty
     * list, so onSuccess never receives null from this branch.
     */
    public void getTicketComments(LeaveMessageResponse.EntitiesBean oldDetailEntity, final HDDataCallBack<List<TicketCommentsResponse.EntitiesBean>> callBack) {
        HDUser currentUser = HDClient.getInstance().getCurrentUser();
        if (currentUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        HelpDeskManager.getInstance().getTicketComments(currentUser.getTenantId(), mProjectId, oldDetailEntity.getId(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (TextUtils.isEmpty(value)) {
                    if (callBack != null) {
                        callBack.onError(-1, "getTicketComments value is null");
                    }
                    return;
                }
                Gson gson = new Gson();
                TicketCommentsResponse ticketComments = gson.fromJson(value, TicketCommentsResponse.class);
                if (callBack != null) {
                    if (ticketComments != null && ticketComments.getEntities() != null) {
                        callBack.onSuccess(ticketComments.getEntities());
                    } else {
                        callBack.onSuccess(new ArrayList<TicketCommentsResponse.EntitiesBean>());
                    }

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
     * Sends a body of the form {"status_id": id} for the chosen status. If put throws, the
     * exception is only logged and an empty object "{}" is sent. The reply is parsed into a new
     * EntitiesBean.
     */
    public void putTicketStatus(LeaveMessageResponse.EntitiesBean oldIssueEntity, TicketStatusResponse.EntitiesBean ticketStatus, final HDDataCallBack<LeaveMessageResponse.EntitiesBean> callBack) {
        HDUser user = HDClient.getInstance().getCurrentUser();
        if (user == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        StringBuilder requestStringBuilder = new StringBuilder();
        requestStringBuilder.append("userId=").append(user.getUserId()).append("&tenantId=").append(user.getTenantId()).append("&userRoles=").append("admin,agent");
        String bodyString;
        JSONObject json = new JSONObject();
        try {
            json.put("status_id", ticketStatus.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bodyString = json.toString();

        HelpDeskManager.getInstance().putTicketStatus(user.getTenantId(), mProjectId, oldIssueEntity.getId(), requestStringBuilder.toString(), bodyString, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                Gson gson = new Gson();
                LeaveMessageResponse.EntitiesBean entitiesBean = gson.fromJson(value, LeaveMessageResponse.EntitiesBean.class);
                if (callBack != null) {
                    callBack.onSuccess(entitiesBean);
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
     * Takes its identity from the currentUser argument, not from HDClient, and has no login check.
     * userRoles comes from that user's own roles rather than the fixed admin,agent used elsewhere.
     * The body passed on is null.
     */
    public void putTicketTask(HDBaseUser currentUser, LeaveMessageResponse.EntitiesBean oldIssueEntity, final HDDataCallBack<LeaveMessageResponse.EntitiesBean> callBack) {
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        long tenantId = currentUser.getTenantId();
        String userId = currentUser.getUserId();
        String roles = currentUser.getRoles();
        StringBuilder requestStringBuilder = new StringBuilder();
        requestStringBuilder.append("userId=").append(userId).append("&tenantId=").append(tenantId).append("&userRoles=").append(roles);
        String bodyString = null;
        HelpDeskManager.getInstance().putTicketTask(currentUser.getTenantId(), mProjectId, oldIssueEntity.getId(), currentUser.getUserId(),
                requestStringBuilder.toString(), bodyString, new HDDataCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        Gson gson = new Gson();
                        LeaveMessageResponse.EntitiesBean entitiesBean = gson.fromJson(value, LeaveMessageResponse.EntitiesBean.class);
                        if (callBack != null) {
                            callBack.onSuccess(entitiesBean);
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
     * Creates a comment on the given ticket, with the logged-in user as creator and type "AGENT".
     * list must be non-null because getAttachements iterates it, but an empty list is fine and
     * sends no attachments. The reply string is passed through unparsed.
     */
    public void sendComment(String content, List<FileEntity> list, LeaveMessageResponse.EntitiesBean currentTicketInfo, final HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        NewCommentBody newCommentBody = new NewCommentBody();
        newCommentBody.setContent(content);
        NewCommentBody.CreatorBean creatorBean = new NewCommentBody.CreatorBean();
        creatorBean.setAvatar(hdUser.getAvatar());
        creatorBean.setName(hdUser.getNicename());
        creatorBean.setUsername(hdUser.getUserId());
        String commentType = "AGENT";
        creatorBean.setType(commentType);
        newCommentBody.setCreator(creatorBean);
        newCommentBody.setAttachments(getAttachements(list));
        Gson gson = new Gson();
        String newCommentJson = gson.toJson(newCommentBody);

        HelpDeskManager.getInstance().sendTicketComment(hdUser.getTenantId(), mProjectId, currentTicketInfo.getId(), newCommentJson, callBack);
    }

    /**
     * Copies type, name and remoteUrl from each entry, in the same order; localPath and
     * contentLength are not sent. For example, two uploaded files become two attachments.
     */
    private List<NewCommentBody.AttachmentsBean> getAttachements(List<FileEntity> list) {
        List<NewCommentBody.AttachmentsBean> attachmentsBeanList = new ArrayList<NewCommentBody.AttachmentsBean>();
        for (FileEntity fileEntity : list) {
            NewCommentBody.AttachmentsBean attachmentsBean = new NewCommentBody.AttachmentsBean();
            attachmentsBean.setType(fileEntity.type);
            attachmentsBean.setName(fileEntity.name);
            attachmentsBean.setUrl(fileEntity.remoteUrl);
            attachmentsBeanList.add(attachmentsBean);
        }
        return attachmentsBeanList;
    }

    /**
     * Uploads a local file and returns a FileEntity ready for sendComment's attachment list. An
     * empty path fails before any request is made.
     */
    public void sendTicketCommentFile(final String path, final HDDataCallBack<FileEntity> callBack) {
        if (TextUtils.isEmpty(path)) {
            if (callBack != null) {
                callBack.onError(-1, "filePath is null");
            }
            return;
        }
        HelpDeskManager.getInstance().sendTicketCommentFile(path, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    long contentLength = jsonObject.getLong("contentLength");
                    String relativeUrl = jsonObject.getString("url");
                    String name = jsonObject.getString("fileName");
                    // The relative url is appended to getKefuServerAddress() as is, with no
                    // separator added. fileEntity.type is not set here, although getAttachements
                    // copies it into the comment.
                    String url = HDClient.getInstance().getKefuServerAddress() + relativeUrl;
                    FileEntity fileEntity = new FileEntity();
                    fileEntity.contentLength = contentLength;
                    fileEntity.remoteUrl = url;
                    fileEntity.localPath = path;
                    fileEntity.name = name;
                    if (callBack != null) {
                        callBack.onSuccess(fileEntity);
                    }
                } catch (Exception e) {
                    // A missing key, for example no "fileName", or a reply that is not JSON ends
                    // up here and is reported through onError.
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(-1, "JSON exception" + e.getMessage());
                    }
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
     * When statuses are cached, returns the list from the response as is. Otherwise it returns a
     * new empty list and starts a refresh, so the UI can call again later.
     */
    public List<TicketStatusResponse.EntitiesBean> getTicketstatusResponseEntityBean() {
        if (ticketStatusResponse == null || ticketStatusResponse.getEntities() == null) {
            getTicketStatus(null);
            return new ArrayList<TicketStatusResponse.EntitiesBean>();
        }
        return ticketStatusResponse.getEntities();
    }

    /**
     * Checks getNumberOfElements, not the list size, before reading entries 0 to 2. Filter
     * positions 0 to 2 map straight to those entries. Only for other positions, in customised
     * mode, are custom positions 1 to 3 mapped to entries 0 to 2. For example, filterPosition 5
     * with custom position 2 gives the id at index 1. Anything else returns an empty string, which
     * leaves the statusId filter blank.
     */
    private String getStatusId(int filterPosition, boolean customisedMode, int customisedModeFilterPosition) {
        if (ticketStatusResponse == null || ticketStatusResponse.getNumberOfElements() < 3) {
            return "";
        }
        switch (filterPosition) {
            case 0:
                return String.valueOf(ticketStatusResponse.getEntities().get(0).getId());
            case 1:
                return String.valueOf(ticketStatusResponse.getEntities().get(1).getId());
            case 2:
                return String.valueOf(ticketStatusResponse.getEntities().get(2).getId());
        }
        if (customisedMode) {
            switch (customisedModeFilterPosition) {
                case 1:
                    return String.valueOf(ticketStatusResponse.getEntities().get(0).getId());
                case 2:
                    return String.valueOf(ticketStatusResponse.getEntities().get(1).getId());
                case 3:
                    return String.valueOf(ticketStatusResponse.getEntities().get(2).getId());
            }
        }
        return "";
    }


    @NonNull
    private String getRequestString(int currentPage, HDUser hdUserUtil, LeaveMessageConfigEntity leaveMessageConfigEntity) {


        // Page size comes from PER_PAGE_WAIT_COUNT, and results are sorted by createdAt descending
        // (%2C is an encoded comma). ticketId is always empty. Only visitorName is encoded with
        // Uri.encode; agentIds and the other values are appended raw.
        String requestString = "tenantId=" + hdUserUtil.getTenantId() + "&userId=" + hdUserUtil.getUserId() + "&userRoles=" + hdUserUtil.getRoles() + "&page=" + currentPage + "&size=" + leaveMessageConfigEntity.PER_PAGE_WAIT_COUNT + "&ticketId=&sort=createdAt%2Cdesc&assigned=" + leaveMessageConfigEntity.assigned + "&agentIds=" + leaveMessageConfigEntity.getAgentIds() + "&statusId=" + LeaveMessageManager.getInstance().
                getStatusId(leaveMessageConfigEntity.statusIdIndex, leaveMessageConfigEntity.customMode, leaveMessageConfigEntity.selectedStatusIndex) + "&visitorName=" + Uri.encode(leaveMessageConfigEntity.visitorName);

        // The extra filters are added only in customMode. originTypeIndex -1 or 0 sends an empty
        // originType, 1 to 3 send webim, app or weibo, and any other index leaves the parameter
        // out entirely.
        if (leaveMessageConfigEntity.customMode) {
            switch (leaveMessageConfigEntity.originTypeIndex) {
                case -1:
                case 0:
                    requestString += "&originType=";
                    break;
                case 1:
                    requestString += "&originType=" + "webim";
                    break;
                case 2:
                    requestString += "&originType=" + "app";
                    break;
                case 3:
                    requestString += "&originType=" + "weibo";
                    break;
                default:
                    break;
            }

            //时间选择
            if (leaveMessageConfigEntity.currentTimeInfo != null && leaveMessageConfigEntity.currentTimeInfo.getStartTime() != 0 && leaveMessageConfigEntity.currentTimeInfo.getEndTime() != 0) {
                // The time range is added only when both ends are non-zero; a start of 0 drops the
                // whole filter, end included.
                requestString += "&startTime=" + leaveMessageConfigEntity.currentTimeInfo.getStartTime() + "&endTime=" + leaveMessageConfigEntity.currentTimeInfo.getEndTime();
            }

            //留言类型
            if (leaveMessageConfigEntity.createSourceId > 0) {
                // The source filter is added only for a positive id, so 0 or a negative value
                // means any source.
                requestString += "&createSourceId=" + leaveMessageConfigEntity.createSourceId;
            }
        }
        return requestString;
    }

    /**
     * Has the same login and project-id guards as the other request methods. Note that
     * HelpDeskManager takes the callback first here, with the tenant and project ids after it. The
     * parsed entities list is what the caller receives.
     */
    public void getgetLeaveMsgCreateSource(final HDDataCallBack<List<CreateSourceResponse.EntitiesBean>> callBack) {
        HDUser hdUserUtil = HDClient.getInstance().getCurrentUser();
        if (hdUserUtil == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        if (mProjectId < 0) {
            getProjectIds(null);
            if (callBack != null) {
                callBack.onError(-1, "projectId is null please call it again");
            }
            return;
        }
        HelpDeskManager.getInstance().getLeaveMsgCreateSource(new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                Gson gson = new Gson();
                try {
                    CreateSourceResponse createSourceResponse = gson.fromJson(value, CreateSourceResponse.class);
                    if (callBack != null) {
                        callBack.onSuccess(createSourceResponse.getEntities());
                    }
                } catch (JsonSyntaxException e) {
                    // Only Gson's syntax errors are caught here. They are reported with the parser
                    // message appended after "JsonSyntaxException:".
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(-1, "JsonSyntaxException:" + e.getMessage());
                    }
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
        }, hdUserUtil.getTenantId(), mProjectId);
    }
}
