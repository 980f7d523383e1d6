/*
 * Row model with two nested kinds: Content holding one item of any type, and Header holding a
 * non-null title string.
 */
package app.util2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewState<T> {
	public ViewState() {
	}

	/**
	 * Both subclasses call this constructor with null; it does the same as the no-argument one.
	 */
	public ViewState(DefaultConstructorMarker marker) {
	}

	public static final class Content<T> extends app.util2.ViewState<T> {
		public final T item;

		public Content(T value) {
			super(null);
			this.item = value;
		}
	}

	public static final class Header<T> extends app.util2.ViewState<T> {

		public final String header;

		public Header(String header) {
			super(null);
			Intrinsics.checkNotNullParameter(header, "header");
			this.header = header;
		}
	}
}
