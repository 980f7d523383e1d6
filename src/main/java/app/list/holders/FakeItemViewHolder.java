/*
 * Inflates a fixed placeholder layout, with no listeners and no bound views.
 */
package app.list.holders;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zallano.R;

public class FakeItemViewHolder extends BaseViewHolder {
    public FakeItemViewHolder(@NonNull ViewGroup parent) {
        super(R.layout.list_item_fake_item, parent);
    }
}
