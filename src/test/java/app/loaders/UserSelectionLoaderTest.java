package app.loaders;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import app.ui.adapters.ImportAdapter;

import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.model.Channel;
import com.zallano.model.ModelState;
import com.zallano.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 33 (add members to a channel, import users): UserImportFragment's loader offers the team's users who are not in the channel yet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSelectionLoaderTest {
    @Test
    public void importOffersOnlyUsersOutsideTheChannel() {
        Twist.getFileStore().upsertUser(7L, new User(1L, "ann@acme.example", "Ann", "UTC", "ADMIN"));
        Twist.getFileStore().upsertUser(7L, new User(2L, "bob@acme.example", "Bob", "UTC", "USER"));
        Twist.getFileStore().upsertUser(7L, new User(3L, "cy@acme.example", "Cy", "UTC", "USER"));
        Twist.getFileStore().upsertChannel(new Channel(10L, 7L, "general", "", 1L, new Date(), new long[] { 1L, 3L },
                1, false, true, 1L, new long[0], new long[0], false), ModelState.SYNCED);

        // users (import type 0) into channel 10 (management type 0)
        LoaderResult<ImportAdapter.ImportItem> result = new UserSelectionLoader(ApplicationProvider.getApplicationContext(),
                7L, 10L, null, 0, 0).buildResult();

        List<Long> offered = new ArrayList<>();
        for (ImportAdapter.ImportItem item : result.items) offered.add(item.id);
        assertEquals(List.of(2L), offered);
    }
}
