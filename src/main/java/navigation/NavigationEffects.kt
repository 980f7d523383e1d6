package navigation

import app.arch.viewmodel.NavigationFeedback
import app.arch.viewmodel.StateViewModel
import com.melnolor.androist.arch.intent.ActivityIntentInterface

/** The effect that opens the screen this intent names: a NavigationFeedback, which the screen's feedback observer starts. */
fun <T : ActivityIntentInterface> T.wrapFlow(): StateViewModel.Effect = StateViewModel.FeedbackEffect(NavigationFeedback(this))
