/*
 * Models one element as a tree node holding a descriptor, attributes keyed by name, text content
 * and child elements of the same type. The attribute map and the child list are created lazily, on
 * first write or first read. Collection getters therefore return empty lists rather than null,
 * while single attribute lookups return null when nothing matches.
 */
package net.sourceforge.fennofen.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ElementBean {

	private ElementDesc desc;

	/**
	 * Keyed by attribute name and kept in insertion order; setting an existing name replaces the
	 * bean without moving its position.
	 */
	private Map<String, AttributeBean> attributeBeanMap;

	private String text;

	private List<ElementBean> elements;

	public ElementDesc getDesc() {
		return desc;
	}

	public void setDesc(ElementDesc desc) {
		this.desc = desc;
	}

	/**
	 * Builds a new list on each call, so changing the result does not change this bean.
	 */
	public List<AttributeBean> getAttributeBeans() {
		List<AttributeBean> result = new ArrayList<AttributeBean>();
		if (attributeBeanMap != null) {
			for (AttributeBean bean : attributeBeanMap.values()) {
				result.add(bean);
			}
		}
		return result;
	}

	public void setAttribute(AttributeBean bean) {
		if (attributeBeanMap == null) {
			attributeBeanMap = new LinkedHashMap<String, AttributeBean>();
		}
		attributeBeanMap.put(bean.getName(), bean);
	}

	public AttributeBean getAttribute(String name) {
		if (attributeBeanMap != null) {
			return attributeBeanMap.get(name);
		}
		return null;
	}

	public String getAttrValue(String name) {
		AttributeBean attributeBean = getAttribute(name);
		if (attributeBean != null) {
			return attributeBean.getValue();
		}
		return null;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the live list, creating it if needed, so callers that add to it change this bean's
	 * children.
	 */
	public List<ElementBean> getElements() {
		if (elements == null) {
			elements = new ArrayList<ElementBean>();
		}
		return elements;
	}

	public List<ElementBean> getElements(String name, String xmlns) {
		List<ElementBean> ebeans = new ArrayList<ElementBean>();
		// A child matches when its descriptor equals one built from name and xmlns, so the match
		// follows ElementDesc.equals.
		ElementDesc desc = new ElementDesc(name, xmlns);
		for (ElementBean ebean : getElements()) {
			if (desc.equals(ebean.getDesc())) {
				ebeans.add(ebean);
			}
		}
		return ebeans;
	}

	public void addElement(ElementBean element) {
		getElements().add(element);
	}

	public void addElements(List<ElementBean> elements) {
		for (ElementBean element : elements) {
			getElements().add(element);
		}
	}

	@Override
	public String toString() {
		return "ElementBean [desc=" + desc + ", attributeBeanMap=" + attributeBeanMap + ", text=" + text
				+ ", elements=" + elements + "]";
	}
}
