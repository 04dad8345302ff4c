/*
 * Describes the document for one stored class. The root element's class attribute names the class,
 * and its xbean children hold the records as raw elements. The file store writes one of these,
 * with no children, when a class has no file yet.
 */
package net.sourceforge.fennofen.db;

import java.util.List;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.RawXml;
import net.sourceforge.fennofen.annotations.Text;
import net.sourceforge.fennofen.models.ElementBean;

@Element(name = "root")
public class Xbeans {

    @Attribute("class")
    private String clazz;

    /**
     * Left null by both constructors, so a new document starts with no record children.
     */
    @RawXml(name = "xbean")
    private List<ElementBean> rawXmls;

    @Text
    private String value = "";

    public Xbeans() {
    }

    public Xbeans(String clazz) {
        this.clazz = clazz;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public List<ElementBean> getRawXmls() {
        return rawXmls;
    }

    public void setRawXmls(List<ElementBean> rawXmls) {
        this.rawXmls = rawXmls;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
