/*
 * Gathers, at construction, two ids, the fragment's child fragment manager and the Engine held as
 * appComponent on the application object.
 */
package app.conversation.detail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zallano.Twist;

import app.engine.Engine;

public final class FragmentDependencies {
    public final long primaryId;
    public final long secondaryId;
    public final FragmentManager fragmentManager;
    public final Engine engine;

    public FragmentDependencies(Fragment fragment, long primaryId, long secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        FragmentManager manager = fragment.getChildFragmentManager();
        this.fragmentManager = manager;
        // requireContext throws if the fragment is not attached, so this must be built while it
        // has a context, and the application context must be a Twist for the cast below.
        Context context = fragment.requireContext();
        Twist twist = Twist.instance;
        this.engine = ((Twist) context.getApplicationContext()).appComponent;
    }
}
