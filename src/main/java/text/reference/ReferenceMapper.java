/*
 * Generic contract that turns a Reference into a value of type R.
 */
package text.reference;

import app.model.Reference;

public interface ReferenceMapper<R>
{
    R map(Reference ref);
}
