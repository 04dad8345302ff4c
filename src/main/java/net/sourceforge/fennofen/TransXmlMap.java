/*
 * Map-based counterpart to the bean converter. format turns a map into an ElementBean rooted at
 * the given tag and renders it as XML, and parse reads XML back into a map through
 * FennoFenUtils.element2Map. load and save add file input and output in a named encoding around
 * parse and format. The header descriptor and the indent flag are instance state that format
 * reads. getCollection is a static helper that normalizes one entry of a parsed map into a
 * collection of maps.
 */
package net.sourceforge.fennofen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.models.XmlFileDesc;
import net.sourceforge.fennofen.utils.FennoFenUtils;
import net.sourceforge.fennofen.utils.XmlFormatUtils;

import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

public class TransXmlMap {

    private Logger logger = Logger.getLogger(TransXmlMap.class);
	
	private XmlFileDesc xmlFileDesc;
	
	private boolean indent = false;
	
	public TransXmlMap() {
    }

	public String format(Map<String,Object> map,String rootTag) {
		ElementBean eBean = FennoFenUtils.map2Element(map, rootTag);
        StringBuilder xml = new StringBuilder();
        if (xmlFileDesc != null) {
            xml.append(XmlFormatUtils.getXmlFileHeader(xmlFileDesc));
            // The newline after the header appears only when indenting, matching the bean
            // converter.
            if (indent) {
                xml.append("\n");
            }
        }
        xml.append(XmlFormatUtils.elementBean2xml(eBean, 0, indent));
        return xml.toString();
	}

	public Map<String, Object> parse(String xml){
	    ElementBean eBean = XmlFormatUtils.xml2ElementBean(xml);
        return FennoFenUtils.element2Map(eBean);
	}

	public Map<String, Object> load(String file,String encode) throws IOException{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),encode));
		try{
			StringBuilder sb = new StringBuilder();
			String line = reader.readLine();
			// readLine drops line breaks, so multi-line text content is concatenated without
			// separators.
			while(line != null){
				sb.append(line);
				line = reader.readLine();
			}
			return parse(sb.toString());
		}finally{
			reader.close();
		}
	}

	/**
	 * Missing parent directories and the file are created first; the stream then truncates old
	 * content before writing.
	 */
	public void save(Map<String,Object> map,String rootTag,String file,String encode) throws IOException{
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
			String xml = format(map,rootTag);
			writer.write(xml);
		}finally{
			writer.close();
		}
	}

	public XmlFileDesc getXmlFileDesc() {
		return xmlFileDesc;
	}

	public void setXmlFileDesc(XmlFileDesc xmlFileDesc) {
		this.xmlFileDesc = xmlFileDesc;
	}

	public boolean isIndent() {
        return indent;
    }

    public void setIndent(boolean indent) {
        this.indent = indent;
    }

    /**
     * A Collection value is returned as it is, without checking its elements. A single Map is
     * wrapped in a one-element list. Any other value becomes a list holding one map with the value
     * under Constants.VALUE, so "abc" gives [{"$": "abc"}]. A missing key or a null value gives an
     * immutable empty list.
     */
    @SuppressWarnings("unchecked")
    public static Collection<Map<String,Object>> getCollection(Map<String,Object> result,String key){
		Object value = result.get(key);
		if(value != null){
			if(ClassUtils.isAssignable(value.getClass(), Collection.class)){
				return (Collection<Map<String,Object>>) value;
			}else{
				List<Map<String,Object>> r = new ArrayList<Map<String,Object>>();
				if(ClassUtils.isAssignable(value.getClass(), Map.class)){
					r.add((Map<String,Object>)value);
				}else{
					Map<String,Object> map = new HashMap<String,Object>();
					map.put(Constants.VALUE,value);
					r.add(map);
				}
				return r;
			}
		}else{
			return Collections.emptyList();
		}
	}
}
