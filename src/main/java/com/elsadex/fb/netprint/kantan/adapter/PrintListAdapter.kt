/*
 * Feeds a RecyclerView with a list of RegistrationStatusResult rows, optionally framed by a header
 * binding at position 0 and a footer binding after the last row. When the header is set, each data
 * index is the adapter position minus one, and getItemViewType, getItemCount, onBindViewHolder,
 * setDatas and changeSelectData all apply that shift. Delete mode records selected data indexes in
 * mSelectList, while QR code mode collects the row objects themselves in mergeFileList and swaps
 * which header section is visible. setDatas, the mode setters and the remove methods call
 * notifyDataSetChanged, but the header and footer setters do not, so they are meant to be called
 * before rows are drawn.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.databinding.PrintListFooterBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintListHeaderBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintListItemBinding
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.listener.OnPrintListClickListener
import com.elsadex.fb.netprint.kantan.listener.OnPrintListSelectListener
import com.elsadex.fb.netprint.kantan.util.NPFileUtil

class PrintListAdapter(
    mActivity: Activity,
    mItemClickListener: OnPrintListClickListener,
    mSelectListener: OnPrintListSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mActivity: Activity
    private val mItemClickListener: OnPrintListClickListener
    private val mSelectListener: OnPrintListSelectListener
    private val mInflater: LayoutInflater
    /**
     * Replaced wholesale by setDatas; row i sits at adapter position i, or i + 1 when a header is
     * set.
     */
    var mDatas: List<RegistrationStatusResult> = ArrayList()
    var mHeaderView: PrintListHeaderBinding? = null
    private var mFooterView: PrintListFooterBinding? = null
    var isDeleteMode = false
    var isQRCodeMode = false
    var isFirstFinishedDataDisplay = false
    /**
     * Holds data indexes with the header offset already removed, not adapter positions.
     */
    var mSelectList: ArrayList<Int> = ArrayList()
    /**
     * Holds row objects, so lookups and removals match by equals rather than by index.
     */
    var mergeFileList: ArrayList<RegistrationStatusResult> = ArrayList()

    fun setDatas(mDatas: List<RegistrationStatusResult>, layoutManager: LinearLayoutManager, isGoBackListTop: Boolean) {
        isFirstFinishedDataDisplay = false
        this.mDatas = mDatas
        // Jumps to the first row with resultCode 0 only when the preference flag is set and no row
        // has resultCode 1; otherwise it scrolls to the top only when isGoBackListTop asks for it.
        if (NPLocalPreferencesManager.instance.getHomeBubbleDisplayedFirstTime() && !isUploadProcessing) {
            // 最初に登録が完了したデータの位置までスクロール
            for (registrationStatusResult in mDatas) {
                if (registrationStatusResult.resultCode == 0) {
                    // The header, when there is one, sits before the data rows.
                    val headerCount = if (mHeaderView != null) 1 else 0
                    // Example: with a header and the first matching row at index 2, the list
                    // scrolls to adapter position 3.
                    layoutManager.scrollToPositionWithOffset(mDatas.indexOf(registrationStatusResult) + headerCount, 0)
                    break
                }
            }
        } else {
            // 通常表示
            if (isGoBackListTop) {
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
        notifyDataSetChanged()
    }

    fun setHeaderView(headerView: PrintListHeaderBinding) {
        mHeaderView = headerView
    }

    fun removeHeaderView() {
        mHeaderView = null
        notifyDataSetChanged()
    }

    /**
     * INVISIBLE keeps both sections' space in the layout, so the header height stays the same in
     * either mode; with no header nothing changes.
     */
    private fun changeSupplementaryInstructions(isQRcodeMode: Boolean) {
        if (mHeaderView != null) {
            val rlReservationNumberList = mHeaderView!!.rlReservationNumberList
            val rlSupplementaryInstructions = mHeaderView!!.rlSupplementaryInstructions
            if (isQRcodeMode) {
                rlReservationNumberList.visibility = View.INVISIBLE
                rlSupplementaryInstructions.visibility = View.VISIBLE
            } else {
                rlReservationNumberList.visibility = View.VISIBLE
                rlSupplementaryInstructions.visibility = View.INVISIBLE
            }
        }
    }

    fun setFooterView(footerView: PrintListFooterBinding) {
        mFooterView = footerView
    }

    fun removeFooterView() {
        mFooterView = null
        notifyDataSetChanged()
    }

    /**
     * Both the index list and each row's isSelected flag are cleared, so no selection carries over
     * between modes.
     */
    fun setIsDeleteMode(isDeleteMode: Boolean) {
        this.isDeleteMode = isDeleteMode
        mSelectList.clear()
        for (f in mDatas) {
            f.isSelected = false
        }
        notifyDataSetChanged()
    }

    fun enableRefreshQRCodeMergeMode(isQRCodeMode: Boolean) {
        this.isQRCodeMode = isQRCodeMode
        // Leaving QR mode empties the collected rows; the rows' isSelectedQRCode flags are not
        // touched here.
        if (!isQRCodeMode) mergeFileList.clear()
        changeSupplementaryInstructions(isQRCodeMode)
        notifyDataSetChanged()
    }

    /**
     * Takes an adapter position; with a header, position 3 is stored as data index 2.
     */
    fun changeSelectData(position: Int, checkStatus: Boolean) {
        var position = position
        if (mHeaderView != null) {
            position = position - 1
        }
        if (checkStatus) {
            mSelectList.add(position)
        } else {
            // Boxing the value selects removal of the matching element rather than removal at that
            // index.
            mSelectList.remove(Integer.valueOf(position))
        }
    }

    /**
     * Takes a data index directly, unlike changeSelectData, and keeps the row's isSelectedQRCode
     * flag in step with the list.
     */
    fun changeMergeQRCodeSelectData(indexList: Int, checkStatus: Boolean) {
        if (checkStatus) {
            mergeFileList.add(mDatas[indexList])
        } else {
            mergeFileList.remove(mDatas[indexList])
        }
        mDatas[indexList].isSelectedQRCode = checkStatus
    }

    fun existFileData(indexList: Int): Boolean {
        // Returns true when the row is absent from mergeFileList, since indexOf gives -1 for a
        // missing element.
        return mergeFileList.indexOf(mDatas[indexList]) == NOT_CONTAIN_DATA
    }

    /**
     * Example with 3 rows: with both header and footer, position 0 is the header, 1 to 3 are rows
     * and 4 is the footer; with only a footer, position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (mHeaderView == null) {
            // Without a header the footer follows the data directly.
            return if (mFooterView != null && position == mDatas.size) TYPE_FOOTER else TYPE_NORMAL
        }
        if (position == 0) {
            return TYPE_HEADER
        }
        if (mFooterView == null) {
            return TYPE_NORMAL
        }
        return if (position == mDatas.size + 1) {
            TYPE_FOOTER
        } else TYPE_NORMAL
    }

    /**
     * Adds 0, 1 or 2 extra positions for the header and footer, so 3 rows with both give 5.
     */
    override fun getItemCount(): Int {
        if (mHeaderView == null && mFooterView == null) {
            return mDatas.size
        } else if (mHeaderView != null && mFooterView != null) {
            return mDatas.size + existHeaderAndFooter
        }
        return mDatas.size + existHeaderOrFooter
    }

    /* ヘッダビューが存在する場合は余分に カウントされるデータ数を丸める */
    val dataCountWithNoHeader: Int
        get() {
            return mDatas.size
        }

    /**
     * Header and footer holders wrap the one stored root view, while each call for a normal row
     * inflates a fresh binding and keeps the newest holder in the holder field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            val root = mHeaderView!!.root
            return Holder(root)
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            val root = mFooterView!!.root
            return Holder(root)
        }
        val binding = PrintListItemBinding.inflate(mInflater, parent, false)
        holder = PrintListHolder(binding, mActivity, mItemClickListener, mSelectListener)
        return holder!!
    }

    private var holder: PrintListHolder? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PrintListHolder) {
            val normalPosition = if (mHeaderView != null) {
                // ヘッダー分インデックスをずらす
                position - 1
            } else {
                // ヘッダーが存在しない場合は何もしない
                position
            }
            val filePath = mDatas[normalPosition].filePaths
            // Rows whose file is a PDF are marked non-recyclable, so their view holder is not
            // reused for other rows.
            if (NPFileUtil.isPdfFile(filePath)) {
                holder.setIsRecyclable(false)
            }
            if (mDatas.isNotEmpty()) {
                // Shields the lookup below from an index of -1, which would come from the header
                // position.
                if (normalPosition > -1) {
                    holder.bindData(
                        this, position,
                        normalPosition, mDatas[normalPosition], listFinishCount,
                        isDeleteMode, isQRCodeMode, isUploadProcessing
                    )
                }
            }
        }
    }

    /**
     * Counts rows with resultCode 0 by walking the whole list, and runs again on every bind.
     */
    val listFinishCount: Int
        get() {
            var finishCount = 0
            // 登録が完了したデータ数を数える
            for (result in mDatas) {
                if (result.resultCode == 0) {
                    finishCount++
                }
            }
            return finishCount
        }

    /**
     * Stops at the first row with resultCode 1; an empty list gives false.
     */
    private val isUploadProcessing: Boolean
        get() {
            // 登録中のデータがあるか確認
            for (registrationStatusResult in mDatas) {
                if (registrationStatusResult.resultCode == 1) {
                    return true
                }
            }
            return false
        }

    /**
     * Plain holder for the header and footer roots, which need no binding logic.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
    companion object {
        const val TYPE_HEADER = 0x00
        const val TYPE_NORMAL = 0x01
        const val TYPE_FOOTER = 0x02
        const val NOT_CONTAIN_DATA = -0x01
    }

    /**
     * Extra positions added in getItemCount for one or for both framing views.
     */
    private val existHeaderOrFooter = 1
    private val existHeaderAndFooter = 2

    /**
     * Kotlin runs this after the property initializers declared above it; the inflater comes from
     * the activity passed in.
     */
    init {
        this.mActivity = mActivity
        this.mItemClickListener = mItemClickListener
        this.mSelectListener = mSelectListener
        mInflater = LayoutInflater.from(mActivity)
    }
}
