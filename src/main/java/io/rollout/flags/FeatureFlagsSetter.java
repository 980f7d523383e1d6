/*
 * Links experiments to registered flags. It keeps an index from flag name to experiment and
 * configures each flag with the parser, the experiment's deployment condition (or none) and a
 * shared impression pubsub. Configuration happens both in setForExperiments and when a flag is
 * registered later through flagAddedEvent, so flags and experiments can arrive in either order.
 * Impressions published by flags are enriched with experiment details and passed to the impression
 * notifier.
 */
package io.rollout.flags;

import io.rollout.client.ImpressionNotifier;
import io.rollout.com.google.common.base.Optional;
import io.rollout.context.Context;
import io.rollout.events.Pubsub;
import io.rollout.flags.models.ExperimentModel;
import io.rollout.flags.models.FeatureFlagModel;
import io.rollout.models.Experiment;
import io.rollout.roxx.EvaluationContext;
import io.rollout.roxx.Parser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureFlagsSetter {

    /**
     * Replaced as a whole by setForExperiments rather than edited, so readers see either the old
     * or the new index.
     */
    private ConcurrentHashMap<String, ExperimentModel> experimentsByFlagName = new ConcurrentHashMap<String, ExperimentModel>();

    private final Parser parser;
    private final FeatureFlagsRepository flagsRepository;
    private final Pubsub<ImpressionEvent> impressionPubsub;

    public FeatureFlagsSetter(final FeatureFlagsRepository flagsRepository, Parser parser, Pubsub<RoxStringBase> pubsub, final ImpressionNotifier impressionNotifier) {
        this.parser = parser;
        this.flagsRepository = flagsRepository;

        pubsub.addListener("io.rollout.flags.flagAddedEvent", new Pubsub.Listener<RoxStringBase>()
        {

            @Override
            public void onEventReceived(String eventName, RoxStringBase data)
            {
                RoxStringBase feature = data;
                Optional<String> optionalCondition = Optional.absent();

                // A flag registered after experiments were set gets its experiment's condition
                // here; otherwise the condition is absent.
                if(experimentsByFlagName != null && experimentsByFlagName.get(feature.getName()) != null)
                {
                    optionalCondition = Optional.of(experimentsByFlagName
                            .get(feature.getName())
                            .getDeploymentConfiguration()
                            .getCondition());

                }

                configureFlag(feature, optionalCondition);
            }
        });

        // One pubsub is shared by every configured flag and is created here, so all impressions
        // reach this listener.
        impressionPubsub = new Pubsub<ImpressionEvent>();
        impressionPubsub.addListener("flagImpression", new Pubsub.Listener<ImpressionEvent>() {
            @Override
            public void onEventReceived(String eventName, ImpressionEvent data) {
                // Without a notifier, impressions are dropped.
                if(impressionNotifier != null) {
                    Experiment experiment = null;
                    ExperimentModel experimentModel = null;
                    ImpressionEvent impressionEvent = data;

                    if (experimentsByFlagName.containsKey(data.getName())) {
                        experimentModel = experimentsByFlagName.get(data.getName());
                        // Labels are copied into a new HashSet; the event is marked as targeting
                        // because the flag belongs to an experiment.
                        experiment = new Experiment(experimentModel.getName(), experimentModel.getId(), experimentModel.isArchived(), new HashSet<>(experimentModel.getLabels()));
                        impressionEvent.setTargeting(true);
                    }

                    // Called for every impression; experiment and experimentModel stay null when
                    // the flag is in no experiment.
                    impressionNotifier.onImpression(impressionEvent, experiment, experimentModel);
                }
            }
        });
    }

    public String getExperimentValue(String flagName, Context context, EvaluationContext evaluationContext) {
        if(experimentsByFlagName != null && experimentsByFlagName.get(flagName) != null) {
            String condition = experimentsByFlagName
                    .get(flagName)
                    .getDeploymentConfiguration()
                    .getCondition();

            // The condition is evaluated with the caller's contexts and read as a string; the null
            // below tells the flagValue operator no experiment exists.
            return parser.evaluateExpression(condition, context, evaluationContext).stringValue();
        }

        return null;
    }

    public void setForExperiments(List<ExperimentModel> experiments) {
        List<String> definedFlags = new ArrayList<String>();

        // The index is swapped in before configuration so listeners and getExperimentValue already
        // see the new experiments.
        this.experimentsByFlagName = indexByFlagName(experiments);

        Enumeration<String> flagsToSet = experimentsByFlagName.keys();

        while(flagsToSet.hasMoreElements()) {
            String flagName = flagsToSet.nextElement();

            RoxStringBase feature = flagsRepository.getFeatureFlagByName(flagName);

            // Experiments for flags not yet registered stay in the index and are applied by the
            // flagAddedEvent listener when the flag is added.
            if(feature != null) {

                ExperimentModel experiment = experimentsByFlagName.get(flagName);
                String condition = experiment
                        .getDeploymentConfiguration()
                        .getCondition();

                configureFlag(feature, Optional.of(condition));
                definedFlags.add(flagName);
            }

        }

        // Every registered flag not configured above has its condition cleared, so flags dropped
        // from experiments no longer use old conditions.
        resetUnlinkedFlags(definedFlags);
    }

    private static ConcurrentHashMap<String, ExperimentModel> indexByFlagName(List<ExperimentModel> experiments) {
        ConcurrentHashMap<String, ExperimentModel> result = new ConcurrentHashMap<String, ExperimentModel>();

        for (ExperimentModel experiment : experiments) {
            for (FeatureFlagModel feature : experiment.getFeatureFlags()) {
                // If a flag appears in several experiments, the one later in the list wins; for
                // experiments A and B both naming flag f, f maps to B.
                result.put(feature.getName(), experiment);
            }
        }

        return result;
    }

    private void resetUnlinkedFlags(List<String> definedFlags) {
        Enumeration<String> flags = flagsRepository.getAllFlags().keys();

        while(flags.hasMoreElements()) {
            String flagName = flags.nextElement();

            RoxStringBase feature = flagsRepository.getFeatureFlagByName(flagName);

            if(!definedFlags.contains(flagName) && feature != null) {
                configureFlag(feature, Optional.<String>absent());
            }
        }
    }

    private void configureFlag(RoxStringBase feature, Optional<String> optionalCondition) {
        // Parser, condition and pubsub are always set together, so a reconfigured flag never mixes
        // old and new settings.
        feature.setParser(this.parser);

        feature.setCondition(optionalCondition);

        feature.setPubsub(impressionPubsub);
    }
}
