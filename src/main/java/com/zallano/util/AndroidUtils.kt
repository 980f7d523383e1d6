package com.zallano.util

import java.util.Locale

object AndroidUtils {
    /** The device's language code, sent to the server as "lang". */
    @JvmStatic fun language(): String = Locale.getDefault().language
}
