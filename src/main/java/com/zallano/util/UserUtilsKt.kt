/*
 * Checks whether a change to ADMIN leaves an allowed mix of admins, picks a profession line for
 * display, and builds an androidx Person with an avatar icon.
 */
package com.zallano.util

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.core.app.Person
import com.zallano.R
import com.zallano.model.User
import com.zallano.ui.sharing.ConversationIconFactory

/**
 * Any non-ADMIN change passes. Otherwise one admin with no non-bot members gives true, one admin
 * plus one member gives false, and two admins give true; the loop stops once a second admin is
 * counted.
 */
fun isValidAdminChange(newUserType: String?, users: List<User>): Boolean {
  if (newUserType != "ADMIN") {
    return true
  }
  var adminUsers = 0
  var regularUsers = 0
  for (user in users) {
    if (user.userType == "ADMIN") {
      adminUsers++
    } else if (!user.bot) {
      regularUsers++
    }
    if (adminUsers > 1) break
  }
  // Valid with a single admin and no regular members, or with more than one admin.
  return (adminUsers == 1 && regularUsers == 0) || adminUsers > 1
}

val User.displayProfession: String
  get() = when {
    // A null or blank profession falls back to the email, or to an empty string.
    profession.isNullOrBlank() -> email.orEmpty()
    else -> profession
  }

@WorkerThread
fun User.toPerson(context: Context): Person {
  return Person.Builder().apply {
    setKey(modelId.toString())
    setName(this@toPerson.name)

    // The avatar bitmap is drawn at the shortcut avatar icon size.
    val avatarSize = context.resources.getDimensionPixelSize(R.dimen.shortcut_avatar_icon_size)
    setIcon(
      ConversationIconFactory.toIcon(
        context,
        ConversationIconFactory.createAvatarBitmap(context, this@toPerson, avatarSize),
      ),
    )
  }.build()
}
