package com.elsadex.fb.netprint.kantan.common

/**
 * アプリ共通の定数
 */
interface NPConstants {

    /**
     * State of the footer under the image grid.
     */
    enum class LoadingStatus {
        LOADING,
        LOADING_COMPLETE,
        LOADING_END
    }

    companion object {
        /**
         * "1" marks files that arrived through a share; the app's own value is "0". PrintSetting
         * reads it to choose the clientSelectedType.
         */
        private const val RESOURCES_APP = "0"

        private var mResourcesPhoto = RESOURCES_APP

        val resourcesPhoto: String
            get() = mResourcesPhoto

        fun setResourcesPhoto(value: String) {
            mResourcesPhoto = value
        }

        fun getResourcesAPP() = RESOURCES_APP
    }
}
