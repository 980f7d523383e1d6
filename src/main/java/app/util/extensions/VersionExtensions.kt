package app.util.extensions

/** decodeVersionIfLegacy as an extension of the stored version, as the request classes call it. */
fun Long.decodeVersionIfLegacy(): Long = AppUtils.decodeVersionIfLegacy(this)
