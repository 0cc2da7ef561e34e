/*
 * Shows the notice list. initView sets up the toolbar and a vertical RecyclerView backed by
 * InformationAdapter, then requests notices through WebApi unless the view model already holds
 * data. InformationHandler passes the received list through initMarkNewData, which compares it
 * with a JSON history kept in mPreferenceManager, flags unseen entries and saves the merged
 * history back. Tapping an item opens InformationDetailActivity with the item under the key
 * "information_detail".
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.adapter.InformationAdapter
import com.elsadex.fb.netprint.kantan.databinding.ActivityInformationBinding
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.WebApi
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetInformationResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.InfoResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData
import com.elsadex.fb.netprint.kantan.listener.OnInformationItemClickListener
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.viewmodel.InformationViewModel
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import com.google.gson.Gson
import java.io.Serializable

/**
 * InformationActivity
 *
 * 案内画面Class
 */
class InformationActivity : BaseActivity(), OnInformationItemClickListener {
    // ViewBinding
    private lateinit var informationBinding: ActivityInformationBinding

    // ViewModel
    private val mViewModel: InformationViewModel by viewModels()

    // Adapter
    private var mAdapter: InformationAdapter? = null

    override fun getContentViewBinding(): ActivityInformationBinding {
            // The binding is stored in the lateinit field because initView reads
            // informationBinding, so this must run before initView or that access throws.
            informationBinding = ActivityInformationBinding.inflate(layoutInflater)
            return informationBinding
    }

    /**
     * Viewの初期化
     */
    override fun initView() {
        super.initView()
        Utils.setNavigationBarPadding(informationBinding.informationFooter)

        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)
        baseBinding.npsToolbar.setTitle(R.string.menu_notice)

        informationBinding.rvInformation.layoutManager = LinearLayoutManager(this)
        informationBinding.rvInformation.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )

        mAdapter = InformationAdapter(this, this, mViewModel)
        informationBinding.rvInformation.adapter = mAdapter

        // viewModels() keeps InformationViewModel across configuration changes, so when mData
        // already holds items the request and the progress bar are skipped.
        if (mViewModel.mData.isEmpty()) {
            getInformationData()
        }
    }

    /**
     * 左側ボタンクリック
     */
    override fun onLeftViewClick() {
        if (Utils.isFastClick()) return
        finish()
    }

    override fun onItemClick(result: InfoResult) {
        val intent = Intent(this, InformationDetailActivity::class.java)
        // The cast selects the Serializable overload of putExtra, and InformationDetailActivity
        // reads back the same "information_detail" key.
        intent.putExtra("information_detail", result as Serializable)
        startActivity(intent)
    }

    /**
     * 案内情報取得API
     */
    private fun getInformationData() {
        // InformationHandler dismisses this progress bar in both onSuccess and onError.
        showProgressBar()
        WebApi.getInformation(InformationHandler())
    }

    /**
     * 新着のデータをマークする
     * @param infoPageResult 案内情報リスト
     */
    private fun initMarkNewData(infoPageResult: ArrayList<InfoResult>): ArrayList<InfoResult> {
        // The stored value is the JSON of a GetInformationResult holding every notice seen so far.
        // An empty value means nothing has been saved yet, so every incoming entry counts as new.
        val storageData = mPreferenceManager.getInformationData()

        if (storageData.isEmpty()) {
            for (result in infoPageResult) {
                result.isNew = true
            }
            mPreferenceManager.saveInformationData(
                Gson().toJson(GetInformationResult(infoPageResult))
            )
            return infoPageResult
        } else {
            var result: GetInformationResult? = null
            try {
                // A stored string that cannot be parsed is logged and leaves result null. That
                // falls through to the branch that marks all entries new and overwrites the store.
                result = Gson().fromJson(storageData, GetInformationResult::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (result != null && result.infoResult != null && result.infoResult.size != 0) {
                val oldInfoPageResult = result.infoResult

                for (info in infoPageResult) {
                    var isNew = true
                    for (old in oldInfoPageResult) {
                        // An entry counts as seen only when both its content and its beginning
                        // date equal those of a stored entry. For example, the same text with a
                        // changed date is marked new.
                        if (info.informationContent == old.informationContent &&
                            info.beginningDate == old.beginningDate
                        ) {
                            isNew = false
                            break
                        }
                    }
                    if (isNew) {
                        info.isNew = true
                        // Appending to the stored list keeps every earlier entry in the saved
                        // history, even ones the server no longer returns. The returned list holds
                        // only the current response.
                        oldInfoPageResult.add(info)
                    }
                }
                mPreferenceManager
                    .saveInformationData(
                        Gson().toJson(GetInformationResult(oldInfoPageResult))
                    )
                return infoPageResult
            } else {
                for (info in infoPageResult) {
                    info.isNew = true
                }
                mPreferenceManager
                    .saveInformationData(Gson().toJson(GetInformationResult(infoPageResult)))
                return infoPageResult
            }
        }
    }

    /**
     * Information返却ハンドラ
     */
    private inner class InformationHandler : HttpResponseHandler {
        override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
            if (responseData is GetInformationResult) {
                // A null infoResult leaves the adapter untouched, but the progress bar is still
                // dismissed below.
                if (responseData.infoResult != null) {
                    val infoResultList = initMarkNewData(responseData.infoResult)
                    mAdapter?.setDatas(infoResultList)
                }
            }
            dismissProgressBar()
        }

        override fun onError(errorCode: Int, messageStr: String) {
            dismissProgressBar()

            // No dialog is shown once the activity is finishing. Otherwise, confirming the dialog
            // closes the screen.
            if (!isFinishing) {
                AlertDialogBuilder.show(this@InformationActivity, messageStr, "") { _, _ ->
                    finish()
                }
            }
        }
    }
}
