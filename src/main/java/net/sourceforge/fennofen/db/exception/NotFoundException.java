/*
 * A PersistException subtype that only passes its message to the parent constructor.
 */
package net.sourceforge.fennofen.db.exception;

public class NotFoundException extends PersistException {
    private static final long serialVersionUID = 7330170847947802989L;

    public NotFoundException(String message) {
        super(message);
    }
}
