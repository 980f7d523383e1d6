package app.tree;

import app.model.Reference;

import lo.o_2;

/**
 * Tree node that carries one Reference. Both values passed to the parent are null, and toString
 * shows only the reference.
 */
public final class ReferenceNode extends o_2 {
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
