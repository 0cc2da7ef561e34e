package com.elsadex.fb.netprint.kantan.util

/**
 * Thrown when an image cannot be encoded.
 */
class ImageProcessException : Exception()
