package app.observers;

import com.zallano.ui.fragments.ChannelRecipientsFragment;
import com.zallano.ui.widgets.SmartListTextView;

import app.text.list.ItemListFormatter;

/**
 * The case of ViewUpdateObserver that nothing creates (kind 2: the default-recipients description of
 * ChannelRecipientsFragment, which stays out as the twin of NotifyDefaultFragment; that screen observes with its own
 * lambdas): kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public class ViewUpdateObserverLeftOut extends ViewUpdateObserver {

    public ViewUpdateObserverLeftOut(Object target, int kind) {
        super(target, kind);
    }

    @Override
    public void onChanged(Object p0) {
        switch (this.caseId) {
            case 2:
                ChannelRecipientsFragment channelRecipientsFragment = (ChannelRecipientsFragment) this.receiver;
                ItemListFormatter.ItemFactory itemFactory = (ItemListFormatter.ItemFactory) p0;
                SmartListTextView smartListTextView = channelRecipientsFragment.defaultDescriptionView;
                ItemListFormatter smartListText = smartListTextView.smartListText;
                smartListText.setItemFactory(itemFactory);
                smartListText.refresh();
                return;
            default:
                super.onChanged(p0);
        }
    }
}
