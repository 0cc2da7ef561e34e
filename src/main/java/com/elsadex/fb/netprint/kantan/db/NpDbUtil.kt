/*
 * Adds, updates and deletes registration records through the shared DaoManager session.
 * getListData reads every record with the highest _id first. It deletes expired records and their
 * files as it reads. The paging helpers and clearUploadFile build on that pruned list, so each
 * call queries the database again and prunes again.
 */
package com.elsadex.fb.netprint.kantan.db

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.greendao.query.QueryBuilder

class NpDbUtil {


    private val mDaoManager:DaoManager

    init {
        mDaoManager = DaoManager.instance
    }

    fun insertData(data:RegistrationStatusResult){
        mDaoManager.getDaoSession().registrationStatusResultDao.insert(data)
    }

    fun updataData(data: RegistrationStatusResult) {
        mDaoManager.getDaoSession().registrationStatusResultDao.update(data)
    }

    /**
     * The row is removed before the files, and the files are deleted only when filePaths is
     * non-empty.
     */
    fun deleteData(data:RegistrationStatusResult){
        mDaoManager.getDaoSession().registrationStatusResultDao.delete(data)
        val filePaths = data.filePaths
        if(filePaths != null){
            if(filePaths.isNotEmpty())NPFileUtil.deleteFile(filePaths)
        }
    }

    fun getListData():List<RegistrationStatusResult>{

        val data: QueryBuilder<RegistrationStatusResult> = mDaoManager.getDaoSession().registrationStatusResultDao.queryBuilder()
        data.orderDesc(RegistrationStatusResultDao.Properties._id)
        val list = data.list()


        // Both endDate and the date that DateManager derives must match this pattern, or parse
        // throws.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")

        /*
 * データベースに登録されている情報のうち、有効期限が切れているにも関わらず、
 * データが削除されていないもの(原因不明)は削除しておく
 */
        val ite = list.iterator()
        // The explicit iterator lets expired records be removed from the list while it is being
        // walked, which a for-each loop would reject.
        while (ite.hasNext()){
            val data = ite.next()
            // A record with no endDate takes its limit from uploadTime and shows a blank end date.
            if(data.endDate == null){
                data.showEndDate=""

                val limitDate = format.parse(DateManager.getUploadDatetoEndDate(data.uploadTime))
                val nowDate = Date()

                // A limit strictly earlier than now counts as expired, so a limit equal to now
                // keeps the record.
                if (limitDate.before(nowDate)){
                    deleteData(data)
                    ite.remove()
                }
            }else {
                val limitDate = format.parse(data.endDate)
                val nowDate = Date()

                if (limitDate.before(nowDate)){
                    deleteData(data)
                    ite.remove()
                } else {
                    data.showEndDate = data.endDate.toString()
                }
            }
        }

        return list
    }

    /**
     * Pruning runs first, so only records that are still valid are passed on for the
     * unreferenced-file check.
     */
    fun clearUploadFile(){
        val list = getListData()
        NPFileUtil.deleteUnreferencedUploadFiles(list)
    }

    /**
     * With 7 records, endIndex 5 returns the first 5 and endIndex 10 returns all 7. A negative
     * endIndex makes subList throw.
     */
    fun getListData(endIndex:Int):List<RegistrationStatusResult>{
        val list = getListData()
        val maxLen : Int
        maxLen = if (endIndex > list.size){
            list.size
        } else {
            endIndex
        }
        return list.subList(0,maxLen)
    }

    /**
     * With 7 records, endIndex 5 gives 2 > 0, so true, while endIndex 7 gives false.
     */
    fun isNextPage(endIndex:Int) =  getListData().size - endIndex >0

    private fun convertDate(date:Date):String{
        val postprintDate = Calendar.getInstance()
        postprintDate.time = date
        val today = Calendar.getInstance()
        today.time = Date()
        // Only year, month and day are compared, so the time of day does not change which resource
        // is chosen.
        if (postprintDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) && postprintDate.get(Calendar.MONTH) == today.get(Calendar.MONTH) && postprintDate.get(Calendar.DATE) == today.get(Calendar.DATE)) {
            // 当日

            return createTimeString(R.string.today_string, postprintDate)

        } else {
            // 当日以外は日付と期限の時刻を表示
            return createTimeString(R.string.tomorrow_string, postprintDate)
        }
    }

    /**
     * The hour and minute are not zero-padded, so 9:05 becomes " 9:5:59" after the day of month.
     */
    private fun createTimeString(strId:Int,c:Calendar):String{
        return String.format(NPSLiteApp.context.getString(strId), c.get(
            Calendar.DATE),
            " " + c.get(
                Calendar.HOUR_OF_DAY) + ":" + c.get(
                Calendar.MINUTE) + ":59")
    }



}
