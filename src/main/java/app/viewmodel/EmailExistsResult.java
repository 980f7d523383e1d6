/*
 * Value object for an email lookup that holds the email and whether it exists and is verified,
 * with field-by-field equality and a hash built from the same three fields.
 */
package app.viewmodel;

public final class EmailExistsResult {
	public final boolean exists;

	public final boolean isVerified;

	public final String email;

	public EmailExistsResult(String email, boolean exists, boolean isVerified) {
		this.email = email;
		this.exists = exists;
		this.isVerified = isVerified;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof EmailExistsResult)) return false;

		EmailExistsResult that = (EmailExistsResult) o;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(email, that.email)) return false;
		if (exists != that.exists) return false;
		return isVerified == that.isVerified;
	}

	@Override
	public int hashCode() {
		// Calls email.hashCode() directly, so hashing needs a non-null email, although equals
		// accepts null through areEqual.
		int result = email.hashCode();
		result = 31 * result + (exists ? 1 : 0);
		result = 31 * result + (isVerified ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "EmailExistsResult(email=" + email + ", exists=" + exists + ", isVerified=" + isVerified + ')';
	}
}
