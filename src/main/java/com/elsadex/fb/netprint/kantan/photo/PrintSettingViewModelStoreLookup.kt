/*
 * Deferred supplier of the activity's ViewModelStore, fetched from the activity each time invoke
 * is called.
 */
package com.elsadex.fb.netprint.kantan.photo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's ViewModel store.
 */
class PrintSettingViewModelStoreLookup(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
