/*
 * Outcome holder with two cases: Success wraps a payload of type T and Failure wraps an ApiError.
 * A Success is never equal to a Failure, because each equals first checks its own class.
 */
package app.events;

import app.model.ApiError;
import kotlin.jvm.internal.Intrinsics;

public interface Result<T> {

	final class Success<T> implements Result<T> {
		public final T payload;

		public Success(T payload) {
			this.payload = payload;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Success)) return false;

			Success<?> success = (Success<?>) o;
			return Intrinsics.areEqual(payload, success.payload);
		}

		@Override
		public int hashCode() {
			// equals accepts a null payload through Intrinsics.areEqual, but this line calls
			// payload.hashCode() directly and so needs a non-null payload.
			return payload.hashCode();
		}

		@Override
		public String toString() {
			return "Success(payload=" + payload + ')';
		}
	}

	final class Failure<T> implements Result<T> {
		public final ApiError error;

		public Failure(ApiError error) {
			this.error = error;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Failure)) return false;

			Failure failure = (Failure) o;
			return Intrinsics.areEqual(error, failure.error);
		}

		@Override
		public int hashCode() {
			return error.hashCode();
		}

		@Override
		public String toString() {
			return "Failure(error=" + error + ')';
		}
	}

}
