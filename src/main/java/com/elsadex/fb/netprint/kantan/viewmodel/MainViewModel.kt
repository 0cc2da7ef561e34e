/*
 * Main screen flags surviving recreation: first startup, terms shown, urgent notice shown.
 */
package com.elsadex.fb.netprint.kantan.viewmodel

import androidx.lifecycle.ViewModel

class MainViewModel:ViewModel() {

    var isFirstStartupMainActivity:Boolean = true

    var isShowingTermsAndConditions:Boolean = false

    var isShowUrgentNotice:Boolean = false

}
