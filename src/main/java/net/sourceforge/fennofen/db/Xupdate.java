/*
 * Applies an optimistic-locked replace to a container element. execute looks among the container's
 * child elements for the one whose id and version attributes both equal those of the held ebean,
 * raises ebean's version, and puts ebean in that child's place. When nothing matches it raises
 * OptimisticLockException, so a stale version cannot overwrite a newer one. The Xbean constructor
 * turns a bean into an ElementBean and keeps the bean's class name for the error message.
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

@Element
public class Xupdate extends EmptyElement implements Xecutor {
    @Element
    private String xClazz;

    @RawXml
    private ElementBean ebean;

    public Xupdate() {
        super();
    }

    public Xupdate(Xbean xbean) {
        this.ebean = FennoFenUtils.bean2Element(xbean);
        this.xClazz = xbean.getClass().getName();
    }

    /**
     * xClazz stays null here, so a failure message names the class as null.
     */
    public Xupdate(ElementBean ebean) {
        super();
        this.ebean = ebean;
    }

    @Override
    public ElementBean execute(ElementBean elementBean) throws PersistException {
        List<ElementBean> ebeanList = elementBean.getElements();
        AttributeBean xId = ebean.getAttribute(Constants.X_ID);
        AttributeBean xVersion = ebean.getAttribute(Constants.X_VERSION);
        // An absent or empty version attribute counts as 0; a non-numeric one makes parseInt throw
        // NumberFormatException.
        Integer version = 0;
        if (xVersion != null && StringUtils.isNotEmpty(xVersion.getValue())) {
            version = Integer.parseInt(xVersion.getValue());
        }
        int index = -1;
        for (int i = 0; i < ebeanList.size(); i++) {
            ElementBean e = ebeanList.get(i);
            AttributeBean idAttr = e.getAttribute(Constants.X_ID);
            AttributeBean versionAttr = e.getAttribute(Constants.X_VERSION);

            // ObjectUtils.equals treats two missing version attributes as equal, so an unversioned
            // ebean matches an unversioned child.
            if (xId.equals(idAttr)
                    && ObjectUtils.equals(xVersion, versionAttr)) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            // Example: a matched version "3" becomes "4"; a version of 0 or none becomes a fresh
            // attribute "1".
            if (version > 0) {
                version = version + 1;
                xVersion.setValue(version.toString());
            } else {
                xVersion = new AttributeBean(Constants.X_VERSION, "1");
            }
            ebean.setAttribute(xVersion);
            ebeanList.set(index, ebean);
            return elementBean;
        } else {
            throw new OptimisticLockException("Fail to udpate " + xClazz + " id: " + xId.getValue() + " version: " + version);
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
