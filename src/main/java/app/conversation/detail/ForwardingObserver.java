/*
 * Packs two observers into one class. The kind fixed at construction decides how the untyped first
 * and second fields are cast on each emission, so objects of the wrong type only fail, with
 * ClassCastException, once a value arrives.
 */
package app.conversation.detail;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.ContactAdapter;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

// kind 0 refills a contact list, any other kind marks the default groups as emitted and merges.
public final class ForwardingObserver implements Observer {
    public final int kind;
    public final Object first;
    public final Object second;

    public ForwardingObserver(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        if (kind == 0) {
            ContactAdapter contactAdapter = (ContactAdapter) this.first;
            RecyclerView recyclerView = (RecyclerView) this.second;
            List list = (List) value;
            // The adapter's own list is refilled in place, then the whole data set is redrawn and
            // the list scrolled to position 0, so each new result set is shown from its first
            // item.
            contactAdapter.items.clear();
            contactAdapter.items.addAll(list);
            contactAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            Ref.BooleanRef defaultGroupsEmitted = (Ref.BooleanRef) this.first;
            Function0 merge = (Function0) this.second;
            // The flag is set before merge runs, so the merge function already sees the default
            // groups as emitted.
            defaultGroupsEmitted.element = true;
            merge.invoke();
        }
    }
}
