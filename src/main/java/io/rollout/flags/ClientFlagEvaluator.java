package io.rollout.flags;

import io.rollout.roxx.EvaluationContext;

import java.util.concurrent.Callable;

/**
 * A FlagEvaluater that wraps a given delegate and provides flag overrides and freezing.
 * 
 * @param <T>
 *            The value type handled by this flag
 */
public final class ClientFlagEvaluator<T> implements FlagEvaluator<T> {

    /**
     * The evaluation context for peeking flag values without invoking the impression handler.
     */
    public static final EvaluationContext PEEK_CURRENT = new EvaluationContext()
            .set("shouldInvokeImpressionHandler", false).set("shouldUseFlagFreeze", false);

    /**
     * The evaluation context for peeking the original flag value
     */
    public static final EvaluationContext PEEK_ORIGINAL = new EvaluationContext()
            .set("shouldInvokeImpressionHandler", false).set("shouldUseFlagFreeze", false)
            .set("shouldUseOverrides", false);

    private final FlagEvaluator<T> delegate;
    private final FreezeContext freezeContext;
    private final FlagOverrides overrides;
    private final FeatureFlagCommon flagCommon;

    /**
     * overrides may be null, and evaluate then skips them; freezeContext is used on every
     * evaluation.
     */
    public ClientFlagEvaluator(final FeatureFlagCommon flagCommon, final FlagEvaluator<T> delegate,
            final FreezeContext freezeContext, final FlagOverrides overrides) {
        this.flagCommon = flagCommon;
        this.delegate = delegate;
        this.freezeContext = freezeContext;
        this.overrides = overrides;
    }

    @Override
    public final T evaluate(final FlagEvaluationContext<T> context) {
        // Overrides apply unless none are configured or the evaluation context sets
        // shouldUseOverrides to false, as PEEK_ORIGINAL does.
        if (!(overrides != null && context.getEvaluationContext().get("shouldUseOverrides", true))) {
            // shouldn't use overrides
            return evaluateWithFreeze(context);
        }
        // An override takes precedence over both frozen and evaluated values; the callable
        // supplies the value when no override is used.
        return overrides.getValue(flagCommon.getName(), context.getConverter(), new Callable<T>() {
            @Override
            public T call() {
                return evaluateWithFreeze(context);
            }
        });
    }

    /*
     * The caller can disable freezing through the evaluation context; an already frozen value is still used then.
     */
    private T evaluateWithFreeze(final FlagEvaluationContext<T> context) {
        // PEEK_CURRENT and PEEK_ORIGINAL both take this branch, so peeking goes around
        // freezeContext.getValue.
        if (!(context.getEvaluationContext().get("shouldUseFlagFreeze", true))) {
            return freezeContext.isFrozen() ? context.getConverter().fromStringValue(freezeContext.getFrozenValue())
                    : evaluateDelegate(context);
        } else {
            return freezeContext.getValue(new Callable<T>() {
                @Override
                public T call() {
                    return evaluateDelegate(context);
                }
            }, context.getConverter());
        }
    }

    private T evaluateDelegate(final FlagEvaluationContext<T> context) {
        return delegate.evaluate(context);
    }
}
