/*
 * Stores two users in workspace 10 and builds ManageRecipientsViewModel on a saved state holding a
 * channel. It sets add mode and a search query, then loads recipients and waits for the result to
 * reach the recipients LiveData. Only the user whose name matches the query may be listed.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.SavedStateHandle;
import androidx.test.core.app.ApplicationProvider;

import app.database.ChatRepository;
import app.model.Channel;
import app.model.User2;
import app.ui.adapters.AvatarListAdapter;

import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.ui.fragments.ManageRecipientsFragment.RecipientsMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The recipients screen's search: the query the user types narrows the people listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageRecipientsViewModelTest {
	@Test
	public void theSearchQueryNarrowsThePeopleListed() throws InterruptedException {
		Twist app = ApplicationProvider.getApplicationContext();
		ChatRepository db = Twist.getFileStore();
		db.upsertUser(10L, new User2(1L, "ada@example.com", "Ada Lovelace", "UTC", "USER", false));
		db.upsertUser(10L, new User2(2L, "charles@example.com", "Charles Babbage", "UTC", "USER", false));
		SavedStateHandle saved = new SavedStateHandle();
		// The channel reaches the view model through the SavedStateHandle under the key "channel".
		saved.set("channel", new Channel(100L, 10L, "General", null, 1L, new Date(0L), new long[] { 1L, 2L }, 2, 0, false, true,
				1L, true, new long[0], new long[0], true));
		ManageRecipientsViewModel viewModel = new ManageRecipientsViewModel(app, saved);
		viewModel.setWorkspaceId(10L);
		viewModel.setRecipientsMode(RecipientsMode.ADD);
		viewModel.searchQuery = "Charles";

		viewModel.loadRecipients();
		// The result arrives asynchronously, so the loop idles the main looper in 20 ms steps and
		// sleeps between them until a value is posted or 10 seconds pass.
		for (long end = System.currentTimeMillis() + 10_000; viewModel.getRecipients().getValue() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}

		List<String> names = new ArrayList<>();
		// Only names are compared, in list order.
		for (AvatarListAdapter.AvatarItem item : viewModel.getRecipients().getValue()) names.add(item.name);
		assertEquals(List.of("Charles Babbage"), names);
	}
}
