/*
 * Contract for the expression evaluator: handlers registered by name with addOperator run during
 * evaluateExpression.
 */
package io.rollout.roxx;

import io.rollout.context.Context;
import java.util.Stack;

/**
 * Evaluates condition expressions such as {@code and(eq(property("rox.platform"), "Android"), true)}.
 */
public interface Parser {

    interface OperatorHandler {
        /**
         * A handler pops its arguments from the stack and pushes its single result.
         */
        void handle(Parser parser, Stack<Object> stack, Context context, EvaluationContext evaluationContext);
    }

    void addOperator(String name, OperatorHandler handler);

    EvaluationResult evaluateExpression(String expression, Context context, EvaluationContext evaluationContext);
}
