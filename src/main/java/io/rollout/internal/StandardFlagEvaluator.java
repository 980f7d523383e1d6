package io.rollout.internal;

import io.rollout.events.Pubsub;
import io.rollout.flags.FlagEvaluationContext;
import io.rollout.flags.FlagEvaluator;
import io.rollout.flags.FlagValueConverter;
import io.rollout.flags.ImpressionEvent;
import io.rollout.flags.RoxStringBase;
import io.rollout.roxx.EvaluationResult;
import io.rollout.roxx.Parser;

/**
 * Evaluates the flag's condition from the configuration; without a condition, or when it gives no
 * value of the flag's type, the default (the caller's override first) is used. Each read publishes
 * a flagImpression unless the evaluation context turns that off.
 */
public class StandardFlagEvaluator<T> implements FlagEvaluator<T> {
    private final RoxStringBase flag;
    private final Pubsub<ImpressionEvent> pubsub;
    private final Parser parser;
    private final String condition;
    private final String defaultValue;

    public StandardFlagEvaluator(RoxStringBase flag, Pubsub<ImpressionEvent> pubsub, Parser parser, String condition, String defaultValue) {
        this.flag = flag;
        this.pubsub = pubsub;
        this.parser = parser;
        this.condition = condition;
        this.defaultValue = defaultValue;
    }

    @Override
    public T evaluate(FlagEvaluationContext<T> context) {
        FlagValueConverter<T> converter = context.getConverter();
        T value = null;
        if (parser != null && condition != null) {
            EvaluationResult result = parser.evaluateExpression(condition, context.getContext(), context.getEvaluationContext());
            value = converter.fromEvaluationResult(result);
        }
        if (value == null) {
            String fallback = context.getDefaultValueOverride() != null ? context.getDefaultValueOverride() : defaultValue;
            value = converter.fromStringValue(fallback);
        }
        if (pubsub != null && context.getEvaluationContext().get("shouldInvokeImpressionHandler", true)) {
            pubsub.publish("flagImpression", new ImpressionEvent(flag.getName(), converter.toStringValue(value), false));
        }
        return value;
    }
}
