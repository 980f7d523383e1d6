/*
 * Wraps an Address as a ChatIntent value. equals compares addresses null-safely through areEqual,
 * hashCode is the address's hash, and toString prints the address inside
 * "RouterActivityIntent(...)". Instances with equal addresses are therefore interchangeable in
 * sets and maps.
 */
package app.util2;

import app.model.Address;

public final class RouterActivityIntent implements ChatIntent {
    public final Address address;

    public RouterActivityIntent(Address address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouterActivityIntent)) {
            return false;
        }
        RouterActivityIntent it = (RouterActivityIntent) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.address, it.address)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.address.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RouterActivityIntent(address=");
        sb.append(this.address);
        sb.append(')');
        return sb.toString();
    }
}
