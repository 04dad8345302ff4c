/*
 * Holds one attribute name and its changeable value, with equality based on both values so it can
 * be used in sets and maps.
 */
package net.sourceforge.fennofen.models;

/**
 * One XML attribute. Two beans are equal when both name and value are equal.
 */
public class AttributeBean {

	private String name;

	private String value;

	public AttributeBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int hashCode() {
		// Nulls hash as 0, which matches equals treating two null names or values as equal.
		// setValue changes the hash, so a bean already inside a hash set must not be altered.
		return 31 * (name == null ? 0 : name.hashCode()) + (value == null ? 0 : value.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof AttributeBean)) return false;
		AttributeBean other = (AttributeBean) obj;
		return (name == null ? other.name == null : name.equals(other.name))
				&& (value == null ? other.value == null : value.equals(other.value));
	}

	@Override
	public String toString() {
		return "AttributeBean [name=" + name + ", value=" + value + "]";
	}
}
