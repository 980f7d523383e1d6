/*
 * Checked exception with no message, cause or fields; only its type carries meaning.
 */
package com.zallano.api;

public class SessionException extends Exception {}
