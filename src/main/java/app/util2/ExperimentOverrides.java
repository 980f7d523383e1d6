/*
 * Reads and changes the enabled flag of each ComposerIntegrationMode.
 */
package app.util2;

public interface ExperimentOverrides {
	boolean isEnabled(ComposerIntegrationMode mode);

	void setEnabled(ComposerIntegrationMode mode, boolean enabled);

	void setSource(String source);

	void reset();
}
