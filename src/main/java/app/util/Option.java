package app.util;

import app.permission.PermissionRules;

/** The permission rules under the name a feed row carries them by (handed on to the post menu). */
public interface Option<T> extends PermissionRules<T> {
}
