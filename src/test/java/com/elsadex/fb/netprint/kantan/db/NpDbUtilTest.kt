/*
 * Builds four rows, each with a file in the app's uploaded-file directory, and runs NpDbUtil
 * through insert, list with purge, paging, update and delete, checking both the rows and their
 * files on disk. The row helper writes a file named after the row, so the purge and the delete can
 * be checked by the file's existence.
 */
package com.elsadex.fb.netprint.kantan.db

import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The local upload list on the app's own database: insert, list with the expiry purge, update,
 * delete. One method, because DaoManager keeps its database for the whole process (cleared first: other
 * tests leave their rows in it).
 */
@RunWith(RobolectricTestRunner::class)
class NpDbUtilTest {

    /**
     * Every row starts as processing (result code 1); filePaths is the path returned for the name,
     * and a file holding the name is written there.
     */
    private fun row(id: String, endDate: String?, uploadTime: String?, name: String) = RegistrationStatusResult().apply {
        this.id = id
        resultCode = 1
        this.endDate = endDate
        this.uploadTime = uploadTime
        filePaths = NPFileUtil.getUploadedFileDir(name).also { File(it).writeText(name) }
    }

    @Test
    fun uploadListLifecycle() {
        DaoManager.instance.getDaoSession().registrationStatusResultDao.deleteAll()
        val db = NpDbUtil()
        val kept = row("R1", DateManager.getTomorrowDate(), DateManager.formatCurrentTimeToyyyyMMddHHmm(), "kept.jpg")
        // Both dates lie in 2000: its end date has passed.
        val expired = row("R2", "2000/01/01 23:59", "2000/01/01 10:00", "expired.jpg")
        // No end date, so the cutoff is the upload time plus one day, also long past.
        val noEndDate = row("R3", null, "2000/01/01 10:00", "old.jpg")
        // No end date either, but uploaded this minute, so it is kept.
        val newest = row("R4", null, DateManager.formatCurrentTimeToyyyyMMddHHmm(), "new.jpg")
        listOf(kept, expired, noEndDate, newest).forEach { db.insertData(it) }

        // Expired rows (by endDate, or by uploadTime + 1 day when endDate is null) leave the
        // database with their files; the rest come newest first.
        val list = db.getListData()
        assertEquals(listOf("R4", "R1"), list.map { it.id })
        assertFalse(File(expired.filePaths).exists())
        assertFalse(File(noEndDate.filePaths).exists())
        // A row with an end date shows that same value as its end date.
        assertEquals(kept.endDate, list[1].showEndDate)
        // getListData(1) returns only R4, and isNextPage(1) reports more rows after it.
        assertEquals(listOf("R4"), db.getListData(1).map { it.id })
        assertTrue(db.isNextPage(1))

        kept.resultCode = 0
        kept.printID = "AB12CD34"
        db.updataData(kept)
        // A new session reads the rows from the database, not the cached entities.
        DaoManager.instance.getDaoSession().clear()
        val updated = db.getListData().first { it.id == "R1" }
        assertEquals(0, updated.resultCode)
        assertEquals("AB12CD34", updated.printID)

        // Deleting a row also removes its file, while other rows' files stay.
        db.deleteData(updated)
        assertEquals(listOf("R4"), db.getListData().map { it.id })
        assertFalse(File(kept.filePaths).exists())
        assertTrue(File(newest.filePaths).exists())
    }
}
