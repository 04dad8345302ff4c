/*
 * PersistException subtype Xupdate.execute throws when no child matches both id and version.
 */
package net.sourceforge.fennofen.db.exception;

public class OptimisticLockException extends PersistException {
    private static final long serialVersionUID = 7330170847947802989L;

    public OptimisticLockException(String message) {
        super(message);
    }
}
