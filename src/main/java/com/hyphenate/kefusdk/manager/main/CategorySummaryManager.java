/*
 * Holds the editable tags and the comment of one service session, identified by the session id and
 * the user taken from HDClient at construction. Tag ids live in two lists: enttyIds is the working
 * set changed by addCategorySummary and removeAtPosition, and oldEnttyIds mirrors what was last
 * read from or saved to the server, with treeEntities holding the matching tag entities. A load
 * through asyncGetSessionSummary or getCategorySummarysFromString resets all three lists, and
 * asyncUpdateCategorySummarys posts the working set and then copies it into oldEnttyIds. The
 * comment follows the same pattern, with oldComment as the server copy and tempComment as the
 * pending value. Tag trees come from the local database.
 */
package com.hyphenate.kefusdk.manager.main;

import android.text.TextUtils;

import com.hyphenate.kefusdk.HDDataCallBack;
import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.chat.HelpDeskManager;
import com.hyphenate.kefusdk.db.HDDBManager;
import com.hyphenate.kefusdk.entity.HDCategorySummary;
import com.hyphenate.kefusdk.entity.user.HDUser;
import com.hyphenate.kefusdk.utils.HDLog;
import com.hyphenate.kefusdk.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 服务会话标签和批注相关功能的封装类
 */
public class CategorySummaryManager {

    private final static String TAG = "session_label";
    // 服务会话ID
    private String sessionId;
    // 当前登录用户
    private HDUser currentUser;
    // 标签结果的列表
    private volatile List<HDCategorySummary> treeEntities = new ArrayList<HDCategorySummary>();
    // 标签Id的列表
    private final List<Long> enttyIds = Collections
            .synchronizedList(new ArrayList<Long>());
    // 标签Id的存储的缓存列表
    private List<Long> oldEnttyIds = Collections.synchronizedList(new ArrayList<Long>());
    /**
     * Comment last known to match the server; empty or null means none exists yet, which makes the
     * next update a create rather than a replace.
     */
    private String oldComment;
    /**
     * Comment being sent; reset to oldComment when the request fails.
     */
    private String tempComment;

    /**
     * The user is read once here, so a manager built before login keeps failing with -1 even after
     * login.
     */
    public CategorySummaryManager(String sessionId) {
        this.sessionId = sessionId;
        currentUser = HDClient.getInstance().getCurrentUser();
    }

    /**
     * 获取当前服务会话的批注项
     *
     * @return 批注项
     */
    public String getComment() {
        return oldComment;
    }

    /**
     * Removes only the id at that index; treeEntities is not changed, and an index at or past the
     * end is ignored.
     */
    public void removeAtPosition(int position) {
        if (enttyIds.size() > position) {
            enttyIds.remove(position);
        }
    }


    /**
     * Builds the body for both create and replace: the session id, the comment and one local time
     * formatted as yyyy-MM-dd HH:mm:ss in the default locale, used for both createDateTime and
     * lastUpdateTime. Returns null if building fails.
     */
    private String getCommentJsonString(String comment) {
        String jsonString = null;
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()).format(new Date());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceSessionId", sessionId);
            jsonObject.put("comment", comment);
            jsonObject.put("createDateTime", time);
            jsonObject.put("lastUpdateTime", time);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * 更新当前服务会话的批注项
     *
     * @param comment  批注项
     * @param callBack 回调接口
     */
    public void asyncUpdateComment(String comment,
                                   final HDDataCallBack<String> callBack) {

        // An unchanged comment succeeds at once with no request; the comparison calls equals on
        // comment, so comment must not be null.
        if (comment.equals(oldComment)) {
            if (callBack != null)
                callBack.onSuccess(oldComment);
            return;
        }
        if (currentUser == null) {
            if (callBack != null)
                callBack.onError(-1,
                        "please login first");
            return;
        }
        tempComment = comment;

        // With no stored comment it is created with POST; otherwise the existing one is replaced
        // with PUT. Both paths report errors with code -1 and the raw message text.
        if (TextUtils.isEmpty(oldComment)) {
            HelpDeskManager
                    .getInstance()
                    .asyncPostSessionComment(
                            currentUser.getTenantId(),
                            sessionId,
                            getCommentJsonString(tempComment),
                            new HDDataCallBack<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    oldComment = tempComment;
                                    if (callBack != null)
                                        callBack.onSuccess(oldComment);
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    tempComment = oldComment;
                                    if (callBack != null)
                                        callBack.onError(-1,
                                                "" + errorMsg);
                                }
                            });
        } else {
            HelpDeskManager
                    .getInstance()
                    .asyncPutSessionComment(
                            currentUser.getTenantId(),
                            sessionId,
                            getCommentJsonString(tempComment),
                            new HDDataCallBack<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    oldComment = tempComment;
                                    if (callBack != null)
                                        callBack.onSuccess(oldComment);
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    tempComment = oldComment;
                                    if (callBack != null)
                                        callBack.onError(-1,
                                                "" + errorMsg);
                                }
                            });
        }
    }

    /**
     * 获取当前服务会话的批注
     *
     * @param callBack 回调接口
     */
    public void asyncGetComment(final HDDataCallBack<String> callBack) {
        if (currentUser == null) {
            if (callBack != null)
                callBack.onError(-1,
                        "please login first");
            return;
        }
        HelpDeskManager.getInstance().asyncGetSessionComment(
                currentUser.getTenantId(), sessionId,
                new HDDataCallBack<String>() {

                    @Override
                    public void onSuccess(String value) {

                        HDLog.d(TAG, "asyncGetSessionComment-value:" + value);

                        // Both fields take the parsed value, so a later update with the same text
                        // is skipped, and one with different text uses PUT unless this value was
                        // empty.
                        tempComment = JsonUtils.getSessionComment(value);
                        oldComment = tempComment;
                        if (callBack != null)
                            callBack.onSuccess(oldComment);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                        HDLog.e(TAG, "asyncGetSessionComment-error:" + errorMsg);

                        if (callBack != null)
                            callBack.onError(-1, "session_comment:" + errorMsg);
                    }

                });
    }

    /**
     * 根据Json字符串中相应的值，更新当前的服务会话的标签
     *
     * @param value Json字符串值
     * @return 更新后的，此服务会话的标签
     */
    public List<HDCategorySummary> getCategorySummarysFromString(String value) {

        // The ids are turned into the comma list the database query takes: [3, 7] becomes "3, 7".
        ArrayList<Long> ids = JsonUtils.getCategoryTreeIds(value);

        String idString = (ids.toString().replace("[", "").replace("]", ""));
        HDLog.d(TAG, "asyncGetSessionSummary ids:" + idString);

        // Ids with no local tag are dropped, since the working and saved lists are filled from the
        // entities found rather than from the ids.
        List<HDCategorySummary> catelist = HDDBManager.getInstance().getCategoryTreeById(idString);

        // The three lists are replaced together under the enttyIds lock, so both id lists are
        // equal after a load.
        synchronized (enttyIds) {
            enttyIds.clear();
            oldEnttyIds.clear();
            for (HDCategorySummary temp : catelist) {
                enttyIds.add(temp.id);
            }
            oldEnttyIds.addAll(enttyIds);
            treeEntities.clear();
            treeEntities.addAll(catelist);
        }
        // The live list is returned, so later adds and loads show through it.
        return treeEntities;
    }

    /**
     * 更新当前服务会话的标签
     *
     * @param callBack 回调接口
     */
    public void asyncUpdateCategorySummarys(final HDDataCallBack<String> callBack) {

        if (currentUser == null) {
            if (callBack != null)
                callBack.onError(-1,
                        "please login first");
            return;
        }
        // Duplicates are folded by the set, so working ids 3, 7, 3 are posted as two ids; the
        // set's string form, like "[3, 7]", is the body, and its order is not fixed.
        HashSet<Long> set = new HashSet<Long>();
        for (Long id : enttyIds) {
            set.add(id);
        }
        HelpDeskManager.getInstance().asyncPostSessionSummary(
                currentUser.getTenantId(), sessionId, set.toString(),
                new HDDataCallBack<String>() {

                    @Override
                    public void onSuccess(String value) {
                        // 保存一份副本，避免与未保存的标签Id列表共用同一对象
                        oldEnttyIds = Collections.synchronizedList(new ArrayList<Long>(enttyIds));
                        if (callBack != null)
                            callBack.onSuccess(value);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // An error leaves oldEnttyIds as it was, so getCategorySummaryIds still
                        // shows the last saved ids.
                        if (callBack != null)
                            callBack.onError(errorCode, errorMsg);
                    }

                });
    }

    /**
     * 获取现有组织架构中的所有标签列表
     *
     * @return 现有组织架构中的所有标签列表
     */
    public List<HDCategorySummary> getAllCategorySummarys() {
        List<HDCategorySummary> result = HDDBManager.getInstance()
                .loadAllCategoryTreeEntities();
        return result;
    }

    /**
     * 获取现有组织架构下的根节点的标签列表
     *
     * @return 现有组织架构下的根节点的标签列表
     */
    public List<HDCategorySummary> getRootCategorySummarys() {
        // Root tags are those whose parent id is 0.
        List<HDCategorySummary> result = HDDBManager.getInstance()
                .getCategoryTreeByParentId(0L);
        return result;
    }

    /**
     * 获取当前服务会话的标签列表
     *
     * @return 当前服务会话的标签列表
     */
    public List<HDCategorySummary> getCategorySummarys() {
        // Read-only view backed by treeEntities, so it reflects later changes made through this
        // manager.
        return Collections.unmodifiableList(treeEntities);
    }

    /**
     * 获取上次调用服务端接口获取的当前服务会话的标签Id列表
     *
     * @return 上次调用服务端接口获取的当前服务会话的标签Id列表
     */
    public List<Long> getCategorySummaryIds() {
        // Read-only view of the saved ids; a successful save replaces the field with a new list,
        // so a view taken earlier keeps showing the old list.
        return Collections.unmodifiableList(oldEnttyIds);
    }

    /**
     * 获取当前服务会话的标签ID列表
     *
     * @return 当前服务会话的标签ID列表
     */
    public List<Long> getUnsavedCategorySummaryIds() {
        return Collections.unmodifiableList(enttyIds);
    }

    /**
     * 获取当前服务会话的Id
     *
     * @return 当前服务会话的Id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 添加单个标签给当前的服务会话
     *
     * @param entity 标签实体
     */
    public void addCategorySummary(HDCategorySummary entity) {
        // There is no duplicate check: adding the same tag twice puts two entries in both lists,
        // though saving posts it only once.
        enttyIds.add(entity.id);
        treeEntities.add(entity);
    }

    /**
     * 获取当前服务会话的所有标签列表
     *
     * @param callBack 回调接口，参数为服务会话的所有标签的列表
     */
    public void asyncGetSessionSummary(
            final HDDataCallBack<List<HDCategorySummary>> callBack) {
        if (currentUser == null) {
            if (callBack != null)
                callBack.onError(-1,
                        "please login first");
            return;
        }
        HelpDeskManager.getInstance().asyncGetSessionSummary(
                currentUser.getTenantId(), sessionId,
                new HDDataCallBack<String>() {

                    @Override
                    public void onSuccess(String value) {
                        HDLog.d(TAG, "asyncGetSessionSummary value:" + value);
                        ArrayList<Long> ids = JsonUtils
                                .getCategoryTreeIds(value);

                        String idString = (ids.toString().replace("[", "")
                                .replace("]", ""));
                        HDLog.d(TAG, "asyncGetSessionSummary ids:" + idString);

                        List<HDCategorySummary> catelist = HDDBManager
                                .getInstance().getCategoryTreeById(idString);

                        // Applies the same reset as getCategorySummarysFromString to the reply;
                        // the callback then receives the live treeEntities list.
                        synchronized (enttyIds) {
                            enttyIds.clear();
                            treeEntities.clear();
                            for (HDCategorySummary temp : catelist) {
                                enttyIds.add(temp.id);
                                treeEntities.add(temp);
                            }
                            oldEnttyIds.clear();
                            oldEnttyIds.addAll(enttyIds);
                        }
                        if (callBack != null)
                            callBack.onSuccess(treeEntities);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callBack != null)
                            callBack.onError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 获取某一父节点标签下的子标签列表
     *
     * @param parentID 父节点标签Id
     * @return 父节点标签下的子标签列表
     */
    public List<HDCategorySummary> getChildCategorySummarys(long parentID) {
        // Reads the children from the local database; no request is sent.
        List<HDCategorySummary> result = HDDBManager.getInstance()
                .getCategoryTreeByParentId(parentID);
        return result;
    }
}
