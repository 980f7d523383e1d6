/*
 * Supplies Android-side flag objects by creating a RoxFlag with the given default value.
 */
package io.rollout.android.client;

import io.rollout.client.EntitiesProvider;
import io.rollout.flags.RoxFlag;

public class AndroidEntities implements EntitiesProvider {

	@Override
	public RoxFlag createFlag(boolean defaultValue) {
		return new RoxFlag(defaultValue);
	}
}
