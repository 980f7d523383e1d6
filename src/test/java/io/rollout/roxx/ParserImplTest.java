/*
 * Evaluates condition strings with a fresh parser that knows two custom properties and checks the
 * results, including the undefined result for bad input. It also checks the percentage hash that
 * experiments use for bucketing.
 */
package io.rollout.roxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.rollout.exceptions.UserSpaceUnhandledErrorInvokerImpl;
import io.rollout.experiments.roxx.ExperimentsExtensions;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.properties.CustomProperty;
import io.rollout.properties.roxx.PropertiesExtensions;
import org.junit.Test;

/** Conditions from a Rollout configuration, as flags evaluate them. */
public class ParserImplTest {

    /**
     * Each call builds its own parser and property set, so no assertion sees another's
     * registrations; extend adds the property operators to the parser.
     */
    private EvaluationResult eval(String expression) {
        ParserImpl parser = new ParserImpl(new UserSpaceUnhandledErrorInvokerImpl());
        CustomPropertiesRepository properties = new CustomPropertiesRepository();
        properties.addCustomProperty(new CustomProperty<>("rox.platform", CustomProperty.Type.STRING, "Android"));
        properties.addCustomProperty(new CustomProperty<>("version_code", CustomProperty.Type.INT, 516));
        new PropertiesExtensions(parser, properties, null).extend();
        return parser.evaluateExpression(expression, null, new EvaluationContext());
    }

    @Test
    public void evaluatesPrefixConditionsOverCustomProperties() {
        // Both parts hold: the platform is Android, and 516 is at least 500.
        assertTrue(eval("and(eq(property(\"rox.platform\"), \"Android\"), gte(property(\"version_code\"), 500))").boolValue());
        assertFalse(eval("lt(property(\"version_code\"), 516)").boolValue());
        // eq(1, 2) is false, so ifThen returns its third argument.
        assertEquals("b", eval("ifThen(eq(1, 2), \"a\", \"b\")").stringValue());
        assertTrue(eval("inArray(\"x\", [\"y\", \"x\"])").boolValue());
        // Versions with different part counts still compare: 10.2.1 counts as at least 10.2.
        assertTrue(eval("semverGte(\"10.2.1\", \"10.2\")").boolValue());
        // an unset property is undefined, not an error
        assertTrue(eval("isUndefined(property(\"email\"))").boolValue());
    }

    @Test
    public void unknownOperatorsAndBrokenExpressionsGiveUndefined() {
        assertTrue(eval("noSuchOperator(1)").isUndefined());
        assertTrue(eval("eq(").isUndefined());
    }

    @Test
    public void percentageBucketsAreStableAndWithinRange() {
        double bucket = ExperimentsExtensions.hashToPercentage("device-1.flag");
        assertTrue(bucket >= 0 && bucket < 1);
        // The same input gives exactly the same bucket, with zero tolerance.
        assertEquals(bucket, ExperimentsExtensions.hashToPercentage("device-1.flag"), 0);
    }
}
