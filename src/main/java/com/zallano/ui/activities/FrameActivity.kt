/*
 * Base activity that sets a layout and hosts one subclass-supplied fragment in the view with id
 * frame. On first creation it asks createFragment for that fragment. A null result finishes the
 * activity and logs the intent extras instead.
 */
package com.zallano.ui.activities

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.melnolor.androist.logger.error
import com.zallano.R
import com.zallano.ui.activities.secondary.SecondaryActivity

abstract class FrameActivity : SecondaryActivity() {

    abstract fun createFragment(): Fragment?

    /**
     * Assigns a tag to the inner fragment.
     */
    open val fragmentTag: String?
        get() = null

    /**
     * Returns the layout res to use for the container of the inner fragment.
     */
    @get:LayoutRes
    open val layoutId: Int
        get() = R.layout.activity_frame

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // On re-creation, for example after rotation, the fragment manager restores the attached
        // fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            attachFragment()
        }
    }

    fun attachFragment() {
        val fragment: Fragment
        val tag: String?
        val f = createFragment()
        if (f != null) {
            fragment = f
            tag = fragmentTag
        } else {
            // finish only schedules the close, so the extras are still logged before returning
            // without a fragment.
            finish()
            // Extras are logged as "[key=value; ...]"
            val extrasString = intent.extras?.let { extras ->
                extras.keySet()
                    .map { key -> key to extras.get(key) }
                    .joinToString("; ", "[", "]") { (key, value) -> "$key=$value" }
            }
            // The Throwable is created here, so the logged stack trace points at this method.
            error(javaClass.name, null, Throwable("can't start with $extrasString"))
            return
        }
        supportFragmentManager.commit {
            // Any layout that overrides layoutId must still contain a view with id frame, or the
            // fragment has no container.
            add(R.id.frame, fragment, tag)
        }
    }
}
