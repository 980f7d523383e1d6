/*
 * Hands boolean evaluation of a flag, with its default and client context, to the flag.
 */
package io.rollout.flags;

import io.rollout.context.Context;

public class DynamicFlags {
	public boolean dynamicIsEnabled(RoxStringBase feature, boolean defaultValue, Context clientContext) {
        return feature.getBooleanValue(defaultValue, clientContext);

	}
}
