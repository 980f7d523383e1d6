package com.zallano.util

import java.util.Locale

object AndroidUtils {
    /** The device's language code, sent to the server as "lang". */
    @JvmStatic fun language(): String = Locale.getDefault().language

    /** language() under the names the app requests call it by (RegisterRequest, LoginWithProviderRequest). */
    @JvmStatic fun currentLanguage(): String = language()

    @JvmStatic fun getLanguage(): String = language()
}
