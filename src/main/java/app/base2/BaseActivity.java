/*
 * Lazily takes the Engine from the application context, which must be a Twist, and passes the
 * engine's API client, message handler, badge manager and sync coordinator to the given
 * ResponseHandler.
 */
package app.base2;

import app.api.callbacks.ResponseHandler;
import com.zallano.ui.activities.data_changed.DataChangedObserverActivity;
import app.engine.Engine;

import com.zallano.Twist;

public abstract class BaseActivity extends DataChangedObserverActivity
{
    // taken from the application on first use
    public Engine config;

    public void applyConfig(ResponseHandler handler)
    {
        // The engine is fetched only once, and later calls reuse the cached field.
        if (config == null) {
            Twist twist = Twist.instance;
            config = ((Twist) getApplicationContext()).getEngine();
        }

        handler.handle(
                config.apiClient,
                config.messageHandler,
                config.badgeManager,
                config.syncCoordinator);
    }
}
