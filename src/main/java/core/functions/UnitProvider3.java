/*
 * Shared no-op three-argument Kotlin callback; FunctionsKt publishes INSTANCE as UNIT_FUNCTION_3.
 */
package core.functions;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Three-argument form: ignores all arguments and always returns Unit.INSTANCE.
 */
public final class UnitProvider3 extends Lambda implements Function3 {
	
	public static final UnitProvider3 INSTANCE = new UnitProvider3();


	@Override
	public Object invoke(Object first, Object second, Object third) {
		return Unit.INSTANCE;
	}


	public UnitProvider3() {
		// Arity 3 matches the three-parameter invoke that Function3 requires.
		super(3);
	}
}
