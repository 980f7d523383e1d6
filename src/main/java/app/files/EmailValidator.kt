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

    /** The contact search's name for isValid. */
    @JvmStatic
    fun isEmail(email: CharSequence?): Boolean = isValidEmailAddress(email)

    /** A user group's recipient row (RecipientUtils.toRecipient); the group list loader calls it so. */
    @JvmStatic
    fun toRecipient(group: app.base.BaseDraft): app.model.Recipient = RecipientUtils.toRecipient(group)

    /** Closes a cursor after a read; a failure of close is added to the read's own failure, if there is one. */
    @JvmStatic
    fun closeFinally(closeable: java.io.Closeable?, cause: Throwable?) {
        when {
            closeable == null -> {}
            cause == null -> closeable.close()
            else -> try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}
