/*
 * An unchecked exception, since it extends RuntimeException, carrying only a message.
 */
package net.sourceforge.fennofen.db.exception;

public class NotLoginException extends RuntimeException {
    private static final long serialVersionUID = 7330170847947802989L;

    public NotLoginException(String message) {
        super(message);
    }
}
