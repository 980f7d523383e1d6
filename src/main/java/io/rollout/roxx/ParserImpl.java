/*
 * Evaluates prefix expressions with a single operand stack. tokenize turns the text into literals,
 * nested lists and operator markers, and evaluateExpression walks them from last to first: it
 * pushes literals and lets each named handler pop its arguments and push one result. The operator
 * table starts with the logical, comparison, regex and version operators from addBasicOperators,
 * and addOperator can extend or override it. Any failure while tokenizing or evaluating, and any
 * unknown operator, ends in an undefined result rather than an exception.
 */
package io.rollout.roxx;

import io.rollout.context.Context;
import io.rollout.exceptions.UserSpaceUnhandledErrorInvoker;
import io.rollout.logging.Logging;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Prefix expressions: operator calls, "strings", numbers, true, false, undefined and [arrays].
 * Tokens are evaluated from the last to the first; an operator pops its arguments, so its first
 * argument is on top of the stack.
 */
public class ParserImpl implements Parser {
    /**
     * A unique sentinel compared by identity; the literal undefined, isUndefined and
     * EvaluationResult all rely on this one instance.
     */
    public static final Object UNDEFINED = new Object() {
        @Override
        public String toString() {
            return "undefined";
        }
    };

    /**
     * A concurrent map, so operators can be added while other threads evaluate; adding a name
     * again replaces its handler.
     */
    private final Map<String, OperatorHandler> operators = new ConcurrentHashMap<>();
    private final UserSpaceUnhandledErrorInvoker errorInvoker;

    public ParserImpl(UserSpaceUnhandledErrorInvoker errorInvoker) {
        this.errorInvoker = errorInvoker;
        addBasicOperators();
    }

    @Override
    public void addOperator(String name, OperatorHandler handler) {
        operators.put(name, handler);
    }

    @Override
    public EvaluationResult evaluateExpression(String expression, Context context, EvaluationContext evaluationContext) {
        Stack<Object> stack = new Stack<>();
        try {
            List<Object> tokens = tokenize(expression);
            // Walking backwards means every argument of an operator is already on the stack when
            // it runs. For eq("a", 1) the tokens are eq, "a", 1, so 1 is pushed, then "a", and
            // then eq pops "a" first and 1 second.
            for (int i = tokens.size() - 1; i >= 0; i--) {
                Object token = tokens.get(i);
                if (token instanceof Operator) {
                    OperatorHandler handler = operators.get(((Operator) token).name);
                    // An unknown operator stops evaluation at once with an undefined result,
                    // whatever the rest of the expression holds.
                    if (handler == null) {
                        return new EvaluationResult(null);
                    }
                    handler.handle(this, stack, context, evaluationContext);
                } else {
                    stack.push(token);
                }
            }
            // An empty expression leaves an empty stack and so gives undefined; any extra values
            // below the top are ignored.
            Object result = stack.isEmpty() ? null : stack.pop();
            return new EvaluationResult(result);
        } catch (Exception e) {
            Logging.getLogger().warn("Roxx Exception: Failed evaluate expression " + expression, e);
            return new EvaluationResult(null);
        }
    }

    private static final class Operator {
        final String name;

        Operator(String name) {
            this.name = name;
        }
    }

    /**
     * Splits the expression into operators and literal values; parentheses and commas only
     * separate them.
     */
    static List<Object> tokenize(String expression) {
        List<Object> tokens = new ArrayList<>();
        // Stack of open arrays; literals go to the innermost one, so [1, [2]] becomes a list
        // holding 1 and a list holding 2.
        List<List<Object>> arrays = new ArrayList<>();
        int i = 0;
        int n = expression.length();
        while (i < n) {
            char c = expression.charAt(i);
            List<Object> target = arrays.isEmpty() ? tokens : arrays.get(arrays.size() - 1);
            // Parentheses close nothing, because arity comes only from how many values each
            // handler pops, so ')' and ',' are skipped.
            if (Character.isWhitespace(c) || c == ',' || c == ')') {
                i++;
            } else if (c == '[') {
                arrays.add(new ArrayList<>());
                i++;
            } else if (c == ']') {
                // A ']' with no open array throws here, which evaluateExpression reports as
                // undefined.
                List<Object> array = arrays.remove(arrays.size() - 1);
                (arrays.isEmpty() ? tokens : arrays.get(arrays.size() - 1)).add(array);
                i++;
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (i < n && expression.charAt(i) != '"') {
                    // A backslash makes the next character literal, so the text a\"b yields a"b.
                    // An unterminated string runs to the end of the text.
                    if (expression.charAt(i) == '\\' && i + 1 < n) {
                        i++;
                    }
                    sb.append(expression.charAt(i));
                    i++;
                }
                i++;
                target.add(sb.toString());
            } else {
                int start = i;
                // A word runs up to the next bracket, parenthesis, comma, quote or whitespace.
                while (i < n && "(),[]\"".indexOf(expression.charAt(i)) < 0 && !Character.isWhitespace(expression.charAt(i))) {
                    i++;
                }
                String word = expression.substring(start, i);
                // A word directly followed by '(' is an operator, and the '(' is consumed here.
                // With a space before the '(', the word would be read as a number instead and
                // throw.
                if (i < n && expression.charAt(i) == '(') {
                    target.add(new Operator(word));
                    i++;
                } else if ("true".equals(word)) {
                    target.add(Boolean.TRUE);
                } else if ("false".equals(word)) {
                    target.add(Boolean.FALSE);
                } else if ("undefined".equals(word)) {
                    target.add(UNDEFINED);
                } else {
                    // Any other word must be a BigDecimal literal such as -2 or 1.5e3; otherwise a
                    // NumberFormatException ends the evaluation.
                    target.add(new BigDecimal(word));
                }
            }
        }
        return tokens;
    }

    /**
     * Only Boolean.TRUE counts as true; undefined, strings and numbers are all false.
     */
    private static boolean isTrue(Object value) {
        return Boolean.TRUE.equals(value);
    }

    private static int compareNumbers(Object a, Object b) {
        // Compares by value through the text form, so 2.0 and 2 are equal.
        return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    }

    private static boolean isNumber(Object value) {
        return value instanceof BigDecimal;
    }

    /**
     * Numbers compare by value and other values with equals, and UNDEFINED equals only itself.
     */
    private static boolean valuesEqual(Object a, Object b) {
        if (isNumber(a) && isNumber(b)) {
            return compareNumbers(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Each dot-separated part keeps only its leading digits, and an empty or missing part reads as
     * 0. So 1.10 is above 1.9, 1.2 equals 1.2.0, and 3-beta reads as 3.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt("0" + pa[i].replaceAll("\\D.*", "")) : 0;
            int vb = i < pb.length ? Integer.parseInt("0" + pb[i].replaceAll("\\D.*", "")) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    private void addBasicOperators() {
        addOperator("isUndefined", (parser, stack, context, evaluationContext) -> stack.push(stack.pop() == UNDEFINED));
        addOperator("now", (parser, stack, context, evaluationContext) -> stack.push(BigDecimal.valueOf(System.currentTimeMillis())));
        // All arguments are evaluated before the handler runs, so and and or do not short-circuit,
        // and anything other than true counts as false.
        addOperator("and", (parser, stack, context, evaluationContext) -> {
            Object a = stack.pop();
            Object b = stack.pop();
            stack.push(isTrue(a) && isTrue(b));
        });
        addOperator("or", (parser, stack, context, evaluationContext) -> {
            Object a = stack.pop();
            Object b = stack.pop();
            stack.push(isTrue(a) || isTrue(b));
        });
        addOperator("not", (parser, stack, context, evaluationContext) -> stack.push(!isTrue(stack.pop())));
        addOperator("eq", (parser, stack, context, evaluationContext) -> stack.push(valuesEqual(stack.pop(), stack.pop())));
        addOperator("ne", (parser, stack, context, evaluationContext) -> stack.push(!valuesEqual(stack.pop(), stack.pop())));
        // ifThen(cond, then, else) evaluates both branches and keeps one of them.
        addOperator("ifThen", (parser, stack, context, evaluationContext) -> {
            Object condition = stack.pop();
            Object then = stack.pop();
            Object otherwise = stack.pop();
            stack.push(isTrue(condition) ? then : otherwise);
        });
        // inArray(value, list) is false when the second argument is not a list.
        addOperator("inArray", (parser, stack, context, evaluationContext) -> {
            Object value = stack.pop();
            Object array = stack.pop();
            boolean found = false;
            if (array instanceof List) {
                for (Object item : (List<?>) array) {
                    found |= valuesEqual(value, item);
                }
            }
            stack.push(found);
        });
        // lt(a, b) is true when a < b; sign is the required sign of a compared with b, and
        // non-number arguments give false.
        addOperator("lt", numberComparison(-1, false));
        addOperator("lte", numberComparison(-1, true));
        addOperator("gt", numberComparison(1, false));
        addOperator("gte", numberComparison(1, true));
        // match(text, pattern, flags) always pops three values. find lets the pattern match
        // anywhere, and only the flag i turns on case-insensitive matching, so match("Abc", "b",
        // "i") is true.
        addOperator("match", (parser, stack, context, evaluationContext) -> {
            Object text = stack.pop();
            Object pattern = stack.pop();
            Object flags = stack.pop();
            boolean matches = text instanceof String && pattern instanceof String
                    && Pattern.compile((String) pattern, "i".equals(flags) ? Pattern.CASE_INSENSITIVE : 0).matcher((String) text).find();
            stack.push(matches);
        });
        // Sign 0 leaves only the equal case, so semverEq is true just when compareVersions returns
        // 0.
        addOperator("semverEq", versionComparison(0, true));
        // Written out because versionComparison cannot express not-equal; non-string arguments
        // give false.
        addOperator("semverNe", (parser, stack, context, evaluationContext) -> {
            Object a = stack.pop();
            Object b = stack.pop();
            stack.push(a instanceof String && b instanceof String && compareVersions((String) a, (String) b) != 0);
        });
        addOperator("semverLt", versionComparison(-1, false));
        addOperator("semverLte", versionComparison(-1, true));
        addOperator("semverGt", versionComparison(1, false));
        addOperator("semverGte", versionComparison(1, true));
    }

    private static OperatorHandler numberComparison(final int sign, final boolean orEqual) {
        return (parser, stack, context, evaluationContext) -> {
            Object a = stack.pop();
            Object b = stack.pop();
            if (!isNumber(a) || !isNumber(b)) {
                stack.push(false);
                return;
            }
            int cmp = compareNumbers(a, b);
            stack.push(Integer.signum(cmp) == sign || (orEqual && cmp == 0));
        };
    }

    private static OperatorHandler versionComparison(final int sign, final boolean orEqual) {
        return (parser, stack, context, evaluationContext) -> {
            Object a = stack.pop();
            Object b = stack.pop();
            if (!(a instanceof String) || !(b instanceof String)) {
                stack.push(false);
                return;
            }
            int cmp = compareVersions((String) a, (String) b);
            // For semverGte("1.10", "1.9") cmp is 1, which matches sign 1, so the result is true.
            stack.push((sign != 0 && Integer.signum(cmp) == sign) || (orEqual && cmp == 0));
        };
    }
}
