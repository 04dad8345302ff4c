/*
 * Converts beans to XML strings and back through an ElementBean tree. format builds the tree with
 * FennoFenUtils.bean2Element and renders it with XmlFormatUtils, and parse runs both steps in
 * reverse. load and save wrap parse and format with file input and output in a caller-chosen
 * encoding. The header descriptor and the indent flag are per-instance state that every format
 * call reads, and the fluent setters return this so they can be chained.
 */
package net.sourceforge.fennofen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.models.XmlFileDesc;
import net.sourceforge.fennofen.utils.FennoFenUtils;
import net.sourceforge.fennofen.utils.XmlFormatUtils;

import org.apache.log4j.Logger;

/**
 * XML implementation of FennoFen. Each instance keeps its own header and indent settings, so
 * configure it before formatting.
 */
public class TransXmlBean implements FennoFen<String>{
	
	private Logger logger = Logger.getLogger(TransXmlBean.class);
	
	/**
	 * When null, format writes no XML declaration header.
	 */
	private XmlFileDesc xmlFileDesc;
	
	private boolean indent = false;

	public String format(Object bean) {
		ElementBean eBean = FennoFenUtils.bean2Element(bean);
		StringBuilder xml = new StringBuilder();
		if(xmlFileDesc != null){
			xml.append(XmlFormatUtils.getXmlFileHeader(xmlFileDesc));
			// The newline between header and root is added only when indenting, so compact output
			// has no break there.
			if(indent){
				xml.append("\n");
			}
		}
		xml.append(XmlFormatUtils.elementBean2xml(eBean, 0, indent));
		return xml.toString();
	}

	public Object parse(String xml){
		// A null class leaves the choice of target type to FennoFenUtils.element2Bean.
		return parse(xml, null);
	}

	public <C> C parse(String xml,Class<C> clazz){
		ElementBean eBean = XmlFormatUtils.xml2ElementBean(xml);
		return FennoFenUtils.element2Bean(eBean, clazz);
	}

	public <C> C load(Class<C> clazz,String file,String encode) throws IOException{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),encode));
		try{
			StringBuilder sb = new StringBuilder();
			String line = reader.readLine();
			// readLine strips line breaks, so text content that spanned several lines arrives
			// joined with nothing between the parts.
			while(line != null){
				sb.append(line);
				line = reader.readLine();
			}
			return parse(sb.toString(),clazz);
		}finally{
			reader.close();
		}
		
	}

	/**
	 * Missing parent directories and the file are created first; FileOutputStream then truncates
	 * any existing content before the XML is written.
	 */
	public void save(Object bean, String file,String encode) throws IOException{
		File f = new File(file);
		if(!f.exists()){
		    File parent = f.getParentFile();
		    if(parent != null && !parent.exists()){
		        parent.mkdirs();
		    }
		    f.createNewFile();
		}
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(f),encode);
		try{
			String xml = format(bean);
			writer.write(xml);
		}finally{
			writer.close();
		}
	}

	public XmlFileDesc getXmlFileDesc() {
		return xmlFileDesc;
	}

	public TransXmlBean setXmlFileDesc(XmlFileDesc xmlFileDesc) {
		this.xmlFileDesc = xmlFileDesc;
		return this;
	}

	public TransXmlBean setDefaultFileDesc(){
		xmlFileDesc = new XmlFileDesc();
		return this;
	}
	
    public boolean isIndent() {
        return indent;
    }

    public TransXmlBean setIndent(boolean indent) {
        this.indent = indent;
        return this;
    }

	
}
