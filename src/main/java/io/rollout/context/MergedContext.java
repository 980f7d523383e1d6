package io.rollout.context;

/**
 * Combines two context layers (primary, fallback) in such a way that	values where primary is null
 * are taken from fallback instead
 */
public class MergedContext implements Context {
	public Context fallback;
	public Context primary;

	public MergedContext(Context fallback, Context primary) {
		this.fallback = fallback;
		this.primary = primary;
	}

	@Override
	public Object get(String key) {
		// A key that primary maps to null still falls through to fallback; primary.get is called
		// twice here.
		if (primary != null && primary.get(key) != null) {
			return primary.get(key);
		}

		return fallback != null ? fallback.get(key) : null;
	}
}
