package net.sourceforge.fennofen.models;

import org.apache.commons.lang.StringUtils;

/**
 * Name and namespace prefix of an element. A null prefix and "" count as the same, since dom4j
 * gives "" where the annotations and maps give null.
 */
public class ElementDesc {

	private String name;

	private String xmlns;

	public ElementDesc(String name, String xmlns) {
		this.name = name;
		this.xmlns = xmlns;
	}

	public String getName() {
		return name;
	}

	public String getXmlns() {
		return xmlns;
	}

	@Override
	public int hashCode() {
		return 31 * (name == null ? 0 : name.hashCode()) + StringUtils.defaultString(xmlns).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof ElementDesc)) return false;
		ElementDesc other = (ElementDesc) obj;
		return StringUtils.equals(name, other.name)
				&& StringUtils.defaultString(xmlns).equals(StringUtils.defaultString(other.xmlns));
	}

	@Override
	public String toString() {
		return "ElementDesc [name=" + name + ", xmlns=" + xmlns + "]";
	}
}
