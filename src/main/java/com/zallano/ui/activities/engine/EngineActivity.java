/*
 * Runs engine actions from an activity. The engine is fetched lazily from the application object
 * on first use, and each action gets its account manager, component database, state holder and
 * resources.
 */
package com.zallano.ui.activities.engine;

import com.zallano.Twist;
import app.engine.Engine;
import com.zallano.engine.action.EngineAction;
import com.zallano.ui.activities.localized.LocalizedActivity;

public abstract class EngineActivity extends LocalizedActivity {
    public Engine engine;

    public void performAction(EngineAction action) {
        if (engine == null) {
            engine = ((Twist) getApplicationContext()).getEngine();
        }
        action.execute(engine.accountManager, engine.componentDb, engine.stateHolder,
                engine.resources);
    }
}
