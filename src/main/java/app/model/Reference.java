/*
 * Value triple of link type, name and id that points at an item of one LinkType. Equality covers
 * all three fields.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class Reference {
    public final LinkType type;
    public final String name;
    public final long id;

    public Reference(LinkType linkType, String string,
            long l) {
        this.type = linkType;
        this.name = string;
        this.id = l;
    }

    /**
     * Takes the id from the link type itself and uses an empty name; for example, LinkType.CHANNEL
     * gives id 0 and USER gives id 2.
     */
    public Reference(LinkType linkType) {
        long l = linkType.id;
        this.type = linkType;
        this.name = "";
        this.id = l;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Reference)) {
            return false;
        }
        Reference reference = (Reference) object;
        if (this.type != reference.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, reference.name)) {
            return false;
        }
        return this.id == reference.id;
    }

    @Override
    public int hashCode() {
        // Type and name are dereferenced here, so both must be non-null. An enum's hashCode is its
        // identity hash, so this value can differ between runs.
        int n = this.type.hashCode() * 31;
        int n2 = (n + this.name.hashCode()) * 31;
        long l = this.id;
        return n2 + (int) (l ^ l >>> 32);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Reference(type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", id=");
        stringBuilder.append(this.id);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
