package app.util2;

public enum ComposerIntegrationMode {
	NEW_ACTIONS_BOTTOM_SHEET(2, "Composer integrations bottom sheet", "adaptive_cardist_mobile_integration", false),
	DEFAULT(1, "Default (No-op)", "default", false);
	public final String label;
	public final String key;
	public final boolean isNonDefault;
	public final boolean defaultEnabled;
	public final String qualifiedKey;

	ComposerIntegrationMode(int scyamScope, String label, String key, boolean defaultEnabled) {
		this.label = label;
		this.key = key;
		this.defaultEnabled = defaultEnabled;
		// Any scope other than 1 marks the mode as non-default.
		this.isNonDefault = scyamScope != 1;
		// Scope 1 with key "default" gives "local.default". A scope outside 1 to 3 would throw
		// while the enum initializes.
		this.qualifiedKey = ScopeUtils.scopeName(scyamScope) + '.' + key;
	}

	/** The label a developer setting shows for this mode. */
	public String getTitle() {
		return label;
	}

	/** Modes of another scope than the local one (1) are listed among the global settings. */
	public boolean isGlobal() {
		return isNonDefault;
	}
}
