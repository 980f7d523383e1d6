/*
 * Drives More → Team after a sign-in whose groups answer holds group 400, "Analysts", with user 1.
 * One test checks that a person's message icon opens a conversation with them. Another checks that
 * a long-pressed group member brings up an action mode with a remove item. The third takes a group
 * through gaining a member from the add screen's search, a rename, a delete and the creation of a
 * new group, asserting each request sent. openTeam is static and takes the test so that other test
 * classes can reach the Team screen. endReveal works around the add screen's reveal, which never
 * finishes on its own here.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.animation.AnimationHandler;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zallano.R;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.fragments.AbsUserManagementFragment;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * More → Team lists the workspace's people and, on its Groups tab, its groups: a group gains a member (its
 * add screen's search), is renamed and removed; a group is added.
 */
public class TeamJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		server.answer("groups/get", "[{\"id\": 400, \"workspace_id\": 10, \"name\": \"Analysts\", \"user_ids\": [1], \"version\": 1}]");
	}

	/** The Team screen, opened from Home's More tab. */
	static Activity openTeam(JobTest test, Activity home) throws Exception {
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
		View[] team = new View[1];
		// The Team row is found by its text in More's list; it appears only after the tab switch
		// has been laid out.
		test.await("More's Team row", () -> (team[0] = row(home.getWindow().getDecorView(), "Navigation members and groups")) != null);
		team[0].performClick();
		return test.next(home);
	}

	/**
	 * Ends the running animator sets, as a device's render thread ends the add screen's circular reveal (Robolectric runs
	 * none: the set it plays in would run on for ever); whether there was one.
	 */
	private static boolean endReveal() {
		try {
			// Reads the framework's private callback list by reflection; if the field is not
			// there, the ReflectiveOperationException becomes an AssertionError and fails the
			// test.
			Field running = AnimationHandler.class.getDeclaredField("mAnimationCallbacks");
			running.setAccessible(true);
			// The list is copied before filtering, so removeIf and end(), which can take callbacks
			// off the handler's list, do not change the list while it is read.
			List<?> animations = new ArrayList<>((List<?>) running.get(AnimationHandler.getInstance()));
			animations.removeIf(animation -> !(animation instanceof AnimatorSet));
			animations.forEach(set -> ((AnimatorSet) set).end());
			// Returns true only if an AnimatorSet was ended, so the await keeps polling until the
			// reveal has actually started.
			return !animations.isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Types the name into the group name dialog and taps its positive button. */
	private void nameGroup(String name) throws InterruptedException {
		// The dialog is located through its positive button's text; the name field is then found
		// from that button's root view.
		await("the group name dialog", () -> shownText("Positive") != null);
		((EditText) shownText("Positive").getRootView().findViewById(R.id.name)).setText(name);
		shownText("Positive").performClick();
	}

	@Test
	public void aPersonsMessageIconOpensAConversationWithThem() throws Exception {
		Activity team = openTeam(this, signIn());
		View[] charles = new View[1];
		await("the people", () -> (charles[0] = row(team.getWindow().getDecorView(), "Charles Babbage")) != null);
		charles[0].findViewById(R.id.message).performClick();
		Intent[] open = new Intent[1];
		await("the conversation screen", () -> (open[0] = Shadows.shadowOf(team).getNextStartedActivity()) != null);
		assertEquals(ConversationDetailActivity.class.getName(), open[0].getComponent().getClassName());
		// The first selected user passed to the conversation screen must be 2, the person whose
		// row was tapped.
		assertEquals(2L, open[0].getLongArrayExtra("extras.selected_users")[0]);
	}

	@Test
	public void aLongPressedGroupMemberOffersTheRemoveAction() throws Exception {
		Activity team = openTeam(this, signIn());
		((TabLayout) team.findViewById(R.id.tabs)).getTabAt(1).select();
		View[] group = new View[1];
		await("the groups", () -> (group[0] = row(team.getWindow().getDecorView(), "Analysts")) != null);
		Activity detail = startTapped(team, group[0]);
		AbsUserManagementFragment members = (AbsUserManagementFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.frame);
		RecyclerView list = detail.findViewById(R.id.recycler);
		// The long press is made only once selection is enabled and the list has rows; before that
		// there is no child to press or it would not start the action mode.
		await("the members", () -> members.selection.selectionEnabled && list.getChildCount() > 0);
		list.getChildAt(0).performLongClick();
		// Holds only when an action mode exists and its menu has the remove item.
		await("the remove action", () -> members.actionMode != null && members.actionMode.getMenu().findItem(R.id.menu_remove) != null);
	}

	@Test
	public void groupsGainMembersAreRenamedRemovedAndAddedOnTheTeam() throws Exception {
		Activity team = openTeam(this, signIn());
		await("the people", () -> row(team.getWindow().getDecorView(), "Charles Babbage") != null);
		((TabLayout) team.findViewById(R.id.tabs)).getTabAt(1).select();
		View[] group = new View[1];
		await("the groups", () -> (group[0] = row(team.getWindow().getDecorView(), "Analysts")) != null);

		group[0].performClick();
		Activity detail = next(team);
		// The answer is set before the add flow starts, so the request never meets an unanswered
		// endpoint.
		server.answer("groups/add_users", "{}");
		menu(detail, R.id.menu_add_user);
		ShadowChoreographer.setPaused(true); // frames wait for the clock (not for the reveal to end) until it is ended
		Activity add = next(detail);
		// Polls until endReveal finds and ends a running set, which lets the add screen finish
		// opening.
		await("the add screen's reveal", TeamJobTest::endReveal);
		// Frames are resumed so the add screen can build its options menu and list.
		ShadowChoreographer.setPaused(false);
		MenuItem[] search = new MenuItem[1];
		// The options menu is null until the activity has created it, hence the null check before
		// the lookup.
		await("the add screen's search", () -> Shadows.shadowOf(add).getOptionsMenu() != null && (search[0] = Shadows.shadowOf(add).getOptionsMenu().findItem(R.id.menu_search)) != null);
		search[0].expandActionView();
		((SearchView) search[0].getActionView()).setQuery("Char", false);
		View[] charles = new View[1];
		// The search is limited to the add screen's list, so Charles's row on the Team screen
		// underneath is not matched.
		await("Charles to add", () -> (charles[0] = row(add.findViewById(R.id.recycler), "Charles Babbage")) != null);
		charles[0].performClick();
		// The add screen's result code and intent are handed to the detail screen by hand, which
		// then sends groups/add_users.
		Shadows.shadowOf(detail).receiveResult(add.getIntent(), Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
		await("groups/add_users", () -> !server.sent("groups/add_users").isEmpty());
		// Expected "400 [2]": the group id and a list holding the one added user.
		assertEquals("400 [2]", server.sent("groups/add_users").get(0).field("id") + " " + server.sent("groups/add_users").get(0).field("user_ids"));

		server.answer("groups/update", "{}");
		menu(detail, R.id.menu_rename);
		nameGroup("Engineers");
		await("groups/update", () -> !server.sent("groups/update").isEmpty());
		assertEquals("Engineers", server.sent("groups/update").get(0).field("name"));

		server.answer("groups/remove", "{}");
		// Opens the delete menu item and answers its confirmation dialog with the delete button.
		answerMenuDialog(detail, R.id.menu_delete, "Dialog button delete");
		await("groups/remove", () -> !server.sent("groups/remove").isEmpty());
		assertEquals("400", server.sent("groups/remove").get(0).field("id"));

		// The new group's answer gives it id 401 in workspace 10.
		server.answer("groups/add", "{\"id\": 401, \"workspace_id\": 10, \"name\": \"Engines\", \"user_ids\": [], \"version\": 1}");
		team.findViewById(R.id.fab).performClick();
		nameGroup("Engines");
		await("groups/add", () -> !server.sent("groups/add").isEmpty());
		// The new group is created in workspace 10, the workspace group 400 belongs to.
		assertEquals("10", server.sent("groups/add").get(0).field("workspace_id"));
		assertEquals("Engines", server.sent("groups/add").get(0).field("name"));
	}
}
