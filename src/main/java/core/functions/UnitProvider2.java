package core.functions;

import functions.p_2;

import lk.l_2;

import yj.o_2;

/**
 * Two-argument form: ignores both arguments and always returns o_2.a.
 */
public final class UnitProvider2 extends l_2 implements p_2 {
	
	public static final UnitProvider2 INSTANCE = new UnitProvider2();


	@Override
	public Object W(Object first, Object second) {
		return o_2.a;
	}


	public UnitProvider2() {
		super(2);
	}
}
