/*
 * Puts three RetryHolder rows in a real RecyclerView and checks that only the row's button reports
 * a click. The report carries the row's adapter position, view type and stable id. The adapter
 * gives every row view type 5 and id 100 + position. The list is measured and laid out by hand so
 * that holders exist to look up.
 */
package com.zallano.ui.adapters.holders;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zallano.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A failed page shows a retry row; its button reports that row (position, view type, id) to the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryHolderTest {

    @Test
    public void retryButtonReportsItsRow() {
        // The wrapper supplies the app theme that the row layout is inflated with.
        ContextThemeWrapper context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Twist);
        List<long[]> clicks = new ArrayList<>();
        // Each click is stored as a triple of position, view type and id, so the test can check
        // all three.
        OnItemClickListener listener = (position, viewType, itemId) -> clicks.add(new long[]{position, viewType, itemId});

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            {
                // Without stable ids, a holder's item id would be RecyclerView.NO_ID (-1) rather
                // than 102.
                setHasStableIds(true);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RetryHolder(parent, listener);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position) {
                return 5;
            }

            @Override
            public long getItemId(int position) {
                return 100 + position;
            }
        });
        // No window hosts this view, so measure and layout are called directly. A 2000-pixel
        // height is enough for row 2 to be laid out and get a holder.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);

        RecyclerView.ViewHolder row = recyclerView.findViewHolderForAdapterPosition(2);
        row.itemView.performClick();
        // A tap on the row itself reports nothing; only the button does.
        assertEquals(0, clicks.size());

        row.itemView.findViewById(R.id.button).performClick();
        assertEquals(1, clicks.size());
        assertEquals(2, clicks.get(0)[0]);
        assertEquals(5, clicks.get(0)[1]);
        // 102 is getItemId(2), that is 100 + 2.
        assertEquals(102, clicks.get(0)[2]);
    }
}
