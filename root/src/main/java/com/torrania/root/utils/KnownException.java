/*
 * Checked exception carrying only a message, which SpringUtil throws when a remote call fails.
 */
package com.torrania.root.utils;

public class KnownException extends Exception {

    public KnownException(String message) {
        super(message);
    }
}
