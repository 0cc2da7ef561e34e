/*
 * Keeps fetched information entries across configuration changes so lists need not reload.
 */
package com.elsadex.fb.netprint.kantan.viewmodel

import androidx.lifecycle.ViewModel
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.InfoResult

class InformationViewModel : ViewModel(){
    var mData: ArrayList<InfoResult> = ArrayList()
}
