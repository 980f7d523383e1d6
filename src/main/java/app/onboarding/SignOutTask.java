package app.onboarding;

import com.zallano.Twist;

import app.functions.Action;
import app.functions.NoResult;

/**
 * Stateless action that resets app storage. Use the shared INSTANCE.
 */
public final class SignOutTask implements Action {
    public static final SignOutTask INSTANCE = new SignOutTask();

    @Override
    public final Object invoke() {
        Twist.getStorage().reset();
        return NoResult.INSTANCE;
    }
}
