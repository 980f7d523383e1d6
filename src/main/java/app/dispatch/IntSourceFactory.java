/*
 * A span provider that answers only for HighlightSpan. It builds each span from the int fixed at
 * construction.
 */
package app.dispatch;

import java.util.Collections;
import java.util.Set;

import spans.SpanProvider;
import spans.HighlightSpan;

public class IntSourceFactory implements SpanProvider {
	public final int value;
	
	public IntSourceFactory(int value) {
		this.value = value;
	}
	
	@Override
	public Set<Class<?>> getSpanTypes() {
		return Collections.singleton(HighlightSpan.class);
	}
	
	@Override
	public Object createSpan(Class<?> _ignored, Object source) {
		// The requested type and source are ignored, and a new span with the same value is
		// returned on every call.
		return new HighlightSpan(value);
	}
}
