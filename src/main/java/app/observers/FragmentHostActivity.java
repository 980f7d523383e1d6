/*
 * Base activity that hosts one fragment in a frame layout. onCreate sets the layout and, on a
 * fresh start only, calls startFragment. startFragment asks the subclass for the fragment and puts
 * it in the frame. When the subclass returns null, the activity finishes and reports its intent
 * extras instead.
 */
package app.observers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.AppLog;
import app.activity.InterceptingActivity;
import app.util2.KeyValueFormatter;

import com.zallano.R;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.Pair;

public abstract class FragmentHostActivity extends InterceptingActivity {
    /**
     * Null by default, so the fragment is added without a tag unless a subclass overrides this.
     */
    public String getFragmentTag() {
        return null;
    }

    /**
     * The layout must contain a view with id frame, since startFragment replaces into it.
     */
    public int getLayoutId() {
        return R.layout.activity_frame;
    }

    public final void startFragment() {
        Unit unit;
        Fragment fragment = createFragment();
        if (fragment != null) {
            String fragmentTag = getFragmentTag();
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame, fragment, fragmentTag);
            transaction.commit();
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // A null fragment means the activity cannot start: it finishes first, then logs its class
        // name with the extras. The extras appear as pairs joined by "; " inside square brackets
        // with no item limit, or as null when there are none.
        if (unit == null) {
            finish();
            String name = getClass().getName();
            Bundle extras = getIntent().getExtras();
            String extrasText;
            if (extras == null) {
                extrasText = null;
            } else {
                Iterable<String> keys = extras.keySet();
                int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(keys, 10);
                ArrayList list = new ArrayList<>(capacity);
                for (String key : keys) {
                    Object value = extras.get(key);
                    list.add(new Pair<>(key, value));
                }
                extrasText = kotlin.collections.CollectionsKt.joinToString(list, "; ", "[", "]", -1, "...", KeyValueFormatter.INSTANCE);
            }
            AppLog.report(name, null, new Throwable("can't start with " + extrasText));
        }
    }

    public abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        // With a saved state the fragment manager restores the earlier fragment, so starting again
        // is skipped.
        if (bundle == null) {
            startFragment();
        }
    }
}
