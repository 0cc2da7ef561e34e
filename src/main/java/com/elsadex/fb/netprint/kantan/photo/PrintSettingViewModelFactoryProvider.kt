/*
 * Function object that returns the activity's default ViewModel factory. The factory is fetched on
 * every invoke, not cached.
 */
package com.elsadex.fb.netprint.kantan.photo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default ViewModel factory.
 */
class PrintSettingViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
