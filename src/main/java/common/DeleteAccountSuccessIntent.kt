package common

import com.melnolor.androist.arch.intent.ActivityIntentInterface

/**
 * The navigation that follows a deleted account: back to the primary (start) screen. The delete
 * account progress dialog answers it with an empty result; the view model emits it on success.
 */
object DeleteAccountSuccessIntent : ActivityIntentInterface
