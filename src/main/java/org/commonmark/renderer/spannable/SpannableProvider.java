/*
 * Creates spans of the classes it declares, from the writer's span data.
 */
package org.commonmark.renderer.spannable;

import java.util.Set;

public interface SpannableProvider {

    Set<Class<?>> getSpanTypes();

    Object createSpan(Class<?> spanClass, Object spanData);

}
