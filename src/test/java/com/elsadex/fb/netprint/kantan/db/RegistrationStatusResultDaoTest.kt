package com.elsadex.fb.netprint.kantan.db

import android.database.sqlite.SQLiteDatabase
import org.greenrobot.greendao.database.StandardDatabase
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.internal.DaoConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationStatusResultDaoTest {

    @Test
    fun rowKeepsEveryColumnThroughInsertAndLoad() {
        val db = StandardDatabase(SQLiteDatabase.create(null))
        RegistrationStatusResultDao.createTable(db, false)
        val config = DaoConfig(db, RegistrationStatusResultDao::class.java)
        val dao = DaoSession(db, IdentityScopeType.None, mapOf(RegistrationStatusResultDao::class.java to config))
            .registrationStatusResultDao
        val row = RegistrationStatusResult()
        row.id = "R1"; row.resultCode = 0; row.printID = "AB12CD34"; row.fileName = "a.jpg"
        row.endDate = "2026/12/17 23:59"; row.paperSize = 4; row.colorMode = 2; row.isGetFileDetail = true
        val key = dao.insert(row)
        val loaded = dao.load(key)
        assertEquals(listOf("R1", 0, "AB12CD34", "a.jpg", "2026/12/17 23:59", 4, 2, true),
            listOf(loaded.id, loaded.resultCode, loaded.printID, loaded.fileName, loaded.endDate,
                loaded.paperSize, loaded.colorMode, loaded.isGetFileDetail))
    }
}
