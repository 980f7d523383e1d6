/*
 * Holder for a layout the caller chooses. It exposes optional title and icon views, reports row
 * clicks to clickListener through BaseViewHolder, and binds nothing itself.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallano.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TitleIconViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VALUE3 = 0;

    /**
     * Both views are nullable because the caller's layout may lack either id, so callers need to
     * check them before use.
     */
    @Nullable
    public final TextView titleView = itemView.findViewById(R.id.title);
    @Nullable public final ImageView iconView = itemView.findViewById(R.id.icon);

    public TitleIconViewHolder(
            @LayoutRes int layout,
            @NonNull ViewGroup parent,
            @Nullable OnItemClickListener clickListener,
            DefaultConstructorMarker marker
    ) {
        super(layout, parent, clickListener);
    }
}
