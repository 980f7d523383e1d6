/*
 * Answers type questions about a system message for UI code: whether it is a titled reference, a
 * thread close or reopen, or a user mask, and which drawable to show beside it. Every check
 * compares the type string exactly and accepts a null message.
 */
package com.zallano.util

import com.zallano.R
import com.zallano.model.SystemMessage

object SystemMessageUtils {
    @JvmStatic
    fun isReference(systemMessage: SystemMessage?): Boolean {
        // True only for REFERENCE with a non-null targetTitle, the same case in which
        // SystemMessageContentFactory picks its title variant.
        return systemMessage != null && systemMessage.type == "REFERENCE" && systemMessage.targetTitle != null
    }

    @JvmStatic
    fun isThreadStatusChange(systemMessage: SystemMessage?): Boolean {
        // With a null message both safe calls give null, which matches neither type, so the result
        // is false.
        return systemMessage?.type == "THREAD_CLOSED" || systemMessage?.type == "THREAD_REOPENED"
    }

    @JvmStatic
    fun getSystemMessageIcon(systemMessage: SystemMessage?): Int? {
        // A null message has no icon, but any non-null message gets one: unmatched types,
        // including GENERAL_THREAD_CREATED and USER_MASK, get the default icon.
        if (systemMessage == null) return null
        return when (systemMessage.type) {
            "REFERENCE" -> R.drawable.ic_system_message_reference
            "THREAD_MOVED" -> R.drawable.ic_system_message_move
            "THREAD_TITLE_UPDATED" -> R.drawable.ic_system_message_rename
            "THREAD_CLOSED" -> R.drawable.ic_system_message_closed_thread
            "THREAD_REOPENED" -> R.drawable.ic_system_message_reopened_thread
            "THREAD_PINNED" -> R.drawable.ic_menu_pin
            "THREAD_UNPINNED" -> R.drawable.ic_menu_unpin

            "TITLE_CHANGED" -> R.drawable.ic_system_message_rename
            "TITLE_REMOVED" -> R.drawable.ic_system_message_remove_title
            "TITLE_SET" -> R.drawable.ic_system_message_rename

            "USER_ADDED" -> R.drawable.ic_system_message_user_add
            "USER_REMOVED" -> R.drawable.ic_system_message_user_remove
            "USER_LEFT" -> R.drawable.ic_system_message_user_leave
            "USER_NOT_FOUND" -> R.drawable.ic_system_message_user_not_found

            "INTEGRATION_INSTALLED" -> R.drawable.ic_system_message_integration_add
            "INTEGRATION_UNINSTALLED" -> R.drawable.ic_system_message_integration_remove
            "INTEGRATION_PAUSED" -> R.drawable.ic_system_message_integration_pause
            "INTEGRATION_REACTIVATED" -> R.drawable.ic_system_message_integration_resume

            else -> R.drawable.ic_system_message_default
        }
    }

    @JvmStatic
    fun isUserMask(systemMessage: SystemMessage?): Boolean {
        // SystemMessageContentFactory has no formatter for USER_MASK, so there such messages show
        // their raw content.
        return systemMessage?.type == "USER_MASK"
    }
}
