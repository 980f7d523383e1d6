package app.viewmodel

import androidx.lifecycle.AndroidViewModel
import app.util5.AppUtils

/**
 * The app's local broadcasts of these actions as a flow, in the form the view models call it on
 * themselves (AppUtils.createAppFlow(viewModel, ...)).
 */
fun AndroidViewModel.createAppFlow(vararg targets: String) = AppUtils.createAppFlow(this, *targets)
