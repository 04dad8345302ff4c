/*
 * Stores each bean class as one XML file, named after the class, under a base directory. load
 * reads and parses that file; when the file is missing, it writes an empty root document and
 * returns it. persist serialises an element tree, with the optional header, back to the same file.
 */
package net.sourceforge.fennofen.db;

import java.io.File;
import java.io.IOException;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.utils.FennoFenUtils;
import net.sourceforge.fennofen.utils.XmlFormatUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

public class XbeanFileDB extends XbeanDBAbstract {
	private static Logger logger = Logger.getLogger(XbeanFileDB.class); 
	private String path;

	public XbeanFileDB(String path) {
		super();
		this.path = path;

	}

	@Override
	public XessionLocal getXession() {
		return new XessionLocal(this);
	}

	@Override
	public ElementBean load(String clazz) {
		File file = this.getDataXmlFile(clazz);
		if (file.exists()) {
			try {
				String xml = FileUtils.readFileToString(file, Constants.UTF8);
				return XmlFormatUtils.xml2ElementBean(xml);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		} else {
			//create this xml file
			Xbeans xbeans = new Xbeans(clazz);
			// The empty root carries the class name in its class attribute and is written at once,
			// so the next load finds the file.
			ElementBean ebean = FennoFenUtils.bean2Element(xbeans);
			try {
				this.persist(ebean, clazz);
				return ebean;
			} catch (IOException e) {
				logger.error("", e);
			}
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
		File file = this.getDataXmlFile(clazz);
		// Creates the directory tree on the first write under a new base path.
		if (!file.getParentFile().exists())
			file.getParentFile().mkdirs();
		FileUtils.write(file, xml, Constants.UTF8);
	}

	private File getDataXmlFile(String clazz) {
		// For example, base path data and class com.x.Foo give data/com.x.Foo.xml on Unix; the
		// class name is used whole, dots included.
		return new File(FilenameUtils.concat(path, clazz + ".xml"));
	}

}
