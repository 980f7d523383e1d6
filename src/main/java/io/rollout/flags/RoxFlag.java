/*
 * Boolean feature flag that routes evaluation through a client-side evaluator, which adds freezing
 * and overrides on top of the standard evaluator. It can also report its current or original value
 * as "true" or "false" text.
 */
package io.rollout.flags;

public final class RoxFlag extends RoxStringBase implements ClientFlag {

    private final FreezeContext _freezeContext = new FreezeContext();

    private FlagOverrides overrides;

    public RoxFlag(boolean defaultValue) {
        super(defaultValue);
    }

    @Override
    public final void freeze(Freeze freeze) {
        _freezeContext.freeze(freeze);
    }

    @Override
    public final <T> FlagEvaluator<T> getEvaluator() {
        final FlagEvaluator<T> evaluator = super.getEvaluator();
        // Overrides are read at each call, so a later setOverrides applies to the next evaluation;
        // before it is called, null is passed.
        return new ClientFlagEvaluator<>(this, evaluator, _freezeContext, overrides);
    }

    @Override
    public final String[] getVariations() {
        return super.getVariations();
    }

    @Override
    public final String peekCurrentValue() {
        // PEEK_CURRENT is passed as the roxx context, with no default override and no caller
        // context.
        return FlagValueConverter.BOOL.toStringValue(getBooleanValue(null, null, ClientFlagEvaluator.PEEK_CURRENT));
    }

    @Override
    public final String peekOriginalValue() {
        return FlagValueConverter.BOOL.toStringValue(getBooleanValue(null, null, ClientFlagEvaluator.PEEK_ORIGINAL));
    }

    @Override
    public final void setOverrides(FlagOverrides overrides) {
        this.overrides = overrides;
    }

    @Override
    public final void unfreeze(Freeze freeze) {
        _freezeContext.unfreeze(freeze);
    }
}
