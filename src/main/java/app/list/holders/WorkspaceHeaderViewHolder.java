/*
 * Header row that inflates a fixed workspace layout, with no listeners and no bound views.
 */
package app.list.holders;

import android.view.ViewGroup;

import com.zallano.R;

public final class WorkspaceHeaderViewHolder extends BaseViewHolder {

    public WorkspaceHeaderViewHolder(ViewGroup parent) {
        super(R.layout.list_item_email_workspace_header, parent);
    }
}
