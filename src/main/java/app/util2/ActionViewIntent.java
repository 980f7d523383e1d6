/*
 * Wraps one Uri as a ChatIntent value whose equality, hash and text form all come from that Uri
 * alone, so two instances holding equal Uris count as the same intent.
 */
package app.util2;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class ActionViewIntent implements ChatIntent {
	public final Uri uri;

	public ActionViewIntent(Uri uri) {
		this.uri = uri;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ActionViewIntent)) {
			return false;
		}
		ActionViewIntent actionViewIntent = (ActionViewIntent) other;
		// areEqual compares with equals and also treats two null uris as equal.
		if (!Intrinsics.areEqual((Object) this.uri, (Object) actionViewIntent.uri)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return this.uri.hashCode();
	}

	@Override
	public String toString() {
		return new StringBuilder("ActionViewIntent(uri=").append(this.uri).append(')').toString();
	}
}
