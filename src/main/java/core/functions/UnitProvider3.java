package core.functions;

import functions.q;

import lk.l_2;

import yj.o_2;

/**
 * Three-argument form: ignores all arguments and always returns o_2.a.
 */
public final class UnitProvider3 extends l_2 implements q {
	
	public static final UnitProvider3 INSTANCE = new UnitProvider3();


	@Override
	public Object x(Object first, Object second, Object third) {
		return o_2.a;
	}


	public UnitProvider3() {
		super(3);
	}
}
