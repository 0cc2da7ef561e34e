/*
 * Keeps one greenDAO database and session for the process, reached through instance. The first
 * getDaoSession call opens the helper and master through the daoMaster getter, then creates and
 * caches a session that later calls return. closeConnection closes the helper and drops the master
 * and session, so the next getDaoSession opens the database again. No locking guards these fields.
 */
package com.elsadex.fb.netprint.kantan.db

import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import org.greenrobot.greendao.query.QueryBuilder

class DaoManager {
    companion object {

        private const val DB_NAME = "npsLite_db"

        val instance: DaoManager
            get() = Inner.manager
    }

    /**
     * The JVM initialises this holder on its first access, so the manager is built when instance
     * is first read.
     */
    private object Inner {
        val manager: DaoManager = DaoManager()
    }

    private var mDaoSession: DaoSession? = null
    private var mDaoMaster: DaoMaster? = null
    private var mHelper: DaoMaster.DevOpenHelper? = null

    private val daoMaster: DaoMaster
        get() {
            // The helper and master are only rebuilt after closeHelper has set the master back to
            // null.
            if (null == mDaoMaster) {
                mHelper = DaoMaster.DevOpenHelper(NPSLiteApp.context, DB_NAME, null)
                mDaoMaster = DaoMaster(mHelper!!.writableDatabase)
            }
            return mDaoMaster!!
        }

    fun getDaoSession(): DaoSession {
        if (null == mDaoSession) {
            if (null == mDaoMaster) {
                mDaoMaster = daoMaster
            }
            mDaoSession = mDaoMaster!!.newSession()
        }
        return mDaoSession!!
    }

    fun setDebug(){
        QueryBuilder.LOG_SQL = true
        QueryBuilder.LOG_VALUES = true
    }

    /**
     * The helper closes first and the session is then cleared; either step is skipped if its
     * object is already null.
     */
    fun closeConnection(){
        closeHelper()
        closeDaoSession()
    }

    private fun closeHelper(){
        if(mHelper != null){
            mHelper!!.close()
            mHelper = null
            // The master held the closed database, so the next use opens it again.
            mDaoMaster = null
        }
    }

    private fun closeDaoSession(){
        if (mDaoSession != null){
            // Clearing drops cached entities; the next getDaoSession builds a fresh session.
            mDaoSession!!.clear()
            mDaoSession = null
        }
    }
}
