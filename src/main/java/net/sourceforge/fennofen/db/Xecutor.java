/*
 * One queued change: it rewrites a class's root element and reports its target class name and the
 * element it carries.
 */
package net.sourceforge.fennofen.db;

import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.models.ElementBean;

public interface Xecutor {
    public ElementBean execute(ElementBean ebeans) throws PersistException;

    public String getxClazz();

    public ElementBean getEbean();
}
