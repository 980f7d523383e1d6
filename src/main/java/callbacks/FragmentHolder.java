package callbacks;

import com.zallano.ui.widgets.TouchableLinearLayout;

/**
 * The listener a screen hands to TouchableLinearLayout. It only carries the screen: on a touch the
 * layout takes the focus away from that screen's chips search field (WorkspaceInviteUserFragment
 * passes itself with case 5).
 */
public final class FragmentHolder implements TouchableLinearLayout.OnDispatchTouchEventListener {
    public final Object fragment;
    public final int caseId;

    public FragmentHolder(Object fragment, int caseId) {
        this.fragment = fragment;
        this.caseId = caseId;
    }
}
