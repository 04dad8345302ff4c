/*
 * Queues add, update and delete operations for beans and applies them to a store in one pass.
 * execute groups the queue by class name and loads each class's root once. It then runs that
 * class's operations on the root in queue order, and writes every root back only after all classes
 * have been processed. A failing operation therefore stops the batch before anything is written,
 * but a failed write can leave earlier classes already saved.
 */
package net.sourceforge.fennofen.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.Elements;
import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.models.ElementBean;

import org.apache.log4j.Logger;

@Element
public class Xecutors {

    private static final Logger logger = Logger.getLogger(Xecutors.class);

    @Elements(name = "executor", classInfo = true)
    public List<Xecutor> executors = new ArrayList<Xecutor>();

    public synchronized Xecutors add(Xbean xbean) {
        executors.add(new Xadd(xbean));
        return this;
    }

    public synchronized Xecutors update(Xbean xbean) {
        executors.add(new Xupdate(xbean));
        return this;
    }

    public synchronized Xecutors delete(Xbean xbean) {
        executors.add(new Xdelete(xbean));
        return this;
    }

    /**
     * @param db
     * @throws PersistException
     */
    public synchronized Xecutors execute(XbeanDB db) throws PersistException {
        // LinkedHashMap keeps classes in the order their first operation was queued, which is also
        // the order they are written.
        Map<String, List<Xecutor>> es = new LinkedHashMap<String, List<Xecutor>>();
        for (Xecutor executor : executors) {
            String clazz = executor.getxClazz();
            List<Xecutor> xecutors = es.get(clazz);
            if (xecutors == null) {
                xecutors = new ArrayList<Xecutor>();
                es.put(clazz, xecutors);
            }
            xecutors.add(executor);
        }

        Map<String, ElementBean> xmlMap = new LinkedHashMap<String, ElementBean>();
        for (String className : es.keySet()) {
            ElementBean ebean = db.load(className);
            // A store returns null on read errors, and that aborts the whole batch here before any
            // write.
            if (ebean == null) throw new PersistException("Fail to load " + className);
            for (Xecutor executor : es.get(className)) {
                ebean = executor.execute(ebean);
            }
            xmlMap.put(className, ebean);
        }

        for (String className : xmlMap.keySet()) {
            try {
                Class<?> clazz = Class.forName(className);
                // Writes for one class are serialised on its Class object within this JVM. The
                // class must be loadable, or the failure is wrapped in PersistException.
                synchronized (clazz) {
                    db.persist(xmlMap.get(className), className);
                }
            } catch (Exception e) {
                logger.error("", e);
                throw new PersistException(e);
            }
        }

        return this;
    }

    /**
     * execute leaves the queue intact; callers such as XessionLocal.commit empty it afterwards.
     */
    public synchronized Xecutors clear() {
        executors.clear();
        return this;
    }

    public List<Xecutor> getExecutors() {
        return executors;
    }

    public void setExecutors(List<Xecutor> executors) {
        this.executors = executors;
    }

}
