/*
 * Shared store settings: indent turns on pretty-printing, and xmlFileDesc, when set, supplies an
 * XML header. Both setters return this for chaining.
 */
package net.sourceforge.fennofen.db;

import net.sourceforge.fennofen.models.XmlFileDesc;

public abstract class XbeanDBAbstract  implements XbeanDB {
	protected boolean indent = false;
	protected XmlFileDesc xmlFileDesc; 
	
	public boolean isIndent() {
		return indent;
	}
	public XbeanDB setIndent(boolean indent) {
		this.indent = indent;
		return this;
	}
	public XmlFileDesc getXmlFileDesc() {
		return xmlFileDesc;
	}
	public XbeanDB setXmlFileDesc(XmlFileDesc xmlFileDesc) {
		this.xmlFileDesc = xmlFileDesc;
		return this;
	}
	
}
