/*
 * Adds a client id read from local preferences, a client type and a User-Agent built from the app
 * version name to every request passing through the OkHttp chain, and otherwise forwards the
 * request unchanged.
 */
package com.elsadex.fb.netprint.kantan.http.uploadFiles

import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.setting.ApplicationSettingInfo
import com.elsadex.fb.netprint.kantan.util.Utils
import okhttp3.Interceptor
import okhttp3.Response

class UpLoadProgressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // header() replaces any value already set under the same name rather than adding a second
        // one.
        val builder = originalRequest.newBuilder()
                .header(ApplicationSettingInfo.X_NPS_LITE_ID_NAME, NPLocalPreferencesManager.getInstance().uuid)
                .header(ApplicationSettingInfo.CLIENT_TYPE, ApplicationSettingInfo.LiteMobile_Android)
                .header("User-Agent", String.format(ApplicationSettingInfo.USER_AGENT_FOR_ANDROID,
                        Utils.getVersionName(NPSLiteApp.context)))
        builder.method(originalRequest.method, originalRequest.body)
        return chain.proceed(builder.build())
    }
}
