/*
 * Manages the list of visitors waiting to be picked up by an agent. It loads skill groups
 * according to the user's role and builds a query string from the current screening options. With
 * that string it fetches pages of the wait queue, and it can abort, transfer or accept a waiting
 * item, all through HelpDeskManager. total_count holds the total the server reported with the last
 * page and is lowered by one after each successful abort, transfer or access, so a list view can
 * keep its count without refetching. Every request is asynchronous and answers through
 * HDDataCallBack. Requests read the tenant id from the user captured at construction, so an
 * instance must be created while a user is logged in.
 */
package com.hyphenate.kefusdk.manager.main;

import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.chat.HelpDeskManager;
import com.hyphenate.kefusdk.entity.option.WaitAccessScreenEntity;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.gsonmodel.main.SkillGroupResponse;
import com.hyphenate.kefusdk.gsonmodel.main.WaitQueueResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WaitAccessManager {
    /**
     * Sent as per_page with every queue request, defaulting to 20; a new value from setPageCount
     * applies to the next request string built, not to pages already fetched.
     */
    private int PER_PAGE_WAIT_COUNT = 20;
    private HDUser currentUser;
    /**
     * Overwritten by each parsed page response and never reset otherwise; for example, a reported
     * total of 45 followed by one successful transfer leaves 44.
     */
    private int total_count = 0;
    /**
     * Read field by field each time a request string is built, so the defaults apply until
     * setScreeningOption supplies another entity.
     */
    private WaitAccessScreenEntity screenEntity = new WaitAccessScreenEntity();

    public WaitAccessManager() {
        // Read once here; later requests use this object's tenant and user ids even if the
        // client's current user changes afterwards.
        currentUser = HDClient.getInstance().getCurrentUser();
    }

    /**
     * No range check is made; the value goes into per_page unchanged.
     */
    public void setPageCount(int counts) {
        PER_PAGE_WAIT_COUNT = counts;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setScreeningOption(WaitAccessScreenEntity entity) {
        // Held by reference, so changes made to the same entity object afterwards also show up in
        // later requests.
        screenEntity = entity;
    }

    /**
     * Builds the beginDate/endDate value from Calendar fields in the UTC time zone.
     * The 'Z' and the ".000" are literal text, so milliseconds in the input never reach the
     * output.
     */
    private CharSequence getUTCTime(long millSeconds) {
        //取得Calendar实例
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        //设置毫秒时间
        calendar.setTimeInMillis(millSeconds);
        // Worked example: 3600999 ms formats as 1970-01-01T01:00:00.000Z, the trailing 999 ms
        // being dropped.
        return DateFormat.format("yyyy'-'MM'-'dd'T'kk':'mm':'ss.000'Z'", calendar);
    }

    /**
     * 取消等待接入用户
     *
     * @param waitQueueItem 待接入会话
     * @param callBack
     */
    public void waitAbort(WaitQueueResponse.ItemsBean waitQueueItem, final HDDataCallBack<String> callBack) {
        // The wait item is identified to the server only by its userWaitQueueId, scoped by the
        // tenant id of the constructor's user.
        HelpDeskManager.getInstance().waitAbort(String.valueOf(currentUser.getTenantId()), waitQueueItem.getUserWaitQueueId(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // The local count drops only when the server confirms; on error or authentication
                // failure it stays as it was.
                total_count--;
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
     * 转移待接入会话
     *
     * @param waitQueueItem 待接入会话
     * @param agentUserId   客服id
     * @param callBack
     */
    public void transferWaitAccess(WaitQueueResponse.ItemsBean waitQueueItem, String agentUserId, long queueId, final HDDataCallBack<String> callBack) {
        // 转移给指定客服
        if (!TextUtils.isEmpty(agentUserId)) {
            // A non-empty agent id wins over the queue id, so a call with agent "u1" and queue 5
            // transfers to the agent and ignores the queue.
            transferWaitAccessAgent(waitQueueItem, agentUserId, callBack);
            // 转移给指定技能组
        } else if (queueId > 0) {
            transferWaitAccessQueues(waitQueueItem, String.valueOf(queueId), callBack);
        } else {
            // Neither target is usable (empty agent id and queue id 0 or below), so no request is
            // sent and code -1 is reported.
            callBack.onError(-1, "userId is null and queueId <= 0");
        }
    }

    /**
     * 转移给指定客服
     *
     * @param waitQueueItem 待接入会话
     * @param agentUserId   客服id
     * @param callBack
     */
    private void transferWaitAccessAgent(WaitQueueResponse.ItemsBean waitQueueItem, String agentUserId, final HDDataCallBack<String> callBack) {
        // The agent id is passed as given; the local total is reduced only after the server
        // accepts the transfer.
        HelpDeskManager.getInstance().transferWaitAccessAgent(String.valueOf(currentUser.getTenantId()), waitQueueItem.getUserWaitQueueId(), agentUserId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                total_count--;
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
     * 转移给指定技能组
     *
     * @param waitQueueItem 待接入会话
     * @param queueId       技能组id
     * @param callBack
     */
    private void transferWaitAccessQueues(WaitQueueResponse.ItemsBean waitQueueItem, String queueId, final HDDataCallBack<String> callBack) {
        // The queue id arrives here already converted to text by transferWaitAccess, which only
        // calls this for positive ids.
        HelpDeskManager.getInstance().transferWaitAccessQueues(String.valueOf(currentUser.getTenantId()), waitQueueItem.getUserWaitQueueId(), queueId, new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                total_count--;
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
     * Each parameter is written with a trailing '&' except endDate, so the string ends with '&'
     * unless a date range is set. Example: visitor name "a b", page 2, page size 20, an admin user
     * and no dates give "visitorName=a%20b&page=2&per_page=20&".
     */
    private String getRequestString(List<SkillGroupResponse.EntitiesBean> mSkillGroups, int page) {
        StringBuilder buffer = new StringBuilder();
        // 过滤客户名称
        if (!TextUtils.isEmpty(screenEntity.currentVisitorName)) {
            // The visitor name is percent-encoded with Uri.encode because it is free text, so a
            // space becomes %20.
            buffer.append("visitorName=").append(Uri.encode(screenEntity.currentVisitorName)).append("&");
        }
        // 过滤渠道类型
        if (!TextUtils.isEmpty(screenEntity.currentOriginType)) {
            // The origin type is appended as stored, without encoding.
            buffer.append("originType=").append(screenEntity.currentOriginType).append("&");
        }
        // 过滤渠道
        if (screenEntity.currentTechChannel != null) {
            // Channel id and type are always added together, and only when a channel is selected.
            buffer.append("techChannelId=").append(screenEntity.currentTechChannel.techChannelId).append("&");
            buffer.append("techChannelType=").append(screenEntity.currentTechChannel.techChannelType).append("&");
        }

        buffer.append("page=").append(page).append("&").append("per_page=").append(PER_PAGE_WAIT_COUNT).append("&");
        // Locks on the caller's list so the loop is not run while other code that locks on the
        // same list is changing it.
        synchronized (mSkillGroups) {
            // 如果是普通坐席需要添加技能组request
            if (currentUser.getRoles() != null && !currentUser.getRoles().contains("admin")) {
                for (SkillGroupResponse.EntitiesBean item : mSkillGroups) {
                    buffer.append("ids[]=").append(item.getQueueId()).append("&");
                }
            }
        }
        // 添加排队时间(开始和结束时间都不为-1时才添加)
        if (screenEntity.startTime != -1 && screenEntity.endTime != -1) {
            buffer.append("beginDate=");
            buffer.append(getUTCTime(screenEntity.startTime).toString());
            buffer.append("&");
            buffer.append("endDate=");
            buffer.append(getUTCTime(screenEntity.endTime).toString());
        }
        return buffer.toString();
    }

    /**
     * 获取等待会话
     *
     * @param search       true:使用搜索接口 false:使用普通接口
     * @param mSkillGroups 技能组
     * @param page         page
     * @param callBack     callback
     */
    public void getUserWaitQueues(final boolean search, final List<SkillGroupResponse.EntitiesBean> mSkillGroups, final
    int page, final HDDataCallBack<List<WaitQueueResponse.ItemsBean>> callBack) {
        // Both branches parse the reply the same way and update total_count; they differ only in
        // the server call used.
        if (search) {
            getUserWaitQueuesSearch(mSkillGroups, page, callBack);
        } else {
            getUserWaitQueues(mSkillGroups, page, callBack);
        }
    }

    private void getUserWaitQueuesSearch(final List<SkillGroupResponse.EntitiesBean> mSkillGroups, final int page, final
    HDDataCallBack<List<WaitQueueResponse.ItemsBean>> callBack) {
        // The search call takes only the request string and no tenant id, unlike the plain queue
        // call below.
        HelpDeskManager.getInstance().getUserWaitQueuesSearch(getRequestString(mSkillGroups, page), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // An empty reply body is turned into error -1 rather than an empty list.
                if (TextUtils.isEmpty(value)) {
                    if (callBack != null) {
                        callBack.onError(-1, "get value is null");
                    }
                    return;
                }
                if (callBack != null) {
                    // The first page and later pages go through separate helpers, which at present
                    // parse identically and both overwrite total_count.
                    if (page == 1) {
                        callBack.onSuccess(getFirstPageItems(value));
                    } else {
                        callBack.onSuccess(getMorePageItems(value));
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
     * Passes the constructor user's tenant id along with the same request string the search
     * variant builds.
     */
    private void getUserWaitQueues(final List<SkillGroupResponse.EntitiesBean> mSkillGroups, final int page, final HDDataCallBack<List<WaitQueueResponse.ItemsBean>> callBack) {
        HelpDeskManager.getInstance().getUserWaitQueues(String.valueOf(currentUser.getTenantId()), getRequestString(mSkillGroups, page), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // An empty body is reported as error -1 and no page is parsed, so total_count
                // keeps its previous value.
                if (TextUtils.isEmpty(value)) {
                    if (callBack != null) {
                        callBack.onError(-1, "get value is null");
                    }
                    return;
                }
                if (callBack != null) {
                    if (page == 1) {
                        callBack.onSuccess(getFirstPageItems(value));
                    } else {
                        callBack.onSuccess(getMorePageItems(value));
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

    private List<WaitQueueResponse.ItemsBean> getMorePageItems(String value) {
        // Gson yields null for an empty or literal null JSON document; in that case an empty list
        // is returned and total_count is left unchanged.
        WaitQueueResponse queueRsp = new Gson().fromJson(value, WaitQueueResponse.class);
        if (queueRsp == null) {
            return new ArrayList<>();
        }
        // The server's total replaces any locally decremented count, so a refetch brings the count
        // back in line with the server.
        total_count = queueRsp.getTotal_entries();
        return queueRsp.getItems();
    }

    private List<WaitQueueResponse.ItemsBean> getFirstPageItems(String value) {
        // Parses exactly as getMorePageItems does; a null parse also gives an empty list without
        // touching total_count.
        WaitQueueResponse queueRsp = new Gson().fromJson(value, WaitQueueResponse.class);
        if (queueRsp == null) {
            return new ArrayList<>();
        }
        total_count = queueRsp.getTotal_entries();
        return queueRsp.getItems();
    }

    private List<SkillGroupResponse.EntitiesBean> getSkillGroupEntites(String value) {
        // A null parse gives an empty list instead of null, so callers can iterate the result
        // directly.
        SkillGroupResponse groupRsp = new Gson().fromJson(value, SkillGroupResponse.class);
        if (groupRsp == null) {
            return new ArrayList<>();
        }
        return groupRsp.getEntities();
    }

    /**
     * 获取技能组
     */
    public void loadSkillGroup(final HDDataCallBack<List<SkillGroupResponse.EntitiesBean>> callBack) {
        // Role checks here use the client's user read now, while the requests below use the user
        // captured in the constructor. With no logged-in user the failure is reported with code -1.
        HDUser currentUser = HDClient.getInstance().getCurrentUser();
        if (currentUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "please login first");
            }
            return;
        }
        // The admin check comes first, so a user holding both roles receives every skill group,
        // not only their own.
        if (currentUser.getRoles() != null && currentUser.getRoles().contains("admin")) {
            asyncGetAllSkillGroups(callBack);
        } else if (currentUser.getRoles() != null && currentUser.getRoles().contains("agent")) {
            asyncGetAgentSkillGroups(callBack);
        } else if (callBack != null) {
            // A user with neither role, or with no role list, gets error -1 and no request is
            // made.
            callBack.onError(-1, "login user no permission");
        }

    }

    private void asyncGetAllSkillGroups(final HDDataCallBack<List<SkillGroupResponse.EntitiesBean>> callBack) {
        // Uses the user captured in the constructor for the tenant id, not the local user checked
        // by loadSkillGroup.
        HelpDeskManager.getInstance().asyncGetAllSkillGroups(String.valueOf(currentUser.getTenantId()), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // An empty reply is reported as error -1; otherwise the groups are parsed and
                // passed on.
                if (TextUtils.isEmpty(value)) {
                    if (callBack != null) {
                        callBack.onError(-1, "get value is null");
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(getSkillGroupEntites(value));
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
     * 获取客服技能组 普通坐席
     */

    private void asyncGetAgentSkillGroups(final HDDataCallBack<List<SkillGroupResponse.EntitiesBean>> callBack) {
        // Requests only the groups of the constructor user's own user id within its tenant.
        HelpDeskManager.getInstance().asyncGetAgentSkillGroups(String.valueOf(currentUser.getTenantId()), currentUser.getUserId(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // Same empty-body handling as for all groups: error -1, and nothing is parsed.
                if (TextUtils.isEmpty(value)) {
                    if (callBack != null) {
                        callBack.onError(-1, "get value is null");
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(getSkillGroupEntites(value));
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
     * 接入插队用户
     *
     * @param waitQueueItem 插队对象
     * @param callBack      callback
     */
    public void accessWaitUser(WaitQueueResponse.ItemsBean waitQueueItem, final HDDataCallBack<String> callBack) {
        // Accepting a waiting visitor is done by deleting the wait entry, identified by its
        // userWaitQueueId alone with no tenant id.
        HelpDeskManager.getInstance().deleteWaitUser(waitQueueItem.getUserWaitQueueId(), new HDDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                // As with abort and transfer, the local total drops by one only after the server
                // confirms the removal.
                total_count--;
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
}
