/*
 * Wires a flag repository, setter, overrides and freeze manager over one shared pubsub, then
 * drives a single registered flag through a parsed configuration. The first test checks that the
 * configuration turns the flag on, that an override hides that value without losing it, and that
 * an empty experiment list restores the default. The second test shows a flag frozen until launch
 * ignoring a new configuration until it is unfrozen.
 */
package io.rollout.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import io.rollout.configuration.ConfigurationBuilder;
import io.rollout.configuration.LocalConfiguration;
import io.rollout.events.Pubsub;
import io.rollout.exceptions.UserSpaceUnhandledErrorInvokerImpl;
import io.rollout.io.InMemoryStorageEntry;
import io.rollout.roxx.ParserImpl;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fetched configuration sets the values of registered flags; local overrides and freezes win. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureFlagsSetterTest {

    /**
     * One experiment whose condition always evaluates to the string "true", attached to one flag,
     * with no target groups.
     */
    private static final String CONFIGURATION = "{\"experiments\":[{\"_id\":\"e1\",\"name\":\"exp\",\"archived\":false,"
            + "\"stickinessProperty\":\"rox.distinct_id\",\"deploymentConfiguration\":{\"condition\":\"ifThen(true, \\\"true\\\", \\\"false\\\")\"},"
            + "\"featureFlags\":[{\"name\":\"ns.enabledRemotely\"}]}],\"targetGroups\":[]}";

    @Test
    public void configurationSetsFlagsAndOverridesTakePrecedence() throws Exception {
        Pubsub<RoxStringBase> pubsub = new Pubsub<>();
        FeatureFlagsRepository repository = new FeatureFlagsRepositoryImpl(pubsub);
        FeatureFlagsSetter setter = new FeatureFlagsSetter(repository, new ParserImpl(new UserSpaceUnhandledErrorInvokerImpl()), pubsub, null);
        // The overrides share the repository and pubsub with the setter, so they act on the same
        // registered flag; their freeze manager is given no freeze mode.
        FlagOverrides overrides = new FlagOverridesImpl(repository, pubsub, new InMemoryStorageEntry<>(),
                new FlagFreezeManagerImpl(repository, pubsub, null));
        RoxFlag flag = new RoxFlag(false);
        repository.addFeatureFlag(flag, "ns.enabledRemotely");
        assertFalse(flag.getBooleanValue(false, null));

        LocalConfiguration configuration = new ConfigurationBuilder()
                .setJsonObject(new JSONObject(CONFIGURATION), "2020-01-31T12:00:00.000Z").build();
        setter.setForExperiments(configuration.getExperiments());
        assertTrue(flag.getBooleanValue(false, null));

        overrides.setOverride("ns.enabledRemotely", "false");
        assertFalse(flag.getBooleanValue(false, null));
        // The override hides the configured value, but the flag still holds it and serves it again
        // once the override is cleared.
        assertEquals("true", flag.peekOriginalValue());
        overrides.clearOverride("ns.enabledRemotely");
        assertTrue(flag.getBooleanValue(false, null));

        // a configuration without the experiment resets the flag to its default
        setter.setForExperiments(new ArrayList<>());
        assertFalse(flag.getBooleanValue(false, null));
    }

    @Test
    public void frozenFlagKeepsItsFirstValueUntilUnfrozen() throws Exception {
        Pubsub<RoxStringBase> pubsub = new Pubsub<>();
        FeatureFlagsRepository repository = new FeatureFlagsRepositoryImpl(pubsub);
        FeatureFlagsSetter setter = new FeatureFlagsSetter(repository, new ParserImpl(new UserSpaceUnhandledErrorInvokerImpl()), pubsub, null);
        // Unlike the first test, this freeze manager uses UntilLaunch, so the flag keeps the value
        // it had when it was first read.
        FlagFreezeManager freezeManager = new FlagFreezeManagerImpl(repository, pubsub, Freeze.UntilLaunch);
        RoxFlag flag = new RoxFlag(false);
        repository.addFeatureFlag(flag, "ns.enabledRemotely");
        assertFalse(flag.getBooleanValue(false, null));

        setter.setForExperiments(new ConfigurationBuilder()
                .setJsonObject(new JSONObject(CONFIGURATION), "2020-01-31T12:00:00Z").build().getExperiments());
        // The configuration would give true, but the flag was read as false before the
        // configuration arrived and stays frozen at that value.
        assertFalse(flag.getBooleanValue(false, null));
        freezeManager.unfreezeFlagWithName("ns.enabledRemotely");
        assertTrue(flag.getBooleanValue(false, null));
    }
}
