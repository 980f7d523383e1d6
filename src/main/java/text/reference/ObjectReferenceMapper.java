package text.reference;

/**
 * Maps Reference objects to any type of object.
 */
public interface ObjectReferenceMapper extends ReferenceMapper<Object>
{
}
