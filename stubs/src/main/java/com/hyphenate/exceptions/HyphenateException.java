/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.exceptions;

/**
 * A chat call that could not be done, e.g. a contact call while no user is logged in.
 */
public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
