/*
 * Holds the greenDAO session for the single message table. The constructor clones that table's
 * DaoConfig from the shared map and gives it an identity scope of the requested type. It then
 * builds the DAO and registers it so session-level calls find it by entity class.
 */
package com.chat.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig hDMessageDaoBeanDaoConfig;

    private final HDMessageDaoBeanDao hDMessageDaoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity cache, apart from other sessions built
        // from the same map.
        hDMessageDaoBeanDaoConfig = daoConfigMap.get(HDMessageDaoBeanDao.class).clone();
        hDMessageDaoBeanDaoConfig.initIdentityScope(type);

        hDMessageDaoBeanDao = new HDMessageDaoBeanDao(hDMessageDaoBeanDaoConfig, this);

        registerDao(HDMessageDaoBean.class, hDMessageDaoBeanDao);
    }
    
    /**
     * Drops the cached entities of this session's identity scope.
     */
    public void clear() {
        hDMessageDaoBeanDaoConfig.clearIdentityScope();
    }

    public HDMessageDaoBeanDao getHDMessageDaoBeanDao() {
        return hDMessageDaoBeanDao;
    }

}
