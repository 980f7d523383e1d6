/*
 * Exposes a Boolean invite event as read-only LiveData over a private MutableLiveEvent, and holds
 * the application's engine.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.Twist
import app.engine.Engine

class InviteToTeamViewModel(application: Application) :
    AndroidViewModel(application) {

    private val engine: Engine =
        (application.applicationContext as Twist).engine

    private val inviteEvent = MutableLiveEvent<Boolean>()
    val inviteLiveEvent: LiveData<Boolean> = inviteEvent

}
