/*
 * Marker interface that adds no members to ClassDeclaration.
 */
package descriptors;

import declarations.ClassDeclaration;

public interface ClassDescriptorView extends ClassDeclaration {
}
