/*
 * Each call to register adds one newly created Handler to the registry's handlers.
 */
package app.plugins;

import api.ApiError;
import handler.Handler;

public class PluginRegistrar implements ApiError.Plugin {

    @Override
    public void register(ApiError.Registry registry) {
        Handler handler = new Handler();
        registry.handlers.add(handler);
    }
}
