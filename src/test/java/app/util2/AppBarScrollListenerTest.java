/*
 * Feeds AppBarScrollListener scroll callbacks from a RecyclerView whose reported vertical offset
 * the test sets directly. It checks the app bar's lifted state after scrolling down and after
 * returning to the top.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.zallano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The recipients list lifts its app bar while scrolled down and lowers it back at the top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppBarScrollListenerTest {

    private int offset;

    @Test
    public void liftsWhileScrolledAndLowersAtTheTop() {
        // AppBarLayout is a Material component and needs a themed context, so the app theme is
        // wrapped around the application context.
        ContextThemeWrapper context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Twist);
        AppBarLayout appBar = new AppBarLayout(context);
        // Overriding computeVerticalScrollOffset lets the list report any offset without an
        // adapter or layout.
        RecyclerView recyclerView = new RecyclerView(context) {
            @Override
            public int computeVerticalScrollOffset() {
                return offset;
            }
        };
        AppBarScrollListener listener = new AppBarScrollListener(appBar);

        offset = 40;
        listener.onScrolled(recyclerView, 0, 40);
        assertTrue(appBar.isLifted());

        offset = 0;
        listener.onScrolled(recyclerView, 0, -40);
        assertFalse(appBar.isLifted());
    }
}
