/*
 * Base for flags whose values are strings: it holds the name, the allowed variations and the
 * default. It evaluates by merging the global Core context with the caller's context and handing
 * both to a StandardFlagEvaluator. The SDK configures each instance through setName, setParser,
 * setPubsub and setCondition. Because getValue builds a new evaluator on every call, those
 * settings take effect at the next evaluation. Typed getters convert the evaluated text with a
 * FlagValueConverter.
 */
package io.rollout.flags;

import io.rollout.client.Core;
import io.rollout.com.google.common.base.Optional;
import io.rollout.context.Context;
import io.rollout.context.MergedContext;
import io.rollout.events.Pubsub;
import io.rollout.internal.StandardFlagEvaluator;
import io.rollout.roxx.EvaluationContext;
import io.rollout.roxx.Parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RoxStringBase implements FeatureFlagCommon {

    /**
     * The flag's key or name in the system.
     */
    public String name;

    /**
     * The flag's options
     */
    public final String[] options;

    /**
     * The flag's default value
     */
    public final String defaultValue;

    private Parser parser;

    private Pubsub<ImpressionEvent> pubsub;

    /**
     * Absent until setCondition is called; until then the evaluator receives null as the
     * condition.
     */
    private Optional<String> condition = Optional.absent();

    public RoxStringBase(String defaultValue, String[] options) {

        if (defaultValue == null) {
            throw new IllegalArgumentException("Default flag value cannot be null");
        }
        this.defaultValue = defaultValue;

        // Options keep their given order and any duplicates; only nulls are rejected, and the
        // whole array is checked before any option is copied.
        List<String> finalOptions = new ArrayList();

        if (options != null) {
            for (final String option : options) {
                if (option == null) {
                    throw new IllegalArgumentException("Variation cannot be null");
                }
            }

            finalOptions.addAll(Arrays.asList(options));
        }

        // The default value is always one of the options
        if (!finalOptions.contains(defaultValue)) {
            // Example: default "red" with options {"blue","green"} gives {"blue","green","red"};
            // if "red" were already present, nothing would be added.
            finalOptions.add(defaultValue);
        }

        this.options = new String[finalOptions.size()];
        finalOptions.toArray(this.options);
    }

    public RoxStringBase(boolean defaultValue) {
        // Both options are given, so the default is always already among them and the list stays
        // {"false","true"}.
        this(defaultValue ? "true" : "false", new String[]{"false", "true"});
    }

    public MergedContext createMergedContext(Context context) {
        return new MergedContext(Core.getContext(), context);
    }

    public boolean getBooleanValue(boolean defaultValueOverride, Context evaluationContext) {
        // The boolean override is turned into text by the BOOL converter, and a new empty roxx
        // context is supplied.
        return getBooleanValue(FlagValueConverter.BOOL.toStringValue(defaultValueOverride),evaluationContext, new EvaluationContext());
    }


    public synchronized boolean getBooleanValue(String defaultValueOverride, Context evaluationContext, EvaluationContext rolloutRoxxContext) {
        Boolean val = getValue(defaultValueOverride, evaluationContext, FlagValueConverter.BOOL, rolloutRoxxContext);
        // A null evaluation result maps to false.
        return val != null ? val : false;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public <T> FlagEvaluator<T> getEvaluator() {
        // Built anew on each call from the fields as they stand now; RoxFlag wraps this evaluator
        // in its own.
        return new StandardFlagEvaluator<T>(this, pubsub, parser, condition.orNull(), defaultValue);
    }
    @Override
    public String getName() {
        return name;
    }

    public String getStringValue(Context evaluationContext, EvaluationContext roxRoxxContext) {
        // Passes no default override.
        return getStringValue(null, evaluationContext, roxRoxxContext);
    }


    public synchronized String getStringValue(String defaultOverride, Context evaluationContext, EvaluationContext roxRoxxContext) {
        return getValue(defaultOverride, evaluationContext, FlagValueConverter.STRING, roxRoxxContext);
    }


    public <T> T getValue(String defaultValueOverride, Context evaluationContext, FlagValueConverter<T> valueConverter, EvaluationContext roxRoxxContext) {
        FlagEvaluationContext<T> flagEvaluationContext = new FlagEvaluationContext<>(
                defaultValueOverride,
                createMergedContext(evaluationContext),
                valueConverter,
                roxRoxxContext
        );
        FlagEvaluator<T> evaluator = getEvaluator();
        return evaluator.evaluate(flagEvaluationContext);
    }

    public String[] getVariations() {
        return options;
    }

    public void setCondition(Optional<String> evaluationCondition) {
        this.condition = evaluationCondition;
    }

    // Setters used by the SDK to configure the Flag
    public void setName(String name) {
        this.name = name;
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public void setPubsub(Pubsub<ImpressionEvent> pubsub) {
        this.pubsub = pubsub;
    }

    @Override
    public String toString() {
        return String.format("%s - %s ", super.toString(), name);
    }
}
