package text.reference;

import app.model.Reference;

/**
 * Generates plain, human-readable text for references.
 */
public final class PlainReferenceText implements TextReferenceMapper
{
    @Override
    public String map(Reference ref)
    {
        // Type prefix followed by name, as ReferenceSpanFactory uses for span text.
        return ref.type.prefix + ref.name;
    }
}
