/*
 * Gives greenDAO one session over a database with a single DAO for RegistrationStatusResult rows.
 * The constructor prepares a per-session config and identity scope, builds the DAO and registers
 * it; clear() empties that scope.
 */
package com.elsadex.fb.netprint.kantan.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig registrationStatusResultDaoConfig;

    private final RegistrationStatusResultDao registrationStatusResultDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is not shared through the config map with other
        // sessions; a missing map entry would throw here.
        registrationStatusResultDaoConfig = daoConfigMap.get(RegistrationStatusResultDao.class).clone();
        registrationStatusResultDaoConfig.initIdentityScope(type);

        registrationStatusResultDao = new RegistrationStatusResultDao(registrationStatusResultDaoConfig, this);

        // Registering lets the generic session methods find this DAO when given a
        // RegistrationStatusResult.
        registerDao(RegistrationStatusResult.class, registrationStatusResultDao);
    }
    
    /**
     * Drops cached entities, so later loads read rows from the database again.
     */
    public void clear() {
        registrationStatusResultDaoConfig.clearIdentityScope();
    }

    public RegistrationStatusResultDao getRegistrationStatusResultDao() {
        return registrationStatusResultDao;
    }

}
