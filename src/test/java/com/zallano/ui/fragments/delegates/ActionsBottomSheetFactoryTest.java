/*
 * Builds the actions sheet through ActionsBottomSheetFactory from a configured delegate. It checks
 * that the sheet's arguments carry the delegate's peek height and the workspace id taken from its
 * integrations context.
 */
package com.zallano.ui.fragments.delegates;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The actions sheet built by the delegate's factory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionsBottomSheetFactoryTest {

    @Test
    public void theSheetGetsThePeekHeightAndTheWorkspaceOfTheIntegrationsContext() {
        ActionsBottomSheetDelegate delegate = new ActionsBottomSheetDelegate();
        delegate.setPeekHeight(120);
        // 7 is the second constructor argument, and the assertion below shows it is the value read
        // as the workspace id.
        delegate.setIntegrationsContext(new ActionsBottomSheetDelegate.IntegrationsContext(1L, 7L, null, 3L, null));

        Bundle arguments = new ActionsBottomSheetFactory(delegate).invoke().getArguments();

        assertEquals(120, arguments.getInt("actions_bottom_sheet:peek_height"));
        // The sheet's view model lists the integrations of this workspace.
        assertEquals(7L, arguments.getLong("actions_bottom_sheet:workspace_id"));
    }
}
