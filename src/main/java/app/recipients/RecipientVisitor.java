/*
 * Single-method callback that receives recipients as Reference values.
 */
package app.recipients;

import app.model.Reference;

public interface RecipientVisitor {

    /**
     * Accept recipient
     */
    void accept(Reference recipient);


}
