/*
 * Converts between XML text and a tree of ElementBean objects, and builds the XML declaration
 * line. xml2ElementBean parses a string with dom4j and recursively copies each element's name,
 * namespace prefix, attributes and, for leaf elements only, trimmed text into beans.
 * elementBean2xml walks a bean tree back into markup, escaping values and optionally indenting by
 * nesting depth. getXmlFileHeader is separate, so callers prepend the declaration themselves; the
 * only shared state is the logger.
 */
package net.sourceforge.fennofen.utils;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.models.AttributeBean;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.models.ElementDesc;
import net.sourceforge.fennofen.models.XmlFileDesc;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlFormatUtils 
{
    private final static Logger logger = Logger.getLogger(XmlFormatUtils.class);
    
    /**
     * Returns an empty string for a null description; each non-empty field adds a quoted pair
     * followed by a space, so a version of 1.0 alone yields the version pair before "?>".
     */
    public static String getXmlFileHeader(XmlFileDesc xmlFileDesc) {
        StringBuilder sb = new StringBuilder();
        if (xmlFileDesc != null){
            sb.append("<?xml "); 
            if (StringUtils.isNotEmpty(xmlFileDesc.getVersion())){
                sb.append(Constants.VERSION).append("=\"").append(xmlFileDesc.getVersion()).append("\" ");
            }
            if (StringUtils.isNotEmpty(xmlFileDesc.getEncoder())){
                sb.append(Constants.ENCODING).append("=\"").append(xmlFileDesc.getEncoder()).append("\" ");
            }
            if (StringUtils.isNotEmpty(xmlFileDesc.getStandalone())){
                sb.append(Constants.STANDALONE).append("=\"").append(xmlFileDesc.getStandalone()).append("\" ");
            }
            sb.append("?>");
        }
        return sb.toString();
    }
    
    /**
     * indentTab is the nesting depth and each child is rendered at indentTab+1. An element with no
     * children, no attributes and null text returns "" and disappears, but one whose text is "" is
     * still written.
     */
    public static String elementBean2xml(ElementBean elementBean, int indentTab,boolean indent){
        IndentStringBuilder sb = new IndentStringBuilder();
        String elementName = elementBean.getDesc().getName();
        String xmlns = elementBean.getDesc().getXmlns();
        List<ElementBean> elements = elementBean.getElements();
        String text = elementBean.getText();
        List<AttributeBean> attributes = elementBean.getAttributeBeans();
        //只有空的元素才不输出
        if (elements.size() == 0 && attributes.size() == 0 && text == null){
            return "";
        }
        if (indent){
            sb.append("", indentTab);
        }
        sb.append("<");
        if (StringUtils.isNotEmpty(xmlns)){
            sb.append(xmlns).append(":");
        }
        sb.append(elementName);
        for (AttributeBean attrBean : attributes){
            // Attributes with a null value are left out. Escaping &, < and " keeps the value
            // inside its double quotes, so a<b&"c" is written as a&lt;b&amp;&quot;c&quot;.
            if (attrBean.getValue() != null){
                sb.append(" ");
                String attrValue = StringUtils.replaceEach(attrBean.getValue().toString(),
                        new String[] { "&", "<", "\"" }, new String[] { "&amp;", "&lt;", "&quot;" });
                sb.append(attrBean.getName()).append("=").append("\"").append(attrValue).append("\"");
            }
        }
        // Self-closing output is reached when there are attributes or the text is "", for example
        // a leaf parsed with no text.
        if (elements.size() == 0 && StringUtils.isEmpty(text)){
            sb.append("/>");
        }else{
            sb.append(">");
            // Children take precedence, so any text on an element that also has children is not
            // written.
            if (elements.size() > 0){
                if (indent){
                    sb.nextLine();
                }
                for (int i=0;i<elements.size();i++){
                    ElementBean eBean = elements.get(i);
                    //递归构造下级元素
                    String eXml = elementBean2xml(eBean,indentTab+1,indent);
                    sb.append(eXml);
                }
                // Indents the closing tag to the same depth as the opening tag, since the children
                // ended on their own lines.
                if (indent){
                    sb.append("", indentTab);
                }
            }else{
                if (StringUtils.isNotEmpty(text)){
                    // Text escapes only & and <, which is enough outside attribute quotes.
                    sb.append(StringUtils.replaceEach(text, new String[] { "&", "<" }, new String[] { "&amp;", "&lt;" }));
                }
            }
            sb.append("</");
            if (StringUtils.isNotEmpty(xmlns)){
                sb.append(xmlns).append(":");
            }
            sb.append(elementName).append(">");
        }
        // Ending every element with a line break lets each recursive child start on a fresh line
        // at its own depth.
        if (indent){
            sb.nextLine();
        }
        return sb.toString();
    }
    
    /**
     * Returns null after logging if parsing fails. If a parser feature cannot be set, only a
     * warning is logged and parsing still goes ahead.
     */
    public static ElementBean xml2ElementBean(String xml){
        SAXReader reader = new SAXReader();
        // keep the parser from resolving external entities and DTDs
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            logger.warn("", e);
        }
        try {
            Document document = reader.read(new StringReader(xml));
            Element root = document.getRootElement();
            return dom2ElementBean(root);
        } catch (DocumentException e) {
            logger.error("", e);
        }
        return null;
    }
    
    @SuppressWarnings("unchecked")
    private static ElementBean dom2ElementBean(Element element){
        ElementBean result = new ElementBean();
        ElementDesc elementDesc = new ElementDesc(element.getName(), element.getNamespacePrefix());
        result.setDesc(elementDesc);
        for (Iterator attrIter = element.attributes().iterator();attrIter.hasNext();){
            Attribute attr = (Attribute)attrIter.next();
            String name = attr.getName();
            String value = attr.getValue();
            AttributeBean attrBean = new AttributeBean(name, value);
            result.setAttribute(attrBean);
        }
        //递归构造子元素
        for (Iterator childIter = element.elements().iterator();childIter.hasNext();){
            Element e = (Element)childIter.next();
            ElementBean eBean = dom2ElementBean(e);
            result.addElement(eBean);
        }
        // Text is kept only for leaves and trimmed, so text mixed with child elements is dropped.
        // A leaf with no text gets "", which elementBean2xml writes as a self-closing tag.
        if (result.getElements().size() == 0){
            result.setText(element.getTextTrim());
        }
        return result;
    }
}
