/*
 * The same store contract over HTTP. Each class maps to a location of the form base/class.xml.
 * load fetches and parses that document through HttpClientUtils. persist serialises the tree, with
 * the optional header, and hands it to HttpClientUtils.httpPostXML for the same location. Unlike
 * the file store, load never creates a missing document.
 */
package net.sourceforge.fennofen.db;

import java.io.IOException;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.utils.HttpClientUtils;
import net.sourceforge.fennofen.utils.XmlFormatUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class XbeanWebDB extends XbeanDBAbstract {
	private static final Logger logger = Logger.getLogger(XbeanWebDB.class);
	private String url;

	public XbeanWebDB(String url) {
		this.url = url;
	}

	@Override
	public Xession getXession() {
		return new XessionLocal(this);
	}

	@Override
	public ElementBean load(String clazz) {
		StringBuilder urlSb = new StringBuilder();
		urlSb.append(this.url);
		// The slash is added only when missing, so a base ending in db and one ending in db/ both
		// lead to db/com.x.Foo.xml.
		if (!url.endsWith("/"))
			urlSb.append("/");
		urlSb.append(clazz).append(".xml");

		try {
			String xml = HttpClientUtils.HttpGetString(urlSb.toString(), null, Constants.UTF8);
			// A null or empty body counts as no document and returns null.
			if(!StringUtils.isNotEmpty(xml))return null;
			return XmlFormatUtils.xml2ElementBean(xml);
		} catch (Exception e) {
			// Fetch and parse errors are logged with the base location only, and load returns
			// null.
			logger.error("Error in getting file from "+url, e);
		} 

		return null;
	}

	@Override
	public void persist(ElementBean ebean, String clazz) throws IOException {
		StringBuilder xml = new StringBuilder();
		if(xmlFileDesc != null){
			xml.append(XmlFormatUtils.getXmlFileHeader(xmlFileDesc));
			if(indent)
				xml.append("\n");
		}
		xml.append(XmlFormatUtils.elementBean2xml(ebean, 0, indent));
		this.persist(xml.toString(), clazz);
	}

	private void persist(String xml, String clazz) throws IOException {
		StringBuilder urlSb = new StringBuilder();
		urlSb.append(this.url);
		if (!url.endsWith("/"))
			urlSb.append("/");
		urlSb.append(clazz).append(".xml");

		HttpClientUtils.httpPostXML(xml, urlSb.toString(), Constants.UTF8);
	}

}
