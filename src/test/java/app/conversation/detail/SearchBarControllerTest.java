package app.conversation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.reaction2.ActionClickListener;
import app.reaction2.CloseClickListener;

/** The search bar of the channel and reaction pickers: typing, the close icon and the search/back icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchBarControllerTest {

    private SearchBarController controller;
    private final List<String> queries = new ArrayList<>();
    private final List<Boolean> visibility = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        controller = new SearchBarController();
        controller.searchView = new EditText(context);
        controller.actionView = new ImageView(context);
        controller.closeView = new ImageView(context);
        controller.onQueryChanged = query -> {
            queries.add(query.toString());
            return Unit.INSTANCE;
        };
        controller.onVisibilityChanged = visible -> {
            visibility.add(visible);
            return Unit.INSTANCE;
        };
    }

    @Test
    public void typingShowsTheCloseIconAndForwardsEveryQuery() {
        SearchTextListener listener = new SearchTextListener(controller);

        listener.invoke("gen", 0, 0, 3);
        assertEquals(View.VISIBLE, controller.closeView.getVisibility());

        listener.invoke("", 0, 3, 0);
        assertEquals(View.GONE, controller.closeView.getVisibility());
        assertEquals(List.of("gen", ""), queries);
    }

    @Test
    public void theActionIconOpensAndClosesTheSearch() {
        controller.searchView.setText("old");
        View.OnClickListener action = new ActionClickListener(controller);

        action.onClick(controller.actionView);
        assertTrue(controller.active);

        action.onClick(controller.actionView);
        assertFalse(controller.active);
        // Closing from the icon drops the query.
        assertEquals("", controller.searchView.getText().toString());
        assertEquals(List.of(true, false), visibility);
    }

    @Test
    public void theCloseIconClearsTheQueryButKeepsTheSearchOpen() {
        controller.expand();
        controller.searchView.setText("general");

        new CloseClickListener(controller).onClick(controller.closeView);

        assertEquals("", controller.searchView.getText().toString());
        assertTrue(controller.active);
    }
}
