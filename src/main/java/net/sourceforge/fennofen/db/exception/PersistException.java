/*
 * Unchecked exception for store failures, built either from a message or around an underlying
 * cause.
 */
package net.sourceforge.fennofen.db.exception;

/**
 * Unchecked failure of a store operation.
 */
public class PersistException extends RuntimeException {
    private static final long serialVersionUID = -3514629581286451797L;

    public PersistException(String message) {
        super(message);
    }

    public PersistException(Throwable cause) {
        super(cause);
    }
}
