/*
 * ChatIntent with no fields: every instance equals every other, the hash is always 0, and toString
 * reports each id as 0.
 */
package app.util2;

import java.util.Objects;

public final class PostCreateActivityIntent implements ChatIntent {

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PostCreateActivityIntent)) {
			return false;
		}

		Objects.requireNonNull((PostCreateActivityIntent) other);

		return true;
	}

	@Override
	public int hashCode() {
		int result = (int) 0L;
		// With result 0, every term is 0, so the hash is 0.
		return ((result * 31 + result) * 31 + result) * 31 + result;
	}

	@Override
	public String toString() {
		return "PostCreateActivityIntent(currentUserId=0, workspaceId=0, channelId=0, postId=0)";
	}
}
