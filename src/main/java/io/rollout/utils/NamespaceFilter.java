package io.rollout.utils;

/**
 * A flag belongs to a namespace when its name is the namespace, a dot and the short name; the
 * empty namespace holds the names without a dot.
 */
public class NamespaceFilter {
    public boolean isEntityInNamespace(String namespace, String entityName) {
        int dot = entityName.lastIndexOf('.');
        String entityNamespace = dot < 0 ? "" : entityName.substring(0, dot);
        return entityNamespace.equals(namespace);
    }
}
