/*
 * Queues the insertion of one record into a class's stored root element. When it is built from an
 * Xbean, it converts the bean to an element and takes the bean's class name as its target. execute
 * later stamps a fresh id and version 1 onto the held element and appends it to the children of
 * the root it is given.
 */
package net.sourceforge.fennofen.db;

import java.util.List;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.RawXml;
import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.models.AttributeBean;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.models.EmptyElement;
import net.sourceforge.fennofen.utils.RandomSequence;
import net.sourceforge.fennofen.utils.FennoFenUtils;

/**
 * add the xbean
 */
@Element(name = "add")
public class Xadd extends EmptyElement implements Xecutor {
    @Element
    private String xClazz;
    @RawXml
    private ElementBean ebean;

    public Xadd() {
    }

    public Xadd(Xbean xbean) {
        this.ebean = FennoFenUtils.bean2Element(xbean);
        this.xClazz = xbean.getClass().getName();
    }

    public Xadd(ElementBean ebean) {
        this.ebean = ebean;
    }

    @Override
    public ElementBean execute(ElementBean elementBean) throws PersistException {

        List<ElementBean> ebeanList = elementBean.getElements();
        // Every inserted record starts at version 1 with a new id from RandomSequence, whatever id
        // or version the bean carried before.
        AttributeBean xId = new AttributeBean(Constants.X_ID, RandomSequence.getSequenceNo());
        AttributeBean xVersion = new AttributeBean(Constants.X_VERSION, "1");

        ebean.setAttribute(xId);
        ebean.setAttribute(xVersion);

        // The same root is changed and returned, so several executors can run one after another
        // over one tree.
        ebeanList.add(ebean);

        return elementBean;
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
