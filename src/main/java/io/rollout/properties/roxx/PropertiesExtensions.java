/*
 * Registers the property operator on a Parser, so extend must be called before evaluating
 * expressions that use it. During evaluation the handler pops the property name and looks it up in
 * the repository. It falls back to the dynamic rule only when no custom property has that name,
 * and it pushes the result in the form that the parser's operators compare.
 */
package io.rollout.properties.roxx;

import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.properties.CustomProperty;
import io.rollout.properties.DynamicPropertyRule;
import io.rollout.roxx.Parser;
import io.rollout.roxx.ParserImpl;
import java.math.BigDecimal;

/**
 * Adds the property operator: the value of the named custom property (numbers as BigDecimal), else
 * the dynamic rule's value, else undefined.
 */
public class PropertiesExtensions {
    private final Parser parser;
    private final CustomPropertiesRepository repository;
    private final DynamicPropertyRule dynamicPropertyRule;

    public PropertiesExtensions(Parser parser, CustomPropertiesRepository repository, DynamicPropertyRule dynamicPropertyRule) {
        this.parser = parser;
        this.repository = repository;
        this.dynamicPropertyRule = dynamicPropertyRule;
    }

    public void extend() {
        parser.addOperator("property", (parser, stack, context, evaluationContext) -> {
            // A name that is not a string makes this cast throw, which evaluateExpression turns
            // into an undefined result.
            String name = (String) stack.pop();
            CustomProperty<?> property = repository.getCustomProperty(name);
            Object value = null;
            if (property != null) {
                value = property.getValue(context);
            } else if (dynamicPropertyRule != null) {
                value = dynamicPropertyRule.invoke(name, context);
            }
            // Numbers from INT or DOUBLE properties become BigDecimal through toString, so Integer
            // 3 becomes 3, because the parser's numeric operators accept only BigDecimal. A String
            // from an INT property is parsed, so "42" becomes 42 and a non-numeric string throws.
            // Values from the dynamic rule are pushed unchanged.
            if (value == null) {
                stack.push(ParserImpl.UNDEFINED);
            } else if (value instanceof Number && property != null
                    && (property.getType() == CustomProperty.Type.INT || property.getType() == CustomProperty.Type.DOUBLE)) {
                stack.push(new BigDecimal(value.toString()));
            } else if (value instanceof String && property != null && property.getType() == CustomProperty.Type.INT) {
                stack.push(new BigDecimal((String) value));
            } else {
                stack.push(value);
            }
        });
    }
}
