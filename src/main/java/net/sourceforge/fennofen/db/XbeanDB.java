package net.sourceforge.fennofen.db;

import java.io.IOException;

import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.models.XmlFileDesc;

/**
 * The storage structure interface of xml. The file-structure of xml act as a db
 */
public interface XbeanDB {

    /**
     * @return new XessionLocal
     */
    public Xession getXession();

    /**
     * Returns the root element that holds every stored bean of the class named clazz.
     */
    public ElementBean load(String clazz);

    /**
     * @param ebean
     * @throws IOException
     */
    public void persist(ElementBean ebean, String clazz) throws IOException;

    /**
     * The setters return this so configuration calls can be chained.
     */
    public boolean isIndent();

    public XbeanDB setIndent(boolean indent);

    public XmlFileDesc getXmlFileDesc();

    public XbeanDB setXmlFileDesc(XmlFileDesc xmlFileDesc);

}
