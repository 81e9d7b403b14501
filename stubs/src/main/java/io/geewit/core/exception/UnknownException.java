// Stand-in for the io.geewit UnknownException: a plain unchecked exception.
package io.geewit.core.exception;

public class UnknownException extends RuntimeException {

    public UnknownException(String message) {
        super(message);
    }
}
