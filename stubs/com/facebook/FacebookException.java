/*
 * Stand-in for the Facebook SDK's FacebookException: a plain unchecked exception.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String a_Message) {
        super(a_Message);
    }
}
