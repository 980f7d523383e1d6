package app.arch.viewmodel;

import app.utils.ComposeStateUtils;

/**
 * Source of the host state that ViewModelFactory reads when creating a LocatorStateViewModel.
 */
public interface HostStateProvider {

    ComposeStateUtils getHostState();

}
