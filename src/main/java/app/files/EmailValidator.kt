package app.files

import com.zallano.util.isValidEmail as isValidEmailAddress

/**
 * The email address check of the sign-in and settings screens, under the names their callers
 * use. The rule itself is com.zallano.util.isValidEmail.
 */
object EmailValidator {

    @JvmStatic
    fun isValid(email: CharSequence?): Boolean = isValidEmailAddress(email)

    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean = isValidEmailAddress(email)

    @JvmStatic
    fun isEmailValid(email: CharSequence?): Boolean = isValidEmailAddress(email)

    /** A flag as the message argument the engine's dispatcher sends it in (1 or 0; app/engine/MessageDispatcher). */
    @JvmStatic
    fun fromBoolean(value: Boolean): Int = if (value) 1 else 0
}
