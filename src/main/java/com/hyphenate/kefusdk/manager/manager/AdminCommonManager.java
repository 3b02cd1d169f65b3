/*
 * Gives admin dashboard screens one entry point for statistics requests, and passes each request
 * on to the shared HelpDeskManager with the same HDDataCallBack the caller supplied. The simple
 * overview counters forward at once. The trend, workload, work-quality and visitor queries first
 * read the logged-in HDUser for its tenant id. The filtered queries also check the screen entity
 * and flatten it into a query string with the private builders at the bottom of the class. When a
 * check fails, the callback gets onError(-1, ...) and no request is made. All results arrive
 * through the callback as String.
 */
package com.hyphenate.kefusdk.manager.manager;

import androidx.annotation.NonNull;

import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.chat.HelpDeskManager;
import com.hyphenate.kefusdk.entity.TechChannel;
import com.hyphenate.kefusdk.entity.option.VisitorsScreenEntity;
import com.hyphenate.kefusdk.entity.option.WorkloadScreenEntity;
import com.hyphenate.kefusdk.entity.option.WorkmanshipScreenEntity;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.util.TimeInfo;

public class AdminCommonManager {
    private static final String TAG = AdminCommonManager.class.getSimpleName();
    /**
     * Holds the one shared instance; it stays null until the first getInstance call creates it,
     * and volatile makes the published reference visible to other threads.
     */
    private static volatile AdminCommonManager instance;

    /**
     * Creates the manager on first use and returns that same object on every later call, so no
     * per-caller state is held here.
     */
    public static synchronized AdminCommonManager getInstance() {
        if (instance == null) {
            synchronized (AdminCommonManager.class) {
                if (instance == null) {
                    instance = new AdminCommonManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取客服账号概览页--今日新增接待数
     *
     * @param callBack
     */
    public void getTodayNewServiceSessionCount(HDDataCallBack<String> callBack) {
        // Forwarded unchanged: this class does no login check for the overview counters, so any
        // such check belongs to HelpDeskManager.
        HelpDeskManager.getInstance().getTodayNewServiceSessionCount(callBack);
    }


    /**
     * 获取客服账号概览页--当前正在接待数
     *
     * @param callBack
     */
    public void getCurrentServiceSessionCount(HDDataCallBack<String> callBack) {
        HelpDeskManager.getInstance().getCurrentServiceSessionCount(callBack);
    }

    /**
     * 获取客服账号概览页--当前在线客服数
     *
     * @param callBack
     */
    public void getCurrentOnlineAgentCount(HDDataCallBack<String> callBack) {
        HelpDeskManager.getInstance().getCurrentOnlineAgentCount(callBack);
    }

    /**
     * 获取客服账号概览页--今日消息数
     *
     * @param callBack
     */
    public void getTodayTotalMessageCount(HDDataCallBack<String> callBack) {
        HelpDeskManager.getInstance().getTodayTotalMessageCount(callBack);
    }

    /**
     * 获取客服账号概览页--客服接待趋势图
     *
     * @param startTime
     * @param endTime
     * @param queryType
     * @param callBack
     */
    public void getSessionTrend(long startTime, long endTime, String queryType, HDDataCallBack<String> callBack) {
        // The current user is read at call time, not cached, so a logout between calls is seen by
        // the next request.
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            // A null callback is allowed; the not-logged-in case then just returns without any
            // signal to the caller.
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }
        // The tenant id comes from the logged-in user, so callers pass only the time window and
        // queryType, which are sent on as given.
        HelpDeskManager.getInstance().getSessionTrend(hdUser.getTenantId(), startTime, endTime, queryType, callBack);
    }

    /**
     * 获取客服账号概览页--咨询量趋势图
     *
     * @param startTime
     * @param endTime
     * @param queryType
     * @param callBack
     */
    public void getMessageTrend(long startTime, long endTime, String queryType, HDDataCallBack<String> callBack) {
        // Same login guard as the session trend: error code -1 with the text "Not login!", and
        // HelpDeskManager is never reached.
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }
        HelpDeskManager.getInstance().getMessageTrend(hdUser.getTenantId(), startTime, endTime, queryType, callBack);
    }

    /**
     * 获取客服账号概览页--当日客服接待数排行榜
     *
     * @param callBack
     */
    public void getCurrentDayServiceSessionCountGroupByAgent(HDDataCallBack<String> callBack) {
        // Like the other overview counters, this passes the callback straight through with no
        // tenant id or login check in this class.
        HelpDeskManager.getInstance().getCurrentDayServiceSessionCountGroupByAgent(callBack);
    }


    /**
     * 获取管理控页----客服工作量概览
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getStatisticsWorkload(WorkloadScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        // Every filtered query checks login first, so a missing user is reported before a bad
        // screen entity would be.
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }
        // The time info must be present because each private builder dereferences it without a
        // null check; removing this guard would turn a bad filter into a NullPointerException
        // instead of a callback error.
        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }
        // Builds the shared workload filter string; the overview, trend, tag, message-count and
        // session-time calls below all send this same format.
        String requestParams = getWorkloadRequestParams(screenEntity);
        HelpDeskManager.getInstance().getStatisticsWorkload(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页----客服工作量-趋势图
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getWorkloadTrendTotal(WorkloadScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }
        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }
        // Same filter string as the workload overview, so the trend covers exactly the same time
        // window, channel, agent and tags.
        String requestParams = getWorkloadRequestParams(screenEntity);
        HelpDeskManager.getInstance().getWorkloadTrendTotal(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页---客服工作量概览--服务小结标签分布
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getWorkloadSessionTag(WorkloadScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }
        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }
        // Tag distribution uses the same parameters, sessionTag included, so the tag filter chosen
        // on screen still narrows the result.
        String requestParams = getWorkloadRequestParams(screenEntity);
        HelpDeskManager.getInstance().getWorkloadSessionTag(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页----客服工作量概览--消息数（对话数）分布
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getWorkloadDistMessageCount(WorkloadScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }
        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }
        // Same workload filter as the other workload distributions.
        String requestParams = getWorkloadRequestParams(screenEntity);
        HelpDeskManager.getInstance().getWorkloadDistMessageCount(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页--客服工作量概览--会话时长分布
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getWorkloadDistSessionTime(WorkloadScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }
        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }
        // Same workload filter as the other workload distributions.
        String requestParams = getWorkloadRequestParams(screenEntity);
        HelpDeskManager.getInstance().getWorkloadDistSessionTime(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页---客服工作量数据
     *
     * @param screenEntity     筛选条件
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void getStatisticsWorkloadAgent(WorkloadScreenEntity screenEntity, int page, int pageSize, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        // Checked before the page numbers are used; page and pageSize themselves are not
        // range-checked here and are sent as given.
        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Unlike the overview calls, the per-agent list uses the paged variant, which puts page
        // and pageSize in front of the normal workload filter.
        String requestParams = getWorkloadAgentRequestString(screenEntity, page, pageSize);
        HelpDeskManager.getInstance().getStatisticsWorkloadAgent(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理端---客服工作质量全局概览
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getStatisticsWorkQualityTotal(WorkmanshipScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Work-quality filters differ from workload filters in having no channel parameter, so a
        // separate builder is used.
        String requestParams = getWorkmanshipRequestParams(screenEntity);
        HelpDeskManager.getInstance().getStatisticsWorkQualityTotal(hdUser.getTenantId(), requestParams, callBack);
    }


    /**
     * 获取管理控页---客服工作质量--访客评价星级分布
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getWorkmanDistVisitorMark(WorkmanshipScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }
        // Same work-quality filter as the total overview, so the star distribution matches that
        // overview's selection.
        String requestParams = getWorkmanshipRequestParams(screenEntity);
        HelpDeskManager.getInstance().getWorkmanDistVisitorMark(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页---客服工作质量--网页有效会话分布
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getWorkmanDistEffective(WorkmanshipScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Same work-quality filter string as the other quality distributions.
        String requestParams = getWorkmanshipRequestParams(screenEntity);
        HelpDeskManager.getInstance().getWorkmanDistEffective(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页---客服工作质量--首次响应时间分布
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getWorkmanDistFirstResTime(WorkmanshipScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Same work-quality filter string as the other quality distributions.
        String requestParams = getWorkmanshipRequestParams(screenEntity);
        HelpDeskManager.getInstance().getWorkmanDistFirstResTime(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页---客服工作质量--平均响应时间分布
     *
     * @param screenEntity     筛选条件
     * @param callBack
     */
    public void getWorkmanDistAvgResTime(WorkmanshipScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Same work-quality filter string as the other quality distributions.
        String requestParams = getWorkmanshipRequestParams(screenEntity);
        HelpDeskManager.getInstance().getWorkmanDistAvgResTime(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页---客服工作质量--客服工作质量数据
     *
     * @param screenEntity     筛选条件
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void getStatisticWorkQualityAgent(WorkmanshipScreenEntity screenEntity, int page, int pageSize, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Paged form of the work-quality filter; the page fields come first, then the same fields
        // as the quality overview.
        String requestParams = getWorkmanshipAgentRequestString(screenEntity, page, pageSize);
        HelpDeskManager.getInstance().getStatisticWorkQualityAgent(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页-访客数据-整体访客人数,首次访客人数（人数）| 占比与渠道分布
     *
     * @param screenEntity  访客数据筛选条件
     * @param callBack
     */
    public void getManageVisitorTotal(VisitorsScreenEntity screenEntity, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Visitor queries send only the time window and a channel-based queryType; agent and tag
        // filters are not part of this format.
        String requestParams = getVisitorsRequestString(screenEntity);
        HelpDeskManager.getInstance().getManageVisitorTotal(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页-访客数据-接待渠道分布及访客/邀评曲线
     *
     * @param screenEntity 访客数据筛选条件
     * @param callBack
     */
    public void getManageVisitorTrend(VisitorsScreenEntity screenEntity,HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Same visitor filter as the totals, so the trend and the totals describe the same window
        // and channel selection.
        String requestParams = getVisitorsRequestString(screenEntity);
        HelpDeskManager.getInstance().getManageVisitorTrend(hdUser.getTenantId(), requestParams, callBack);
    }

    /**
     * 获取管理控页-访客数据-客服接待访客数（人数）
     *
     * @param screenEntity     筛选条件
     * @param page  分页数
     * @param pageSize  分页大小
     * @param callBack
     */
    public void getManageVisitorCount(VisitorsScreenEntity screenEntity, int page, int pageSize, HDDataCallBack<String> callBack) {
        HDUser hdUser = HDClient.getInstance().getCurrentUser();
        if (hdUser == null) {
            if (callBack != null) {
                callBack.onError(-1, "Not login!");
            }
            return;
        }

        if (screenEntity == null || screenEntity.getCurrentTimeInfo() == null) {
            if (callBack != null) {
                callBack.onError(-1, "screen entity value is wrong");
            }
            return;
        }

        // Paged visitor query: page and pageSize are put in front of the visitor filter string.
        String requestParams = getVisitorsAgentRequestString(screenEntity, page, pageSize);
        HelpDeskManager.getInstance().getManageVisitorCount(hdUser.getTenantId(), requestParams, callBack);
    }

    @NonNull
    private String getWorkloadRequestParams(WorkloadScreenEntity optionEntity) {
        // Callers must have checked that the time info is non-null; every public filtered method
        // does this before calling.
        TimeInfo timeInfo = optionEntity.getCurrentTimeInfo();
        StringBuilder params = new StringBuilder();
        // Fields are joined with "&" and no URL encoding is applied, so each value is sent exactly
        // as its append form renders it.
        params.append("beginDateTime=").append(timeInfo.getStartTime()).append("&");
        params.append("endDateTime=").append(timeInfo.getEndTime()).append("&");

        // The channel is optional: with no channel chosen, the channelId field is left out
        // entirely rather than sent empty.
        TechChannel mTechChannel = optionEntity.getCurrentTechChannel();
        if (mTechChannel != null) {
            params.append("channelId=").append(mTechChannel.techChannelId).append("&");
        }

        // Likewise, agentId is only added when an agent is selected; each optional field carries
        // its own trailing "&" so the next field joins correctly.
        String agentId = optionEntity.getAgentUserId();
        if(agentId != null) {
            params.append("agentId=").append(agentId).append("&");
        }

        // sessionTag is always last and always present, which is why it has no trailing "&".
        // Example: start 1000, end 2000, channel id 5, no agent, tags "7" gives
        // beginDateTime=1000&endDateTime=2000&channelId=5&sessionTag=7.
        String mCurrentTagIds = optionEntity.getCurrentTagIds();
        params.append("sessionTag=").append(mCurrentTagIds);
        return params.toString();
    }

    @NonNull
    private String getWorkloadAgentRequestString(WorkloadScreenEntity optionEntity, int page, int pageSize) {
        // Paging fields go in front of the filter. Example: page 1 and pageSize 20 give
        // "page=1&pageSize=20&beginDateTime=...", with the rest as in getWorkloadRequestParams.
        String requestParams = getWorkloadRequestParams(optionEntity);
        return "page=" + page + "&pageSize=" + pageSize + "&" + requestParams;
    }

    @NonNull
    private String getWorkmanshipRequestParams(WorkmanshipScreenEntity optionEntity) {
        // Same layout as the workload builder minus the channelId field; callers ensure the time
        // info is non-null.
        TimeInfo timeInfo = optionEntity.getCurrentTimeInfo();
        StringBuilder params = new StringBuilder();
        params.append("beginDateTime=").append(timeInfo.getStartTime()).append("&");
        params.append("endDateTime=").append(timeInfo.getEndTime()).append("&");

        // Optional agent filter, left out when null, in the same way as the workload builder.
        String agentId = optionEntity.getAgentUserId();
        if(agentId != null) {
            params.append("agentId=").append(agentId).append("&");
        }

        // Always ends with sessionTag. Example: start 1000, end 2000, agent "a1", tags "7" gives
        // beginDateTime=1000&endDateTime=2000&agentId=a1&sessionTag=7.
        String mCurrentTagIds = optionEntity.getCurrentTagIds();
        params.append("sessionTag=").append(mCurrentTagIds);
        return params.toString();
    }

    @NonNull
    private String getWorkmanshipAgentRequestString(WorkmanshipScreenEntity optionEntity, int page, int pageSize) {
        // Same paging prefix as the workload variant, so both paged lists use one parameter layout
        // before the filter.
        String requestParams = getWorkmanshipRequestParams(optionEntity);
        return "page=" + page + "&pageSize=" + pageSize + "&" + requestParams;
    }

    @NonNull
    private String getVisitorsRequestString(VisitorsScreenEntity optionEntity) {
        // The time info comes from the visitor screen entity; the public callers reject a null
        // value before this point.
        TimeInfo timeInfo = optionEntity.getCurrentTimeInfo();

        // The channel selection is sent as queryType, rendered with string concatenation, so a
        // null value would appear as the text "null".
        String queryType = optionEntity.getCurrentChannelString();
        // The result has a fixed three-field form. Example: start 1000, end 2000, queryType "X"
        // gives beginDateTime=1000&endDateTime=2000&queryType=X.
        String requestParams = "beginDateTime=" + timeInfo.getStartTime() + "&" +
                "endDateTime=" + timeInfo.getEndTime() + "&" +
                "queryType=" + queryType;
        return requestParams;
    }

    @NonNull
    private String getVisitorsAgentRequestString(VisitorsScreenEntity optionEntity, int page, int pageSize) {
        // Adds the paging prefix to the visitor filter, matching the layout of the other two paged
        // builders.
        String requestParams = getVisitorsRequestString(optionEntity);
        return "page=" + page + "&pageSize=" + pageSize + "&" + requestParams;
    }
}
