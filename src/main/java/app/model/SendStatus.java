/*
 * Four send states; VALUES holds values() once, since values() copies its array on every call.
 */
package app.model;

public enum SendStatus {
    SENDING,
    WAITING,
    SYNCED,
    FAIL;

    public static final SendStatus[] VALUES = values();
}
