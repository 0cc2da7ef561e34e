package com.elsadex.fb.netprint.kantan.photo

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras from the producer, falling back to the activity's defaults.
 */
class PrintSettingViewModelExtrasLookup(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) : Function0<CreationExtras> {

    /**
     * A missing producer or one that yields null both fall back to defaultViewModelCreationExtras.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
