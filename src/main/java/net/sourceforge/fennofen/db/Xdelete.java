/*
 * Queues the removal of one record from a class's stored root element. execute looks for the child
 * whose id and version attributes both equal those on the held element and removes it. If the
 * stored record's version has moved on since the bean was read, nothing is removed and an
 * OptimisticLockException is thrown instead.
 */
package net.sourceforge.fennofen.db;

import java.util.List;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.RawXml;
import net.sourceforge.fennofen.db.exception.OptimisticLockException;
import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.models.AttributeBean;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.models.EmptyElement;
import net.sourceforge.fennofen.utils.FennoFenUtils;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * delete the xbean
 */

@Element(name = "delete")
public class Xdelete extends EmptyElement implements Xecutor {
    @Element
    private String xClazz;
    @RawXml
    private ElementBean ebean;

    public Xdelete() {
    }

    public Xdelete(Xbean xbean) {
        this.ebean = FennoFenUtils.bean2Element(xbean);
        this.xClazz = xbean.getClass().getName();
    }

    public Xdelete(ElementBean ebean) {
        this.ebean = ebean;
    }

    @Override
    public ElementBean execute(ElementBean elementBean) throws PersistException {

        List<ElementBean> ebeanList = elementBean.getElements();

        // The held element must carry an id attribute, because the match below calls equals on it.
        AttributeBean xId = ebean.getAttribute(Constants.X_ID);
        AttributeBean xVersion = ebean.getAttribute(Constants.X_VERSION);
        Integer version = 0;
        // A missing or empty version stays 0 and appears only in the error text; the match
        // compares the attribute objects themselves.
        if (xVersion != null && StringUtils.isNotEmpty(xVersion.getValue())) version = Integer.parseInt(xVersion
                .getValue());

        int index = -1;
        for (int i = 0; i < ebeanList.size(); i++) {
            ElementBean e = ebeanList.get(i);
            AttributeBean idAttr = e.getAttribute(Constants.X_ID);
            AttributeBean versionAttr = e.getAttribute(Constants.X_VERSION);

            // For example, held id a1 at version 2 removes a stored a1 at version 2 but not a1 at
            // version 3. ObjectUtils.equals lets two absent versions match.
            if (xId.equals(idAttr) && ObjectUtils.equals(xVersion, versionAttr)) {
                index = i;
                break;
            }
        }

        // Only the first matching child is removed, and the same root is returned for the next
        // executor.
        if (index > -1) {
            ebeanList.remove(index);
            return elementBean;
        } else {
            throw new OptimisticLockException("Fail to delete " + xClazz + " id: " + xId + " version: " + version);
        }
    }

    @Override
    public String getxClazz() {
        return xClazz;
    }

    @Override
    public ElementBean getEbean() {
        return ebean;
    }

    public void setxClazz(String xClazz) {
        this.xClazz = xClazz;
    }

    public void setEbean(ElementBean ebean) {
        this.ebean = ebean;
    }

}
