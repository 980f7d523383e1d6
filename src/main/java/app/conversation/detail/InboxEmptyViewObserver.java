/*
 * Keeps an empty-state view in step with the inbox view model. Only a Loaded state changes the
 * view: its section is compared with the last section seen, kept in a Ref passed in by the
 * creator, and only on a change are the illustration, title and body set, from the state's
 * inbox-zero content for INBOX when present, from built-in resources for INBOX otherwise, and from
 * done resources for DONE.
 */
package app.conversation.detail;

import androidx.lifecycle.Observer;

import com.zallano.R;
import com.zallano.ui.widgets.IllustrationEmptyView;
import com.zallano.viewmodel.InboxViewModel;

import java.util.Objects;

import kotlin.jvm.internal.Ref;

import com.zallano.model.InboxType;
import app.model.InboxZeroContent;

public final class InboxEmptyViewObserver implements Observer {
    /**
     * Shared with the creator, so the last section seen survives across emissions and is visible
     * to anyone holding the same Ref.
     */
    public final Ref.ObjectRef lastInboxType;
    public final InboxViewModelProvider provider;
    public final IllustrationEmptyView emptyView;

    public InboxEmptyViewObserver(Ref.ObjectRef lastInboxType, InboxViewModelProvider inboxViewModelProvider, IllustrationEmptyView illustrationEmptyView) {
        this.lastInboxType = lastInboxType;
        this.provider = inboxViewModelProvider;
        this.emptyView = illustrationEmptyView;
    }

    @Override
    public final void onChanged(Object value) {
        Ref.ObjectRef lastInboxType = this.lastInboxType;
        IllustrationEmptyView illustrationEmptyView = this.emptyView;
        InboxViewModel.InboxState inboxState = (InboxViewModel.InboxState) value;
        if (inboxState instanceof InboxViewModel.Loaded) {
            Object lastType = lastInboxType.element;
            InboxViewModel.Loaded loaded = (InboxViewModel.Loaded) inboxState;
            InboxType inboxSection = loaded.type;
            // Enum constants compare by identity here. A repeat emission of the same section, such
            // as INBOX after INBOX with fresh content, does not redraw, so new inbox-zero content
            // shows only after the section changes.
            if (lastType != inboxSection) {
                // The section is stored before any content is chosen, so a section other than
                // INBOX or DONE still updates the stored value while the view keeps its old
                // content.
                lastInboxType.element = inboxSection;
                InboxZeroContent inboxZeroContent = loaded.inboxZeroContent;
                if (inboxSection == InboxType.INBOX && inboxZeroContent != null) {
                    illustrationEmptyView.setIllustration(inboxZeroContent.illustration);
                    illustrationEmptyView.setTitle(inboxZeroContent.title);
                    illustrationEmptyView.setBody(inboxZeroContent.description);
                } else if (inboxSection == InboxType.INBOX) {
                    illustrationEmptyView.setIllustration(R.drawable.img_inbox_zero);
                    illustrationEmptyView.setTitle(R.string.empty_inbox_zero_title);
                    illustrationEmptyView.setBody(R.string.empty_inbox_zero_body);
                } else if (inboxSection == InboxType.DONE) {
                    illustrationEmptyView.setIllustration(R.drawable.img_inbox_done);
                    illustrationEmptyView.setTitle(R.string.empty_inbox_done_title);
                    illustrationEmptyView.setBody(R.string.empty_inbox_done_body);
                }
            }
        } else if (!(inboxState instanceof InboxViewModel.Waiting || inboxState instanceof InboxViewModel.Configured)
                && !Objects.equals(inboxState, InboxViewModel.Error.INSTANCE)) {
            // The remaining states leave the empty view as it is.
            Objects.equals(inboxState, InboxViewModel.Initial.INSTANCE);
        }
    }
}
