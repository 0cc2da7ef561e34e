/*
 * Shared constants for the app, held in the companion object of an interface: a client identifier
 * string, a user-agent template, two header-style names and the addresses of the web pages the app
 * opens. Everything is a compile-time constant except the user agent, which reads device build
 * values when the companion is first initialized.
 */
package com.elsadex.fb.netprint.kantan.setting

import android.os.Build

interface ApplicationSettingInfo {
    companion object {
        const val LiteMobile_Android = "KantanMobile-Android_FB"
        /**
         * Not const, because the release and model are only known on the device. The "%s" slot is
         * left for a later String.format, so on release 14 and model X1 the template is
         * "kantan-netprint %s/Android14/X1".
         */
        val USER_AGENT_FOR_ANDROID = "kantan-netprint" + " " + "%s" + "/" + "Android" + Build.VERSION.RELEASE + "/" + Build.MODEL
        const val CLIENT_TYPE = "CLIENT-TYPE"
        const val IP_FAQ_URL = "https://faq.support-portal.example/?kinds=かんたんnetprint&utm_source=app&utm_medium=referral&utm_campaign=app-menu"
        const val TERMS_OF_USE_URL = "https://www.support-portal.example/support/m_kantan/ad_manual.html"
        const val OPERATION_SITE_URL = "https://www.support-portal.example/support/m_kantan/ad_uti_guide.html"
        const val PRINT_FEE_URL = "https://www.support-portal.example/support/common/pricelist.html"
        const val ERROR_DEFAULT = "https://www.vendor-site.example/fb/cgi-bin/solution/netprint/how_to_use?PCODE=inquiry"
        const val PRINT_MANUAL_URL = "https://www.support-portal.example/support/mobile/print_manual.html"
        const val OPEN_SOURCE_LICENSE_INFO_WEB = "https://www.support-portal.example/support/m_kantan/ad_oss_lisence.html"
        const val URGENT_NOTICE_URL = "https://www.support-portal.example/support/m_kantan/emergency_information.html"
        const val STORESEARCH = "https://www.store-chain.example/shop/"
        const val BULLETIN_URL = "https://www.support-portal.example/support/m_kantan/advertise_dialogbox.html"
        const val BULLETIN_DETAIL_URL = "https://www.support-portal.example/support/m_kantan/advertise.html"
        const val USE_OF_THE_STATUTE = "https://www.support-portal.example/support/m_kantan/eula.html"
        const val PRIVACY_POLICY = "https://www.support-portal.example/support/m_kantan/privacypolicy.html"
        const val RELATED_SERVICES = "https://www.support-portal.example/support/mobile/ad_sej_services.html"
        const val RECOMMENDED_INFORMATION = "https://www.support-portal.example/support/mobile/ad_recommendations.html"
        const val AD_ATTENTION = "https://www.support-portal.example/support/m_kantan/ad_attention.html"
        const val X_NPS_LITE_ID_NAME = "X-NPS-LITE-ID"
    }
}
