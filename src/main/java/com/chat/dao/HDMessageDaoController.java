package com.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chat.mqtt.ChatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HDMessageDaoController {

    private static volatile HDMessageDaoController mDbController;
    /**指定的最大读取条数*/
    public final static int PageSize = 10;
    private HDMessageDaoBeanDao messageBeanDao;

    /**
     * Returns one shared instance. The database is opened with the context from the first call;
     * later contexts are ignored.
     */
    public static HDMessageDaoController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (HDMessageDaoController.class) {
                if (mDbController == null)
                    mDbController = new HDMessageDaoController(context);
            }
        }
        return mDbController;
    }

    /**
     * If opening the database throws, messageBeanDao stays null. Every method then returns 0, an
     * empty list, or does nothing.
     */
    private HDMessageDaoController(Context context) {
        if (messageBeanDao == null)
            synchronized (HDMessageDaoController.class) {
                try {
                    // DevOpenHelper drops and recreates all tables when the schema version rises,
                    // so stored messages are lost on upgrade.
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "chat.db", null);
                    DaoMaster daoMaster = new DaoMaster(getWritableDatabase(context,helper));
                    DaoSession daoSession = daoMaster.newSession();
                    messageBeanDao = daoSession.getHDMessageDaoBeanDao();
                } catch (Exception e) {

                }

            }
    }
    private SQLiteDatabase getWritableDatabase(Context context,DaoMaster.DevOpenHelper helper) {
        if (null == helper) {
            helper = new DaoMaster.DevOpenHelper(context, "person.db", null);
        }
        return helper.getWritableDatabase();
    }


    /** 数据增加 */
    public long insert(HDMessageDaoBean pUser) {
        // Returns the new row id, or 0 when the database could not be opened.
        if (messageBeanDao == null)
            return 0;
        return messageBeanDao.insert(pUser);
    }

    /** 分页查询与该用户的消息（按时间升序），并标记为已读 */
    public List<HDMessageDaoBean> searchListByUser(String userId, long timestap) {
        if (messageBeanDao == null)
            return new ArrayList<>();
        List<HDMessageDaoBean> list = getQueryBuilder(userId)
                .where(HDMessageDaoBeanDao.Properties.Timestap.lt(timestap))
                .orderDesc(HDMessageDaoBeanDao.Properties.Timestap)
                .limit(PageSize).build().list();
        if (list.size() > 0) {
            // The query sorts descending to pick the newest rows. This re-sorts them oldest first
            // for display.
            Collections.sort(list, new Comparator<HDMessageDaoBean>() {
                @Override public int compare(HDMessageDaoBean lhs, HDMessageDaoBean rhs) {
                    long v = lhs.getTimestap() - rhs.getTimestap();
                    return v > 0 ? 1 : (v == 0 ? 0 : -1);
                }
            });
            for (HDMessageDaoBean d : list) {
                d.setIsRead(1);
            }
            // Rows come from the table and carry ids, so replace rewrites them with isRead = 1
            // instead of adding copies.
            messageBeanDao.insertOrReplaceInTx(list);
        }
        return list;
    }

    /** 查询所有数据 */
    public List<HDMessageDaoBean> searchList() {
        if (messageBeanDao == null)
            return new ArrayList<>();
        return messageBeanDao.queryBuilder().build().list();
    }


    /** 查询所有未读数據 */
    public long getAllUnReadCountList() {
        // Counts unread rows where the current user is either sender or receiver.
        if (messageBeanDao == null || ChatUtils.getFromUser() == null)
            return 0;
        QueryBuilder<HDMessageDaoBean> qb= getQueryBuilder(ChatUtils.getFromUser().getUserId());
        long count = qb.where(HDMessageDaoBeanDao.Properties.IsRead.eq(0)).buildCount().count();
        return count;
    }

    // 获取查询条件
    private QueryBuilder<HDMessageDaoBean> getQueryBuilder(String userId) {
        // 查询构造器
        QueryBuilder<HDMessageDaoBean> mQueryBuilder = messageBeanDao.queryBuilder();
        // Both roles match rows where userId is either the sender or the receiver.
        if (ChatUtils.isFromRoleIsUser()) {
            mQueryBuilder.whereOr(HDMessageDaoBeanDao.Properties.FromUserId.eq(userId),
                    HDMessageDaoBeanDao.Properties.ToUserId.eq(userId));
        } else {
            mQueryBuilder.whereOr(HDMessageDaoBeanDao.Properties.FromUserId.eq(userId),
                    HDMessageDaoBeanDao.Properties.ToUserId.eq(userId));
        }
        return mQueryBuilder;
    }

    /**
     * 查询出各个用户最近一条数据
     * */
    public List<HDMessageDaoBean> searchByUser(List<String> userIdList) {
        if (messageBeanDao == null)
            return new ArrayList<>();


        List<HDMessageDaoBean> aList = new ArrayList<>();

        // Runs one query per user. Users with no messages are skipped, so the result can be
        // shorter than the input but keeps its order.
        for (int i = 0; i < userIdList.size(); i++) {
            QueryBuilder<HDMessageDaoBean> mQueryBuilder = getQueryBuilder(userIdList.get(i));
            HDMessageDaoBean unique = mQueryBuilder.orderDesc(HDMessageDaoBeanDao.Properties.Timestap).limit(1).build().unique();
            if (unique != null) {
                aList.add(unique);
            }
        }
        return aList;

    }

    public void clear() {
        if (messageBeanDao == null)
            return;
        messageBeanDao.deleteAll();
    }

    /** 清空与该用户的消息 */
    public void clear(String userId) {
        if (messageBeanDao == null)
            return;
        // Deletes every row where userId is sender or receiver, in one transaction.
        QueryBuilder<HDMessageDaoBean> qb = getQueryBuilder(userId);

        messageBeanDao.deleteInTx(qb.build().list());
    }
}
