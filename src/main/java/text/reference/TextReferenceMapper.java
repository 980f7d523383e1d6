package text.reference;

/**
 * Maps Reference objects to String representations.
 */
public interface TextReferenceMapper extends ReferenceMapper<String>
{
}
