/*
 * Pairs a field name with a map of properties keyed by class. Equality and hash come from both
 * parts, and of(name) gives a descriptor with no properties.
 */
package app.descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor
{
    public final Map<Class<?>, Object> properties;
    public final String name;

    public static FieldDescriptor of(final String name)
    {
        // Collections.emptyMap() cannot be changed, so a descriptor made here can never gain
        // properties through its map.
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public FieldDescriptor(final String name, final Map<Class<?>, Object> properties)
    {
        this.name = name;
        this.properties = properties;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof FieldDescriptor))
        {
            return false;
        }
        final FieldDescriptor that = (FieldDescriptor)obj;
        // The constructor does not check for null, so a null name or map makes equals throw
        // NullPointerException.
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public int hashCode()
    {
        // This matches equals, because equal names and equal maps give equal hashes: the name's
        // hash times 31 plus the map's hash.
        return name.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString()
    {
        // Only the property values are printed, not their class keys.
        return new StringBuilder("FieldDescriptor{name=").append(name).append(", properties=")
                .append(properties.values()).append("}").toString();
    }
}
