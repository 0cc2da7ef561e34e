/*
 * Deferred lookup of the activity's default ViewModel factory. The factory is read each time
 * invoke runs rather than captured at construction.
 */
package com.elsadex.fb.netprint.kantan.photo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default ViewModel factory.
 */
class PrintSettingViewModelFactoryLookup(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
