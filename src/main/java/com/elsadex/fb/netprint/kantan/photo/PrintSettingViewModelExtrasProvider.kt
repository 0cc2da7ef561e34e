package com.elsadex.fb.netprint.kantan.photo

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras from the producer, falling back to the activity's defaults.
 */
class PrintSettingViewModelExtrasProvider(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) : Function0<CreationExtras> {

    /**
     * A null producer and a producer that returns null both fall back to the activity's default
     * extras.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
