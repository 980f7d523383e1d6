/*
 * Resolves the SDK's own control flags, named by the nested enum, to string, boolean or number
 * values. In self-managed environments the built-in defaults answer first. Otherwise each lookup
 * goes to the FeatureFlagsSetter, which must be attached with setFeatureFlagsSetter before a
 * lookup returns more than an empty string.
 */
package io.rollout.flags;

import io.rollout.client.Settings;
import io.rollout.roxx.EvaluationContext;

import java.util.HashMap;
import java.util.Map;

public class InternalFlags {

    public enum InternalFlagNames {
        PUSH_UPDATES("rox.internal.pushUpdates"),
        THROTTLE_IN_PUSH("rox.internal.considerThrottleInPush"),
        THROTTLE_IN_SECONDS("rox.internal.throttleFetchInSeconds"),
        ANALYTICS("rox.internal.analytics");

        private String flagName;

        InternalFlagNames(String name) {
            this.flagName = name;
        }

        public final String getName() {
            return this.flagName;
        }
    }

    private FeatureFlagsSetter flagsSetter;

    /**
     * Every enum constant has an entry here, so in self-managed mode the setter is never asked
     * about any internal flag.
     */
    private Map<InternalFlagNames, String> defaultValues = new HashMap<InternalFlagNames, String>() {{
        put(InternalFlagNames.PUSH_UPDATES, "false");
        put(InternalFlagNames.THROTTLE_IN_PUSH, "false");
        put(InternalFlagNames.THROTTLE_IN_SECONDS, "0");
        put(InternalFlagNames.ANALYTICS, "true");
    }};
    private Settings settings;

    public InternalFlags(Settings settings) {
        this.settings = settings;
    }

    public long getNumber(InternalFlagNames name) {
        String value = getValue(name);
        try {
            if (value != null) {
                // Unparseable text throws and falls through to 0, including the empty string
                // returned when no setter is attached; null also yields 0.
                return Long.parseLong(value);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public String getValue(InternalFlagNames name) {
        if (settings.getRolloutEnvironment().getIsSelfManaged()) {
            String defaultValue = defaultValues.get(name);
            if (defaultValue != null) {
                return defaultValue;
            }
        }
        if (flagsSetter == null) {
            return "";
        } else {
            // Asks with a null default and a fresh, empty evaluation context, so no caller context
            // is passed on.
            return flagsSetter.getExperimentValue(name.getName(), null, new EvaluationContext());
        }
    }

    public boolean isEnabled(InternalFlagNames internalFlagName) {
        String value = getValue(internalFlagName);
        // Only the exact text "true" enables; "TRUE", "" and null all count as off.
        return value != null && value.equals("true");
    }

    public void setFeatureFlagsSetter(FeatureFlagsSetter flagsSetter) {
        this.flagsSetter = flagsSetter;
    }
}
