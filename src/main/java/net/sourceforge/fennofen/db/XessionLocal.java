/*
 * A session that caches each class's record elements and queues changes until commit. load fetches
 * a class's root from the store once and keeps its child list, and get turns those elements into
 * beans bound to this session. add, update and delete check the bean against a list from get and
 * queue the matching operation in an Xecutors. commit runs the queue against the store; both
 * commit and rollback then clear the queue and the cache, so the next read reloads from the store.
 */
package net.sourceforge.fennofen.db;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.fennofen.db.exception.OptimisticLockException;
import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.db.filter.Criteria;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.utils.FennoFenUtils;

import org.apache.log4j.Logger;

public class XessionLocal implements Xession {

    private static Logger logger = Logger.getLogger(XessionLocal.class);
    private XbeanDB db;
    /**
     * Maps a class name to the child elements of that class's loaded root. It is filled on the
     * first read and emptied by evict.
     */
    private Map<String, List<ElementBean>> instances = new HashMap<String, List<ElementBean>>();
    private Xecutors executors;

    /**
     * Set when the session is created; after that it changes only through the setter.
     */
    private Date lastConnectTime;

    /**
     * Package-private, so sessions come from a store's getXession.
     */
    XessionLocal(XbeanDB db) {
        this.db = db;
        lastConnectTime = new Date();
        executors = new Xecutors();
    }

    private ElementBean loadElementBeanInstance(String className) {
        return db.load(className);
    }

    private List<ElementBean> load(String className) {
        List<ElementBean> ebeans = instances.get(className);
        if (ebeans == null) {
            ElementBean eb = loadElementBeanInstance(className);
            // A null root from the store becomes PersistException, so the cache never holds a
            // missing list.
            if (eb == null) throw new PersistException("Fail to load " + className);
            ebeans = eb.getElements();
            instances.put(className, ebeans);
        }
        return ebeans;
    }

    @SuppressWarnings("unchecked")
    private <T extends Xbean> ResultList<T> get(Class<T> clazz) {
        List<ElementBean> ebeans = load(clazz.getName());
        ResultList<T> result = new ResultList<T>();
        try {

            for (ElementBean ebean : ebeans) {
                // Every call builds new bean instances from the cached elements and binds each to
                // this session, so save, update and delete on found beans go back through it.
                T x = FennoFenUtils.element2Bean(ebean, clazz);
                x.setXession(this);
                result.add(x);
            }

        } catch (Exception e) {
            logger.error("", e);
            throw new PersistException(e);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see net.sourceforge.fennofen.db.Xession#find(java.lang.Class,
     * net.sourceforge.fennofen.db.filter.Criteria)
     */
    @Override
    public <T extends Xbean> ResultList<T> find(Class<T> clazz, Criteria<T> criteria) {
        // With null criteria, every record of the class is returned; the result is always a new
        // ResultList.
        List<T> xbeans = get(clazz);
        if (criteria != null) {
            xbeans = criteria.lookup(xbeans).getResult();
        }
        ResultList<T> result = new ResultList<T>();
        result.addAll(xbeans);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.sourceforge.fennofen.db.Xession#add(net.sourceforge.fennofen.db.
     * Xbean)
     */
    @Override
    public void add(Xbean xbean) throws PersistException {

        List<Xbean> xbeans = (List<Xbean>) get(xbean.getClass());

        synchronized (xbeans) {

            xbeans.add(xbean);
            // Only the queued Xadd reaches the store, at commit, where it gets its id and version.
            executors.add(xbean);
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * net.sourceforge.fennofen.db.Xession#update(net.sourceforge.fennofen.db
     * .Xbean)
     */
    @Override
    public void update(Xbean xbean) throws PersistException {

        List<Xbean> xbeans = (List<Xbean>) get(xbean.getClass());

        synchronized (xbeans) {
            int index = -1;
            for (int i = 0; i < xbeans.size(); i++) {
                Xbean x = xbeans.get(i);
                // Matches by id only, and every cached record must have an id. The version is
                // checked at commit inside the queued operation.
                if (x.getXid().equals(xbean.getXid())) {
                    index = i;
                    break;
                }
            }

            if (index > -1) {
                xbeans.set(index, xbean);
                executors.update(xbean);
            } else {
                // An unknown id fails at once instead of at commit.
                throw new PersistException("Record not found " + xbeans.getClass().getName() + " id: "
                        + xbean.getXid());
            }

        }
    }

    /*
     * (non-Javadoc)
     * @see
     * net.sourceforge.fennofen.db.Xession#delete(net.sourceforge.fennofen.db
     * .Xbean)
     */
    @Override
    public void delete(Xbean xbean) throws PersistException {

        List<? extends Xbean> xbeans = get(xbean.getClass());
        synchronized (xbeans) {

            int index = -1;
            for (int i = 0; i < xbeans.size(); i++) {
                Xbean x = xbeans.get(i);
                if (x.getXid().equals(xbean.getXid())) {
                    index = i;
                    break;
                }
            }

            if (index > -1) {
                xbeans.remove(index);
                executors.delete(xbean);
            } else {
                // Unlike update, a missing id here raises OptimisticLockException.
                throw new OptimisticLockException("Record not found " + xbeans.getClass().getName() + " id: "
                        + xbean.getXid());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see net.sourceforge.fennofen.db.Xession#commit()
     */
    @Override
    public synchronized void commit() throws PersistException {
        // If execute throws, clear and evict are skipped, so the queue and cache stay as they were
        // for a retry or a rollback.
        executors.execute(db);

        executors.clear();
        // Dropping every cached class makes later reads see the store's state after the write.
        evict(null);
    }

    /*
     * (non-Javadoc)
     * @see net.sourceforge.fennofen.db.Xession#rollback()
     */
    @Override
    public synchronized void rollback() throws PersistException {
        executors.clear();
        evict(null);
    }

    /*
     * (non-Javadoc)
     * @see
     * net.sourceforge.fennofen.db.Xession#evict(java.lang.Class)
     */
    @Override
    public synchronized void evict(Class<? extends Xbean> clazz) throws PersistException {
        // A null class clears every cached class; otherwise only that class is reloaded on its
        // next read.
        if (clazz != null) instances.remove(clazz.getName());
        else instances.clear();
    }

    public Date getLastConnectTime() {
        return lastConnectTime;
    }

    public void setLastConnectTime(Date lastConnectTime) {
        this.lastConnectTime = lastConnectTime;
    }

}
