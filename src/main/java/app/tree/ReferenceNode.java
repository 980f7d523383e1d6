/*
 * A commonmark Link node that carries a Reference instead of a destination and title, both of
 * which are passed as null. Its toString prints only the reference.
 */
package app.tree;

import app.model.Reference;

import org.commonmark.node.Link;

public final class ReferenceNode extends Link {
    public final Reference reference;

    public ReferenceNode(Reference reference) {
        super(null, null);
        this.reference = reference;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ReferenceNode(reference=");
        builder.append(this.reference);
        builder.append(')');
        return builder.toString();
    }
}
