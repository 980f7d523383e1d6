/*
 * Registers experiment operators on the parser: seed merging, hash-based percentage bucketing,
 * flag value lookup, target group condition evaluation and a check of stored target group
 * pairings. Each handler pops its operands from the evaluation stack and pushes exactly one
 * result. Nothing is registered until extend() runs. The collaborators given to the constructor
 * are read only when an operator executes, so the flags, experiments and target groups current at
 * evaluation time are used.
 */
package io.rollout.experiments.roxx;

import io.rollout.context.Context;
import io.rollout.experiments.TargetGroupLinkArchiver;
import io.rollout.experiments.TargetGroupsRepository;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.FeatureFlagsSetter;
import io.rollout.flags.models.TargetGroupModel;
import io.rollout.hashing.MD5;
import io.rollout.roxx.EvaluationContext;
import io.rollout.roxx.Parser;

import java.math.BigDecimal;
import java.util.Stack;

public class ExperimentsExtensions {

    private Parser parser;
    private TargetGroupsRepository targetGroupsRepository;
    private TargetGroupLinkArchiver targetGroupLinkArchiver;
    private FeatureFlagsRepository featureFlagsRepository;
    private FeatureFlagsSetter featureFlagsSetter;

    public ExperimentsExtensions(
            Parser parser,
            TargetGroupsRepository targetGroupsRepository,
            TargetGroupLinkArchiver targetGroupLinkArchiver,
            FeatureFlagsRepository featureFlagsRepository,
            FeatureFlagsSetter featureFlagsSetter
    ) {
        this.parser = parser;
        this.targetGroupsRepository = targetGroupsRepository;
        this.targetGroupLinkArchiver = targetGroupLinkArchiver;
        this.featureFlagsRepository = featureFlagsRepository;
        this.featureFlagsSetter = featureFlagsSetter;
    }

    /**
     * Must be called once on the parser before expressions using these operator names are
     * evaluated.
     */
    public void extend() {
        parser.addOperator("mergeSeed", new Parser.OperatorHandler() {
            @Override
            public void handle(Parser parser, Stack<Object> stack, Context context, EvaluationContext evaluationContext) {
                // The top of the stack is popped first, so if "a" then "b" were pushed, s1 is "b"
                // and the result is "b.a".
                String s1 = (String) stack.pop();
                String s2 = (String) stack.pop();

                stack.push(String.format("%s.%s", s1, s2));
            }
        });

        parser.addOperator("isInPercentage", new Parser.OperatorHandler() {
            @Override
            public void handle(Parser parser, Stack<Object> stack, Context context, EvaluationContext evaluationContext) {
                double percentage = ((BigDecimal) stack.pop()).doubleValue();
                String seed = (String) stack.pop();
                // Inclusive bound on the same 0 to 1 scale as hashToPercentage, so a percentage of
                // 0.25 accepts seeds hashing to 0.25 or less.
                stack.push(hashToPercentage(seed) <= percentage);
            }
        });

        parser.addOperator("isInPercentageRange", new Parser.OperatorHandler() {
            @Override
            public void handle(Parser parser, Stack<Object> stack, Context context, EvaluationContext evaluationContext) {
                // Pops start, then end, then the seed; the test is half-open, so a hash equal to
                // the end bound is excluded and adjacent ranges do not overlap.
                double percentageStart = ((BigDecimal) stack.pop()).doubleValue();
                double percentageEnd = ((BigDecimal) stack.pop()).doubleValue();
                double targetPercentage = hashToPercentage((String) stack.pop());

                stack.push(percentageStart <= targetPercentage && targetPercentage < percentageEnd);
            }
        });

        parser.addOperator("flagValue", new Parser.OperatorHandler() {
            @Override
            public void handle(Parser parser, Stack<Object> stack, Context context, EvaluationContext evaluationContext) {
                String flagName = (String) stack.pop();

                String flagValue = featureFlagsRepository.getValueForFeatureFlagByName(
                        flagName, context,  evaluationContext);

                // A null from the repository means no registered flag has this name.
                if (flagValue == null) {

                    // The feature flag was not found, so it may be an experiment
                    flagValue = featureFlagsSetter.getExperimentValue(flagName, context, evaluationContext);

                    if (flagValue == null) { // Neither FF nor experiment found
                        // The string "false", not a Boolean, keeps the pushed type consistent with
                        // the other branches, which push strings.
                        flagValue = "false";
                    }
                }

                stack.push(flagValue);
            }
        });

        parser.addOperator("isInTargetGroup", new Parser.OperatorHandler() {
            @Override
            public void handle(Parser parser, Stack<Object> stack, Context context, EvaluationContext evaluationContext) {
                String targetGroup = (String) stack.pop();

                TargetGroupModel targetGroupModel = targetGroupsRepository.getTargetGroupById(targetGroup);

                // An unknown target group id evaluates to false instead of failing the whole
                // expression.
                if (targetGroupModel == null) {
                    stack.push(false);
                }
                else {
                    // The group's condition is evaluated recursively with the same parser and
                    // contexts, so it can use these operators itself.
                    Boolean isInTargetGroupCondition = parser.evaluateExpression(targetGroupModel.getCondition(), context, evaluationContext).boolValue();
                    stack.push(isInTargetGroupCondition.booleanValue());
                }
            }
        });

        parser.addOperator("isTargetGroupPaired", new Parser.OperatorHandler() {
            @Override
            public void handle(Parser parser, Stack<Object> stack, Context context, EvaluationContext evaluationContext) {
                String targetGroup = (String) stack.pop();
                // Looks only at the stored link list, with no condition evaluation.
                stack.push(targetGroupLinkArchiver.isTargetGroupLinkPairedWith(targetGroup));
            }
        });

    }

    public static double hashToPercentage(String data) {
        int n = MD5.hashAsInt(data);
        // Masking with 0xFFFFFFFFL reads the int as unsigned, 0 to 4294967295, and dividing by
        // 2^32 - 1 maps it into 0 to 1; for n = -1 the value is exactly 1.0.
        double val = (n & 0xFFFFFFFFL) / (Math.pow(2, 32) - 1);

        // Mapping 1.0 to 0 keeps results in [0, 1), so a range ending at 1 still cannot include a
        // hash that a range starting at 0 also covers.
        return val == 1.0 ? 0.00 : val;
    }
}
