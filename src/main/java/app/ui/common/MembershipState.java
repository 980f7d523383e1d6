/*
 * Enumerates exactly two membership states, so code switching on it has only these cases.
 */
package app.ui.common;

public enum MembershipState {
    NOT_JOINED, ARCHIVED
}
