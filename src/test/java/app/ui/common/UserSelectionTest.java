/*
 * Drives UserSelection with fake rows whose activated flag records what the selection pushes to
 * them. A row counts as bound once bind stores a weak reference to it, keyed by position, in the
 * selection's userItems array. Selection calls then activate or deactivate those rows and track
 * the selected ids in order. The tests also cover the selectable switch and a round trip through a
 * Bundle.
 */
package app.ui.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.list.holders.Selectable;

/** The user pickers mark the chosen rows activated and keep the choice across recreation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSelectionTest {

    static final class Row implements Selectable {
        final int position;
        final long id;
        boolean activated;

        Row(int position, long id) {
            this.position = position;
            this.id = id;
        }

        @Override public long getItemId() { return id; }
        @Override public void setActivated(boolean value) { activated = value; }
        @Override public int getItemPosition() { return position; }
    }

    private static Row bind(UserSelection selection, int position, long id) {
        Row row = new Row(position, id);
        // The test keeps a strong reference to each row it returns, so the weak reference stays
        // set for the test's duration.
        selection.userItems.array.put(position, new WeakReference<>(row));
        return row;
    }

    @Test
    public void selectingMarksBoundRowsAndIdsComeInSelectionOrder() {
        UserSelection selection = new UserSelection();
        Row first = bind(selection, 0, 100L);
        Row second = bind(selection, 1, 200L);

        selection.setUserSelected(1, true);
        selection.setUserSelected(0, true);
        // Selecting position 1 again neither duplicates its id nor changes the count of 2.
        selection.setUserSelected(1, true);

        assertTrue(first.activated);
        assertTrue(second.activated);
        assertEquals(2, selection.getSelectedCount());
        // Ids come in the order the positions were selected, 200 first, not in position order.
        assertArrayEquals(new long[]{200L, 100L}, selection.getSelectedItemIds());

        // Removal is by value, not by list index.
        selection.setUserSelected(1, false);
        assertFalse(second.activated);
        assertArrayEquals(new long[]{100L}, selection.getSelectedItemIds());
    }

    @Test
    public void selectableOnlyChangesWhileSelectionIsEnabled() {
        UserSelection selection = new UserSelection();
        selection.setSelectable(true);
        // While selectionEnabled is false the request is ignored.
        assertFalse(selection.selectable);

        selection.selectionEnabled = true;
        selection.setSelectable(true);
        assertTrue(selection.selectable);
    }

    @Test
    public void stateSurvivesSaveAndRestore() {
        UserSelection selection = new UserSelection();
        selection.selectionEnabled = true;
        selection.setSelectable(true);
        selection.setUserSelected(3, true);
        Bundle state = new Bundle();
        selection.saveState(state);

        UserSelection restored = new UserSelection();
        restored.restoreState(state);
        // The row is bound only after restore, so updateAllCheckedStates is what marks it from the
        // restored position 3.
        Row row = bind(restored, 3, 7L);
        restored.updateAllCheckedStates();

        assertTrue(restored.selectable);
        assertTrue(restored.selectionEnabled);
        assertTrue(row.activated);
        assertEquals(1, restored.getSelectedCount());
    }
}
