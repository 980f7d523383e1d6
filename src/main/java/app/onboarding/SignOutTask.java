/*
 * Singleton callback that clears the app-wide storage returned by getStorage() when invoked, then
 * returns Unit.
 */
package app.onboarding;

import com.zallano.Twist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SignOutTask implements Function0<Unit> {
    public static final SignOutTask INSTANCE = new SignOutTask();

    @Override
    public final Unit invoke() {
        Twist.getStorage().clearAll();
        return Unit.INSTANCE;
    }
}
