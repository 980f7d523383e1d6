/*
 * Builds a real RecyclerView with three laid-out rows of a BaseViewHolder subclass and drives taps
 * and long presses on their item views. Each row gets two lambdas that append {position, view
 * type, item id} to the shared clicks list. A long press stores the position negated, so the two
 * kinds of entry can be told apart. The long-press lambda returns the consumeLongPress field,
 * which lets a test decide what performLongClick reports.
 */
package app.list.holders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zallano.R;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** List rows report a tap or a long press with their adapter position, view type and item id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewHolderTest {

    /**
     * The smallest concrete holder: it only passes a layout and the two listeners up to
     * BaseViewHolder.
     */
    static final class Row extends BaseViewHolder {
        Row(ViewGroup parent, OnItemClickListener click, OnItemLongClickListener longClick) {
            super(R.layout.list_item_header, parent, click, longClick);
        }
    }

    private final List<long[]> clicks = new ArrayList<>();
    private boolean consumeLongPress;

    private RecyclerView list() {
        Context context = ApplicationProvider.getApplicationContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<Row>() {
            {
                // Without stable ids RecyclerView reports NO_ID for each holder, so the 100 +
                // position ids below would never reach the listeners.
                setHasStableIds(true);
            }

            @Override
            public Row onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Row(parent,
                        (position, type, id) -> clicks.add(new long[]{position, type, id}),
                        (position, type, id) -> {
                            clicks.add(new long[]{-position, type, id});
                            return consumeLongPress;
                        });
            }

            @Override
            public void onBindViewHolder(Row holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position) {
                return 7;
            }

            @Override
            public long getItemId(int position) {
                return 100 + position;
            }
        });
        // Measuring and laying out the 2000-pixel-tall list binds rows; without it
        // findViewHolderForAdapterPosition returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 600, 2000);
        return recyclerView;
    }

    @Test
    public void aTapReportsTheRowsPositionTypeAndId() {
        RecyclerView recyclerView = list();

        // Row 2 has type 7 and id 100 + 2, so the tap is recorded as {2, 7, 102}.
        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals(1, clicks.size());
        assertArrayEquals(new long[]{2, 7, 102}, clicks.get(0));
    }

    @Test
    public void aLongPressIsConsumedOnlyWhenTheListenerSaysSo() {
        RecyclerView recyclerView = list();
        View row = recyclerView.findViewHolderForAdapterPosition(1).itemView;

        // Both long presses are recorded and only the return value follows consumeLongPress; the
        // first entry is {-1, 7, 101} for row 1.
        assertFalse(row.performLongClick());
        consumeLongPress = true;
        assertTrue(row.performLongClick());
        assertArrayEquals(new long[]{-1, 7, 101}, clicks.get(0));
    }
}
