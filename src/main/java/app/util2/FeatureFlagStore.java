/*
 * Answers feature-flag checks by combining local overrides kept in SharedPreferences with remote
 * values from Rox, which the constructor configures and starts. setEnabled and reset write or wipe
 * the overrides, and isEnabled reads them first.
 */
package app.util2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.rollout.android.Rox;

public final class FeatureFlagStore implements ExperimentOverrides {
   public final SharedPreferences preferences;

   public FeatureFlagStore(Application app) {
      this.preferences = app.getSharedPreferences("feature_flag_preferences", Context.MODE_PRIVATE);
      // The custom property is set before Rox.setup runs.
      Rox.setCustomIntegerProperty("version_code", 516);
      Rox.setup(app);
   }

   @Override
   public void setSource(final String source) {
    Rox.setCustomStringProperty("email", source);
   }

   @Override
   public void setEnabled(ComposerIntegrationMode featureFlag, boolean enabled) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean(featureFlag.qualifiedKey, enabled);
      editor.apply();
   }

   // A locally stored value overrides the remote flag value.
   @Override
   public boolean isEnabled(ComposerIntegrationMode featureFlag) {
      ComposerIntegrationMode flag = featureFlag;

      boolean defaultFlag = false;
      // Rox is queried only for flags marked isNonDefault; any other flag without an override is
      // false, whatever its defaultEnabled says.
      if (flag.isNonDefault) {
            defaultFlag = Rox.dynamicAPI().isEnabled(flag.qualifiedKey, flag.defaultEnabled);
      }
      return preferences.getBoolean(flag.qualifiedKey, defaultFlag);
   }

   @Override
   public void reset() {
      SharedPreferences.Editor editor = this.preferences.edit();
      // Removes every stored override, so each flag falls back to its remote or false value.
      editor.clear();
      editor.apply();
   }
}
