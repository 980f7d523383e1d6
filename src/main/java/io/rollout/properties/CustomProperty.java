/*
 * Pairs a property name and a declared Type with a Generator that computes the value each time
 * getValue is called. The fixed-value constructor wraps its value in a generator that ignores the
 * context.
 */
package io.rollout.properties;

import io.rollout.context.Context;

/**
 * A named value that conditions read through the property operator; a generator works the value
 * out from the evaluation's context.
 */
public class CustomProperty<T> {

    public enum Type {
        STRING("string"),
        BOOL("bool"),
        INT("int"),
        DOUBLE("double"),
        SEMVER("semver"),
        DATETIME("datetime");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Returns the lower-case wire name, which URLBuilder sends as a property's type in
            // custom_properties.
            return type;
        }
    }

    public interface Generator<T> {
        T generate(Context context);
    }

    private final String name;
    private final Type type;
    private final Generator<T> generator;

    public CustomProperty(String name, Type type, final T value) {
        this(name, type, context -> value);
    }

    public CustomProperty(String name, Type type, Generator<T> generator) {
        this.name = name;
        this.type = type;
        this.generator = generator;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public T getValue(Context context) {
        // The generator runs again on every call, so a generator may return a different value for
        // each context.
        return generator.generate(context);
    }
}
