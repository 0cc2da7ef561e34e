package com.elsadex.fb.netprint.kantan.weight.cropview.gestures

/**
 * PhotoView's drag and scale detector (onTouchEvent, isScaling).
 */
typealias GestureDetector = uk.co.senab.photoview.gestures.GestureDetector
