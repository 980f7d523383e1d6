package com.zallano.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.viewmodel.AcceptInviteViewModel

/** False once the invite lookup has answered (loaded or failed); until then the progress view stays up. */
val AcceptInviteViewModel.loading: LiveData<Boolean> get() = state.map { false }
