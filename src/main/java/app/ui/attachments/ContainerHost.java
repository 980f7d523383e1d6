/*
 * Supplies a container for child views and the ids of children kept directly.
 */
package app.ui.attachments;

import android.view.ViewGroup;

import java.util.List;

public interface ContainerHost {
    ViewGroup getContentContainerView();

    List<Integer> getSelfViewIdList();
}
