/*
 * Session contract over a store: find returns beans of a class filtered by criteria, add, update
 * and delete queue changes, commit applies them, rollback drops them, and evict forgets cached
 * records.
 */
package net.sourceforge.fennofen.db;

import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.db.filter.Criteria;

public interface Xession {
    public abstract <T extends Xbean> ResultList<T> find(Class<T> clazz, Criteria<T> criteria);

    public abstract void add(Xbean xbean) throws PersistException;

    public abstract void update(Xbean xbean) throws PersistException;

    public abstract void delete(Xbean xbean) throws PersistException;

    public abstract void commit() throws PersistException;

    public abstract void rollback() throws PersistException;

    public abstract void evict(Class<? extends Xbean> clazz) throws PersistException;
}
