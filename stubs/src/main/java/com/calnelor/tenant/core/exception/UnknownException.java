// Stand-in for the com.calnelor tenant UnknownException: a plain unchecked exception.
package com.calnelor.tenant.core.exception;

public class UnknownException extends RuntimeException {

    public UnknownException(String message) {
        super(message);
    }
}
