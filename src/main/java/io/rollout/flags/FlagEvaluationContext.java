/*
 * Immutable bundle of the inputs to one flag read for a FlagEvaluator. StandardFlagEvaluator
 * prefers the default override to its own default and reads its switches from the evaluation
 * context.
 */
package io.rollout.flags;

import io.rollout.context.MergedContext;
import io.rollout.roxx.EvaluationContext;

/**
 * One read of a flag: the default to use, the context, the value type and the switches.
 */
public final class FlagEvaluationContext<T> {
    /**
     * May be null, in which case StandardFlagEvaluator falls back to its own default.
     */
    private final String defaultValueOverride;
    private final MergedContext context;
    private final FlagValueConverter<T> converter;
    private final EvaluationContext evaluationContext;

    public FlagEvaluationContext(String defaultValueOverride, MergedContext context, FlagValueConverter<T> converter,
            EvaluationContext evaluationContext) {
        this.defaultValueOverride = defaultValueOverride;
        this.context = context;
        this.converter = converter;
        // A null evaluation context is replaced by a fresh one, so evaluators can call get on it
        // without a null check, as StandardFlagEvaluator does.
        this.evaluationContext = evaluationContext != null ? evaluationContext : new EvaluationContext();
    }

    public String getDefaultValueOverride() {
        return defaultValueOverride;
    }

    public MergedContext getContext() {
        return context;
    }

    public FlagValueConverter<T> getConverter() {
        return converter;
    }

    public EvaluationContext getEvaluationContext() {
        return evaluationContext;
    }
}
