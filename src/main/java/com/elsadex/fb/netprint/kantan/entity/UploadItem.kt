package com.elsadex.fb.netprint.kantan.entity

/**
 * One file of an upload: name is the name sent to the server, path the file sent, and
 * thumbnailPath the local copy kept for the list.
 */
class UploadItem(var name: String?, var path: String?, var thumbnailPath: String? = null)
