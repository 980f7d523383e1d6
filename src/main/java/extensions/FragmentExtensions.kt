package extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zallano.util.requireAppCompatActivity

/** The host activity of a fragment as an AppCompatActivity, for its toolbar. */
object FragmentExtensions {

    /** Throws when the fragment is detached or its host is not an AppCompatActivity. */
    @JvmStatic
    fun requireHostActivity(fragment: Fragment): AppCompatActivity = fragment.requireAppCompatActivity()
}

/** The same, as a property of the fragment. */
val Fragment.actionBarContext: AppCompatActivity
    get() = requireAppCompatActivity()
