/*
 * Declares how one FlagEvaluationContext is turned into a typed flag value.
 */
package io.rollout.flags;

public interface FlagEvaluator<T> {
    T evaluate(FlagEvaluationContext<T> context);
}
