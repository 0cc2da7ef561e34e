/*
 * Base observer whose error and completion callbacks do nothing, leaving subclasses to implement
 * onNext.
 */
package com.elsadex.fb.netprint.kantan.http

import io.reactivex.observers.DisposableObserver

abstract class AbstractNPDisposableObserver : DisposableObserver<Any>() {
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
        // This method can leave empty
    }
}
