/*
 * Supplies a new, empty ArrayList each time a pool needs one.
 */
package util.factory;

import java.util.ArrayList;

public class ArrayListFactory implements FactoryPools.Factory {

	@Override
	public Object create() {
		return new ArrayList<>();
	}

}
