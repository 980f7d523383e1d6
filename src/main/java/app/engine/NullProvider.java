/*
 * A single shared HostStateProvider whose getHostState always returns null; ServiceLocator hands
 * it out for HostStateProvider lookups.
 */
package app.engine;

import app.arch.viewmodel.HostStateProvider;

import app.utils.PreferenceUtils;

public final class NullProvider implements HostStateProvider
{
    public static final NullProvider INSTANCE = new NullProvider();

    @Override
    public final PreferenceUtils getHostState()
    {
        return null;
    }
}
