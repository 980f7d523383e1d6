/*
 * Builds a property descriptor for a class member from its proto declarations, with an empty
 * annotation set.
 */
package descriptors;

import annotations.AnnotationSet;
import declarations.CallableDescriptor;
import declarations.ClassDeclaration;
import declarations.MemberDeclaration;
import declarations.NamedDeclaration;

public final class ClassMemberScope extends PropertyDescriptorBase {
    public ClassMemberScope(ClassDeclaration ownerDescriptor, MemberDeclaration classProto, MemberDeclaration companionProto, NamedDeclaration nameProvider) {
        // Modality, visibility and source come from classProto, the name comes from nameProvider,
        // and the flag is true whenever a companion proto is given.
        super(ownerDescriptor, AnnotationSet.Defaults.EMPTY, classProto.getModality(), classProto.getVisibility(), companionProto != null,
                nameProvider.getName(), classProto.getSource(), null, CallableDescriptor.Kind.DECLARATION, false, null);
    }
}
