/*
 * Two values telling channel management whether it is creating or editing.
 */
package com.zallano.ui.activities

internal enum class ChannelManagementMode {
    CREATE,
    EDIT
}
