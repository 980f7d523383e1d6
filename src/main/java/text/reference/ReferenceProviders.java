/*
 * Supplies one mapper that produces strings and one that produces arbitrary objects for
 * references.
 */
package text.reference;

public interface ReferenceProviders
{
    TextReferenceMapper getTextMapper();

    ObjectReferenceMapper getObjectMapper();
}
