package core.functions;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Two-argument form: ignores both arguments and always returns Unit.INSTANCE.
 */
public final class UnitProvider2 extends Lambda implements Function2 {
	
	public static final UnitProvider2 INSTANCE = new UnitProvider2();


	@Override
	public Object invoke(Object first, Object second) {
		return Unit.INSTANCE;
	}


	public UnitProvider2() {
		super(2);
	}
}
