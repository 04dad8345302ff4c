/*
 * Base class for stored records. It holds the id, version and bucket that are written as XML
 * attributes, and it forwards save, load, add, update and delete to the Xession it holds. A bean
 * is bound to its session by add, load or setXession; a session's find also binds each bean it
 * returns. update, delete and save on a stored bean need that binding to exist first. Equality and
 * hashing use only id and version, so two copies of one record at the same version compare equal.
 */
package net.sourceforge.fennofen.db;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.convertor.annotation.String2Integer;
import net.sourceforge.fennofen.db.exception.NotFoundException;
import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.db.filter.Criteria;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

@Element(name = "xbean")
public class Xbean {

    private static final Logger logger = Logger.getLogger(Xbean.class);

    private Xession xession;

    @Attribute
    protected String xid;

    @Attribute
    @String2Integer
    protected Integer xversion;

    @Attribute
    @String2Integer
    protected Integer xbucket;

    /**
     * A non-null id marks a record already stored, so it is updated; otherwise it is added through
     * the held session, which must already be set.
     */
    public void save() {
        if (xid != null) update();
        else add(xession);
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public Integer getXversion() {
        return xversion;
    }

    public void setXversion(Integer xversion) {
        this.xversion = xversion;
    }

    public Integer getXbucket() {
        return xbucket;
    }

    public void setXbucket(Integer xbucket) {
        this.xbucket = xbucket;
    }

    public final void setXession(Xession xession) {
        this.xession = xession;
    }

    /**
     * Copies the first matching bean's properties into this instance and binds it to the session.
     * If nothing matches, it throws NotFoundException with the criteria text; copy errors are only
     * logged.
     */
    public void load(Xession xession, Criteria criteria) throws NotFoundException {
        ResultList<? extends Xbean> xbeans = xession.find(this.getClass(), criteria);
        Xbean x = xbeans.getFirst();
        if (x != null) {
            try {
                PropertyUtils.copyProperties(this, x);
                setXession(xession);
            } catch (Exception e) {
                logger.error("", e);
            }

        } else throw new NotFoundException(criteria.toString());
    }

    /**
     * The session is kept only after xession.add returns, so a failed add leaves this bean
     * unbound.
     */
    public void add(Xession xession) throws PersistException {
        xession.add(this);
        this.xession = xession;
    }

    public void update() throws PersistException {
        xession.update(this);
    }

    public void delete() throws PersistException {
        xession.delete(this);
    }

    /**
     * Built from id and version only, to agree with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((xid == null) ? 0 : xid.hashCode());
        result = prime * result + ((xversion == null) ? 0 : xversion.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Xbean other = (Xbean) obj;
        if (xid == null) {
            if (other.xid != null) return false;
        } else if (!xid.equals(other.xid)) return false;
        if (xversion == null) {
            if (other.xversion != null) return false;
        } else if (!xversion.equals(other.xversion)) return false;
        return true;
    }

}
