/*
 * Converts annotated beans to and from a tree of ElementBean nodes, and converts plain Maps to and
 * from the same tree. bean2Element reads a bean's @Attribute fields, @Elements collections,
 * @Element fields, @Text field and @RawXml fields, and recurses into child values. element2Bean
 * goes the other way: it creates the target object, then runs setAttributes, setElements and
 * setElementText in that order. Children are routed back to fields by comparing, through
 * ElementDesc.equals, the desc built from each field's annotation with each child's desc. A
 * failure on one field is logged and that field is skipped, so the rest of the conversion still
 * proceeds.
 */
package net.sourceforge.fennofen.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.ElementAttributes;
import net.sourceforge.fennofen.annotations.Elements;
import net.sourceforge.fennofen.annotations.RawXml;
import net.sourceforge.fennofen.annotations.Text;
import net.sourceforge.fennofen.convertor.ConvertUtils;
import net.sourceforge.fennofen.models.AttributeBean;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.models.ElementDesc;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FennoFenUtils {

	/**
	 * Per-field read and write failures are logged here instead of being thrown, so one bad
	 * property does not abort a whole conversion.
	 */
	private static final Logger logger = Logger
			.getLogger(FennoFenUtils.class);

	public static String getElementText(Object bean) {
		String result = null;
		if (bean != null) {
			for (Field field : CommonUtils.getAllFields(bean.getClass())) {
				if (field.isAnnotationPresent(Text.class)) {
					try {
						Object textFieldValue = ConvertUtils.getProperty(bean,
								field.getName());
						if (textFieldValue != null) {
							result = textFieldValue.toString();
						}
					} catch (Exception e) {
						logger.error(bean.getClass() + "." + field.getName(),
								e);
					}
					// Stops after the first @Text field even if reading it failed, so any later
					// @Text field is never consulted.
					break;
				}
			}
		}
		return result;
	}

	public static List<ElementBean> getElementFromRawXml(Object bean) {
		List<ElementBean> result = new ArrayList<ElementBean>();

		List<Field> rawFields = CommonUtils.getAnnotationFields(bean.getClass(), RawXml.class);
		for (Field f : rawFields) {
			ElementDesc elementDesc = getRawXmlDesc(f);
			// This check and the one at 91 are exact complements, so each field takes exactly one
			// of the two branches.
			if (!ClassUtils.isAssignable(f.getType(), Collection.class)) {
				try {
					Object obj = PropertyUtils.getProperty(bean, f.getName());
					if (obj != null) {
						ElementBean ebean = null;
						// Dispatches on the runtime class of the value, not the declared field
						// type, so an Object-typed field that holds a String is still parsed.
						if (ClassUtils.isAssignable(obj.getClass(), String.class)) {
							String xml = (String) PropertyUtils.getProperty(bean, f
									.getName());
							ebean = XmlFormatUtils.xml2ElementBean(xml);
						} else if (ClassUtils.isAssignable(obj.getClass(),
								ElementBean.class)) {
							ebean = (ElementBean) PropertyUtils.getProperty(
									bean, f.getName());
						} else {
							logger.warn(bean.getClass().getName() + "."
									+ f.getName() + " must be String.");
						}
						if (ebean != null) {
							ebean.setDesc(elementDesc);
							result.add(ebean);
						}
					}
				} catch (Exception e) {
					logger.error(bean.getClass().getName() + "." + f.getName(), e);
				}
			}
			if (ClassUtils.isAssignable(f.getType(), Collection.class)) {
				try {
					// For collections, the first generic type argument decides whether the items
					// are treated as XML strings or as ready-made ElementBeans.
					Class fieldGenericType = CommonUtils
							.getFieldFirstGenericType(f);
					if (ClassUtils.isAssignable(fieldGenericType, String.class)) {
						Collection<String> xmls = (Collection<String>) PropertyUtils
								.getProperty(bean, f.getName());
						if (xmls != null) {
							for (String xml : xmls) {
								ElementBean ebean = XmlFormatUtils.xml2ElementBean(xml);
								if (ebean != null) {
									ebean.setDesc(elementDesc);
									result.add(ebean);
								}
							}
						}
					} else if (ClassUtils.isAssignable(fieldGenericType,
							ElementBean.class)) {
						Collection<ElementBean> xmls = (Collection<ElementBean>) PropertyUtils
								.getProperty(bean, f.getName());
						if (xmls != null) {
							for (ElementBean ebean : xmls) {
								ebean.setDesc(elementDesc);
								result.add(ebean);
							}
						}
					} else {
						logger.warn(bean.getClass().getName() + "."
								+ f.getName() + " must be Collection of String.");
					}
				} catch (Exception e) {
					logger.error(bean.getClass().getName() + "." + f.getName(), e);
				}
			}
		}
		return result;
	}

	public static void setElementText(String text, Object bean) {
		if (bean != null) {
			for (Field field : CommonUtils.getAllFields(bean.getClass())) {
				if (field.isAnnotationPresent(Text.class)) {
					try {
						ConvertUtils.setProperty(bean, field.getName(), text);
					} catch (Exception e) {
						logger.error(bean.getClass() + "." + field.getName(), e);
					}
					break;
				}
			}
		}
	}

	public static List<AttributeBean> getElementAttributes(Object bean,
			Field elementField) {
		List<AttributeBean> attributeBeans = new ArrayList<AttributeBean>();
		ElementAttributes elementAttrs = elementField
				.getAnnotation(ElementAttributes.class);
		if (elementAttrs != null) {
			String[] attrDescs = elementAttrs.value();
			for (String attrDesc : attrDescs) {
				// Only an exact two-part split uses a separate property. "a:b:c" splits into three
				// parts, so it reads property a. ":" splits to an empty array and is skipped.
				String[] attrNameAndValue = attrDesc.split(":");
				if (attrNameAndValue.length > 0) {
					String attrName = attrNameAndValue[0];
					String attrValueField = attrName;
					if (attrNameAndValue.length == 2) {
						attrValueField = attrNameAndValue[1];
					}
					try {
						Object attrValue = ConvertUtils.getProperty(bean,
								attrValueField);
						if (attrValue != null) {
							AttributeBean attrBean = new AttributeBean(attrName,
									attrValue.toString());
							attributeBeans.add(attrBean);
						}
					} catch (Exception e) {
						logger.error(bean.getClass() + "." + attrValueField, e);
					}
				}
			}
		}
		return attributeBeans;
	}

	/**
	 * The inverse of getElementAttributes: the first AttributeBean whose name matches is written
	 * to the mapped property. A property whose attribute is absent keeps its current value.
	 */
	public static void setElementAttributes(List<AttributeBean> attributeBeans,
			Object bean, Field elementField) {
		ElementAttributes elementAttrs = elementField
				.getAnnotation(ElementAttributes.class);
		if (elementAttrs != null) {
			String[] attrDescs = elementAttrs.value();
			for (String attrDesc : attrDescs) {
				String[] attrNameAndValue = attrDesc.split(":");
				if (attrNameAndValue.length > 0) {
					String attrName = attrNameAndValue[0];
					String attrValueField = attrName;
					if (attrNameAndValue.length == 2) {
						attrValueField = attrNameAndValue[1];
					}
					try {
						for (AttributeBean attr : attributeBeans) {
							if (attrName.equals(attr.getName())) {
								ConvertUtils.setProperty(bean, attrValueField, attr
										.getValue());
								break;
							}
						}
					} catch (Exception e) {
						logger.error(bean.getClass() + "." + attrValueField, e);
					}
				}
			}
		}
	}

	private static ElementDesc getElementDesc(Class<?> clazz) {
		String elementName = clazz.getSimpleName();
		String xmlns = null;
		Element elementAnnotation = CommonUtils.getClassAnnotation(clazz,
				Element.class);
		if (elementAnnotation != null) {
			xmlns = elementAnnotation.xmlns();
			if (StringUtils.isNotEmpty(elementAnnotation.name())) {
				elementName = elementAnnotation.name();
			}
		}
		return new ElementDesc(elementName, xmlns);
	}

	private static ElementDesc getElementDesc(Field field) {
		Element elementAnnotation = field.getAnnotation(Element.class);
		String elementName = field.getName();
		String xmlns = elementAnnotation.xmlns();
		if (StringUtils.isNotEmpty(elementAnnotation.name())) {
			elementName = elementAnnotation.name();
		}
		return new ElementDesc(elementName, xmlns);
	}

	private static ElementDesc getRawXmlDesc(Field field) {
		RawXml elementAnnotation = field.getAnnotation(RawXml.class);
		String elementName = field.getName();
		String xmlns = elementAnnotation.xmlns();
		if (StringUtils.isNotEmpty(elementAnnotation.name())) {
			elementName = elementAnnotation.name();
		}
		return new ElementDesc(elementName, xmlns);
	}

	private static ElementDesc getElementsDesc(Field field) {
		Elements elementAnnotation = field.getAnnotation(Elements.class);
		String elementName = field.getName();
		String xmlns = elementAnnotation.xmlns();
		if (StringUtils.isNotEmpty(elementAnnotation.name())) {
			elementName = elementAnnotation.name();
		}
		return new ElementDesc(elementName, xmlns);
	}

	public static List<AttributeBean> getAttributes(Object bean) {
		List<AttributeBean> attributes = new ArrayList<AttributeBean>();
		List<Field> fields = CommonUtils.getAnnotationFields(bean.getClass(),
				Attribute.class);
		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				Attribute attrAnnotation = field.getAnnotation(Attribute.class);
				if (attrAnnotation != null) {
					String attrName = fieldName;
					Object attrValue = ConvertUtils.getProperty(bean, fieldName);
					if (attrValue != null) {
						if (StringUtils.isNotEmpty(attrAnnotation.value())) {
							attrName = attrAnnotation.value();
						}
						AttributeBean attr = new AttributeBean(attrName,
								attrValue.toString());
						attributes.add(attr);
					}
				}
			} catch (Exception e) {
				logger.error(bean.getClass() + "." + fieldName, e);
			}
		}
		return attributes;
	}

	/**
	 * Uses the same name resolution as getAttributes. When names are duplicated, the first
	 * matching AttributeBean wins because of the break.
	 */
	public static void setAttributes(List<AttributeBean> attributeBeans,
			Object bean) {
		List<Field> fields = CommonUtils.getAnnotationFields(bean.getClass(),
				Attribute.class);
		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				Attribute attrAnnotation = field.getAnnotation(Attribute.class);
				if (attrAnnotation != null) {
					String attrName = fieldName;
					if (StringUtils.isNotEmpty(attrAnnotation.value())) {
						attrName = attrAnnotation.value();
					}
					for (AttributeBean attr : attributeBeans) {
						if (attrName.equals(attr.getName())) {
							ConvertUtils.setProperty(bean, fieldName, attr.getValue());
							break;
						}
					}
				}
			} catch (Exception e) {
				logger.error(bean.getClass() + "." + fieldName, e);
			}
		}
	}

	public static List<ElementBean> getElements(Object bean) {
		List<ElementBean> elementBeans = new ArrayList<ElementBean>();
		if (bean == null) {
			return elementBeans;
		}
		List<Field> fields = CommonUtils.getAnnotationFields(bean.getClass(),
				Elements.class);
		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				Elements elementsAnnotation = field
						.getAnnotation(Elements.class);
				if (elementsAnnotation != null) {
					Object fieldValue = ConvertUtils.getProperty(bean, fieldName);
					// A null field value is not a Collection either, so it also takes the error
					// branch and contributes no children.
					if (fieldValue instanceof Collection) {
						Collection collection = (Collection) fieldValue;
						for (Object obj : collection) {
							ElementBean elementBean = null;
							if (obj != null) {
								elementBean = bean2Element(obj);
								// The class-name attribute is added only if bean2Element did not
								// already add one from a class-level @Element, so an item never
								// carries it twice.
								if (elementsAnnotation.classInfo()) {
									if(elementBean.getAttribute(Constants.CLASS_INFO)==null){
										elementBean.setAttribute(new AttributeBean(
												Constants.CLASS_INFO, obj
														.getClass().getName()));
									}
								}
							} else {
								// A null item still yields an empty element with the field's desc,
								// so the number of children matches the collection's size.
								elementBean = new ElementBean();
							}

							// The field's desc replaces the class-derived desc set by
							// bean2Element, so all items share the field's element name.
							ElementDesc elementDesc = getElementsDesc(field);
							if (StringUtils.isNotEmpty(elementDesc.getName())) {
								elementBean.setDesc(elementDesc);
							}
							elementBeans.add(elementBean);
						}
					} else {
						logger.error("Field " + field
								+ " must be a subclass of collection");
					}
				}
			} catch (Exception e) {
				logger.error(bean.getClass() + "." + fieldName, e);
			}
		}
		fields = CommonUtils.getAnnotationFields(bean.getClass(), Element.class);
		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				Element elementAnnotation = field.getAnnotation(Element.class);
				if (elementAnnotation != null) {
					Object fieldValue = ConvertUtils.getProperty(bean, fieldName);
					ElementBean elementBean = null;
					if (fieldValue != null) {
						elementBean = bean2Element(fieldValue);
						if (elementAnnotation.classInfo()) {
							if(elementBean.getAttribute(Constants.CLASS_INFO)==null){
								elementBean.setAttribute(new AttributeBean(
										Constants.CLASS_INFO, fieldValue
												.getClass().getName()));
							}
						}
					} else {
						// A null @Element value still produces an empty child, and it can still
						// receive attributes from the parent below.
						elementBean = new ElementBean();
					}
					ElementDesc elementDesc = getElementDesc(field);
					if (StringUtils.isNotEmpty(elementDesc.getName())) {
						elementBean.setDesc(elementDesc);
					}
					// Attributes listed in the field's @ElementAttributes come from the parent
					// bean but are attached to this child element.
					List<AttributeBean> elementAttrs = getElementAttributes(bean,
							field);
					for (AttributeBean attrBean : elementAttrs) {
						elementBean.setAttribute(attrBean);
					}
					elementBeans.add(elementBean);
				}
			} catch (Exception e) {
				logger.error(bean.getClass() + "." + fieldName, e);
			}
		}
		return elementBeans;
	}

	public static void setElements(List<ElementBean> elementBeans, Object bean,
			Class genericClazz) {

		if (ClassUtils.isAssignable(bean.getClass(), Collection.class)) {
			Collection collection = (Collection) bean;
			if (genericClazz == null) {
				genericClazz = CommonUtils.getClassFirstGenericType(bean
						.getClass());
			}
			if (genericClazz != null) {
				for (ElementBean element : elementBeans) {
					ElementDesc beanElementDesc = getElementDesc(genericClazz);
					// Only children whose desc equals the item class's own desc are added, for
					// example children named by that class's @Element name or simple name.
					if (beanElementDesc.equals(element.getDesc())) {
						collection.add(element2Bean(element,
								genericClazz));
					}
				}
			}
		}

		List<Field> fields = CommonUtils.getAnnotationFields(bean.getClass(),
				Elements.class);
		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				ElementDesc fieldElementDesc = getElementsDesc(field);
				Class fieldType = field.getType();
				if (ClassUtils.isAssignable(fieldType, Collection.class)) {
					// A fresh collection is installed before any matching, so the field's previous
					// contents are replaced even when no child matches.
					Collection collection = (Collection) newInstance(fieldType);
					Class listElementClass = CommonUtils.getFieldFirstGenericType(field);
					ConvertUtils.setProperty(bean, fieldName, collection);
					for (ElementBean element : elementBeans) {
						if (fieldElementDesc.equals(element.getDesc())) {
							// A class-info attribute can select a subtype for each item; it is
							// checked against the field's declared type argument. For a
							// List<Shape> field, an item whose class info names a Shape subclass
							// becomes that subclass, and other items fall back to Shape.
							String classInfo = element.getAttrValue(Constants.CLASS_INFO);
							Class elementClass = null;
							if (StringUtils.isNotBlank(classInfo)) {
								// When the field type is not parameterized, null is passed, and
								// loadClassInfo then performs no assignability check.
								elementClass = loadClassInfo(classInfo, field.getGenericType() instanceof ParameterizedType
										? ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] : null);
							}
							if(elementClass==null){
								elementClass = listElementClass ;
							}
							if (elementClass != null) {
								collection.add(element2Bean(element, elementClass));
							} else {
								logger.error("Class of Element "
										+ fieldElementDesc.toString()
										+ " must have a generic field.");
							}
						}
					}
				} else {
					logger.error("Class of Element " + fieldElementDesc.toString()
							+ " must be a collection.");
				}
			} catch (Exception e) {
				logger.error(bean.getClass() + "." + fieldName, e);
			}
		}
		// Every child whose desc matches is written to the field, so when several match, the last
		// one's value is the one kept.
		fields = CommonUtils.getAnnotationFields(bean.getClass(), Element.class);
		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				ElementDesc fieldElementDesc = getElementDesc(field);
				for (ElementBean element : elementBeans) {
					if (fieldElementDesc.equals(element.getDesc())) {
						Class fieldType;
						String classInfo = element.getAttrValue(Constants.CLASS_INFO);
						if (StringUtils.isNotBlank(classInfo)) {
							fieldType = loadClassInfo(classInfo, field.getType());
						} else {
							fieldType = field.getType();
						}
						Object fieldValue;
						// A collection-typed field passes its item type as genericClazz so the new
						// collection is filled by the first stage of setElements. A field that
						// ConvertUtils reports a convertor for receives the child's text as a
						// String. Any other field is converted recursively into the field's type
						// or its class-info subtype.
						if (ClassUtils.isAssignable(fieldType, Collection.class)) {
							Class listElementClass = CommonUtils.getFieldFirstGenericType(field);
							fieldValue = element2Bean(element,
									fieldType, listElementClass);
						} else if (ConvertUtils.isConvertorPresent(bean, field.getName())) {
							fieldValue = element2Bean(element,
									String.class);
						} else {
							fieldValue = element2Bean(element,
									fieldType);
						}
						List<AttributeBean> attrList = new ArrayList<AttributeBean>();
						for (AttributeBean attrBean : element
								.getAttributeBeans()) {
							attrList.add(attrBean);
						}
						// Mirrors getElements: the child's attributes are written back to the
						// parent's properties listed in @ElementAttributes.
						setElementAttributes(attrList, bean, field);
						ConvertUtils.setProperty(bean, fieldName, fieldValue);
					}
				}
			} catch (Exception e) {
				logger.error(bean.getClass() + "." + fieldName, e);
			}
		}

		// PropertyUtils is used here rather than ConvertUtils, so the values must match the
		// property types exactly. A String field gets the serialized XML of the last matching
		// child, and an ElementBean field gets the last matching child itself.
		fields = CommonUtils.getAnnotationFields(bean.getClass(), RawXml.class);
		for (Field field : fields) {
			String fieldName = field.getName();
			if (ClassUtils.isAssignable(field.getType(), String.class)) {
				try {
					ElementDesc fieldElementDesc = getRawXmlDesc(field);
					for (ElementBean element : elementBeans) {
						if (fieldElementDesc.equals(element.getDesc())) {
							String rawxml = XmlFormatUtils.elementBean2xml(element,
									0, false);
							PropertyUtils.setProperty(bean, fieldName, rawxml);
						}
					}
				} catch (Exception e) {
					logger.error(bean.getClass().getName() + "." + fieldName, e);
				}
			}

			if (ClassUtils.isAssignable(field.getType(), ElementBean.class)) {
				try {
					ElementDesc fieldElementDesc = getRawXmlDesc(field);
					for (ElementBean element : elementBeans) {
						if (fieldElementDesc.equals(element.getDesc())) {
							PropertyUtils.setProperty(bean, fieldName, element);
						}
					}
				} catch (Exception e) {
					logger.error(bean.getClass().getName() + "." + fieldName, e);
				}
			}

			// The argument order is reversed on purpose: this asks whether the field can hold an
			// ArrayList, which covers fields declared as List, Collection or ArrayList.
			if (ClassUtils.isAssignable(ArrayList.class, field.getType())) {
				try {
					Class fieldGenericType = CommonUtils
							.getFieldFirstGenericType(field);
					if (ClassUtils.isAssignable(fieldGenericType, String.class)) {
						ArrayList rawxmls = new ArrayList();
						ElementDesc fieldElementDesc = getRawXmlDesc(field);
						for (ElementBean element : elementBeans) {
							if (fieldElementDesc.equals(element.getDesc())) {
								String rawxml = XmlFormatUtils.elementBean2xml(
										element, 0, false);
								rawxmls.add(rawxml);
							}
						}
						// Set even when empty, which replaces any previous list on the bean.
						PropertyUtils.setProperty(bean, fieldName, rawxmls);
					}
					if (ClassUtils.isAssignable(fieldGenericType,
							ElementBean.class)) {
						ArrayList rawEbeans = new ArrayList();
						ElementDesc fieldElementDesc = getRawXmlDesc(field);
						for (ElementBean element : elementBeans) {
							if (fieldElementDesc.equals(element.getDesc())) {
								rawEbeans.add(element);
							}
						}
						PropertyUtils.setProperty(bean, fieldName, rawEbeans);
					}
				} catch (Exception e) {
					logger.error(bean.getClass().getName() + "." + fieldName, e);
				}
			}
		}
	}

	public static ElementBean bean2Element(Object obj) {
		Class<?> clazz = obj.getClass();
		ElementDesc desc = getElementDesc(clazz);
		ElementBean result = new ElementBean();
		result.setDesc(desc);
		Element elementAnnotation = CommonUtils.getClassAnnotation(clazz,
				Element.class);
		if (elementAnnotation != null) {
			if (elementAnnotation.classInfo()) {
				result.setAttribute(new AttributeBean(
						Constants.CLASS_INFO, obj.getClass().getName()));
			}
		}
		List<AttributeBean> attrs = getAttributes(obj);
		for (AttributeBean attr : attrs) {
			result.setAttribute(attr);
		}
		result.addElements(getElements(obj));
		if (ClassUtils.isAssignable(obj.getClass(), Collection.class)) {
			Collection<Object> collection = (Collection<Object>)obj;
			for(Object o:collection){
				ElementBean element = bean2Element(o);
				result.addElement(element);
			}
		}
		if (result.getElements().size() == 0) {
			String text = getElementText(obj);
			if (text != null) {
				result.setText(text);
			} else {
				// When there is no @Text field, a value with no annotated children is represented
				// by its toString; for example, an Integer 5 gives text "5".
				result.setText(obj.toString());
			}
		}
		result.addElements(getElementFromRawXml(obj));
		return result;
	}

	public static <C> C element2Bean(ElementBean bean, Class<C> clazz) {
		return element2Bean(bean, clazz, null);
	}

	/**
	 * A String target returns the element text directly without creating an object. Otherwise the
	 * object is created from its class-info class when present, or from clazz. Any exception is
	 * logged, and the partly filled object, or null if creation failed, is returned.
	 */
	public static <C> C element2Bean(ElementBean bean, Class<C> clazz,Class genericClazz) {
		Object obj = null;
		try {
			if (clazz != null && clazz.equals(String.class)) {
				return (C) bean.getText();
			}
			String classInfo = bean.getAttrValue(Constants.CLASS_INFO);
			if (StringUtils.isNotBlank(classInfo)) {
				obj = newInstance(loadClassInfo(classInfo, clazz));
			} else {
				obj = newInstance(clazz);
			}
			List<AttributeBean> attributes = bean.getAttributeBeans();
			// Attributes are applied before children and text because setElements and
			// setElementText may overwrite the same properties, and the later writes win.
			setAttributes(attributes, obj);
			List<ElementBean> elements = bean.getElements();
			setElements(elements, obj,genericClazz);
			String text = bean.getText();
			setElementText(text, obj);
		} catch (Exception e) {
			logger.error("", e);
		}
		return (C) obj;
	}

	/**
	 * Loads, without initialising it, the class that a CLX_INF attribute names. It must be the
	 * expected type, or the raw type of a parameterized one, or a subtype of it.
	 */
	private static Class loadClassInfo(String classInfo, Type expected) throws ClassNotFoundException {
		if (expected instanceof ParameterizedType) {
			expected = ((ParameterizedType) expected).getRawType();
		}
		// The class is resolved through FennoFenUtils' own loader; a ClassNotFoundException
		// propagates and is logged by the calling method's catch block.
		Class result = Class.forName(classInfo, false, FennoFenUtils.class.getClassLoader());
		// The check is skipped when expected is null. A parameterized expectation such as
		// Map<String, X> is reduced to Map first.
		if (expected instanceof Class && !((Class) expected).isAssignableFrom(result)) {
			throw new ClassCastException(classInfo + " is not a " + ((Class) expected).getName());
		}
		return result;
	}

	/**
	 * The List and Collection interfaces map to ArrayList, and Set maps to LinkedHashSet, which
	 * keeps insertion order. Any other type needs an accessible no-arg constructor; if
	 * construction fails, the error is logged and null is returned.
	 */
	private static Object newInstance(Class type) {
		Object result = null;
		if (type.equals(List.class)) {
			result = new ArrayList();
		} else if (type.equals(Set.class)) {
			result = new LinkedHashSet();
		} else if (type.equals(Collection.class)) {
			result = new ArrayList();
		} else {
			try {
				result = type.newInstance();
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return result;
	}

	/**
	 * 将一个Map转换成ElementBean <br/>
	 * 规则：<br/>
	 * 如果一个map的value是Map，代表他的子节点<br/>
	 * 如果一个map的value是Collection，代表他的子节点都是同名的，节点名称为他的map key<br>
	 * 如果一个map的value不是Collection也不是Map，则代表他是这个节点的text值
	 * @param map
	 * @param rootTag
	 * @return
	 */
	public static ElementBean map2Element(Map<String, Object> map, String rootTag) {
		// The namespace is always null. Keys are visited in the map's own iteration order, and
		// null values and null collection items are skipped. For example, {"a":1,"b":[2,3]} with
		// root "r" gives r containing a="1", b="2" and b="3".
		ElementBean result = new ElementBean();
		ElementDesc desc = new ElementDesc(rootTag, null);
		result.setDesc(desc);

		for (String key : map.keySet()) {
			Object value = map.get(key);
			if (value == null) continue;
			if (ClassUtils.isAssignable(value.getClass(), Map.class)) {
				result.addElement(map2Element((Map<String, Object>) value, key));
			} else if (ClassUtils.isAssignable(value.getClass(), Collection.class)) {
				for (Object obj : (Collection) value) {
					if (obj == null) continue;
					if (ClassUtils.isAssignable(obj.getClass(), Map.class)) {
						result.addElement(map2Element((Map<String, Object>) obj,
								key));
					} else {
						ElementBean eb = new ElementBean();
						ElementDesc dc = new ElementDesc(key, null);
						eb.setDesc(dc);
						eb.setText(obj.toString());
						result.addElement(eb);
					}
				}
			} else {
				ElementBean eb = new ElementBean();
				ElementDesc dc = new ElementDesc(key, null);
				eb.setDesc(dc);
				eb.setText(value.toString());
				result.addElement(eb);
			}
		}

		return result;
	}

	/**
	 * 将ElementBean转换成一个Map <br/>
	 * 规则：<br/>
	 * 如果一个ElementBean有子节点 ，或者有多个同名节点，则作为Map或者Collection的value<br/>
	 * 如果没有子节点，也没有同名节点，则作为text值<br/>
	 * Attribute作为一个元素存在，name是属性名
	 * @param eBean
	 * @return
	 */
	public static Map<String, Object> element2Map(ElementBean eBean) {

		// Attributes are inserted first, so a child element that shares a name with an attribute
		// merges with it into a list. Keys use only the desc name, so the namespace is ignored.
		Map<String, Object> result = new LinkedHashMap<String, Object>();

		for (AttributeBean ab : eBean.getAttributeBeans()) {
			result.put(ab.getName(), ab.getValue());
		}

		for (ElementBean eb : eBean.getElements()) {
			Object element;
			// A child with attributes or children becomes a nested map, and any text it has is
			// stored under Constants.VALUE. A plain child becomes just its text string.
			if (eb.getAttributeBeans().size() > 0 || eb.getElements().size() > 0) {
				Map<String, Object> elementMap = element2Map(eb);
				if (eb.getText()!= null) {
					elementMap.put(Constants.VALUE, eb.getText());
				}
				element = elementMap;
			} else {
				element = eb.getText();
			}
			// A repeated name turns the stored value into an ArrayList: two children b with texts
			// "2" and "3" become "b": ["2","3"], and later ones are appended.
			if (result.containsKey(eb.getDesc().getName())) {
				Object value = result.get(eb.getDesc().getName());
				if (value instanceof Collection) {
					((Collection) value).add(element);
				} else {
					List collection = new ArrayList();
					collection.add(value);
					collection.add(element);
					result.put(eb.getDesc().getName(), collection);
				}
			} else {
				result.put(eb.getDesc().getName(), element);
			}
		}

		return result;
	}
}
