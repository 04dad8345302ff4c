/*
 * Static reflection and text helpers. Field and annotation lookups walk up the superclass chain,
 * and two helpers extract a single generic type argument. Others do password-based text encryption
 * through jasypt and drain a Reader into a String. No method keeps state apart from the shared
 * logger.
 */
package net.sourceforge.fennofen.utils;

import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jasypt.util.text.BasicTextEncryptor;

public class CommonUtils {

	private static final Logger logger = Logger.getLogger(CommonUtils.class);

	/**
	 * Returns the first non-null argument in order, or null when all are null or none are passed.
	 */
	public static <T> T getFirstNotNull(T... ts) {
		for (T t : ts) {
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * 获取clazz类的所有字段，包括Object属性，包括父类属性<br>
	 * @param clazz
	 * @return
	 */
	public static Set<Field> getAllFields(Class<?> clazz) {
		// The LinkedHashSet keeps subclass fields ahead of superclass fields and ends with those
		// of Object.
		Set<Field> fieldSet = new LinkedHashSet<Field>();
		for (; clazz != null; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				fieldSet.add(field);
			}
		}
		return fieldSet;
	}

	/**
	 * 匹配并获取第一个名为fieldName的字段
	 * @param clazz
	 * @param fieldName
	 * @return
	 */
	public static Field getField(Class<?> clazz, String fieldName) {
		// Walks up from clazz and returns the nearest declaration, so a subclass field hides a
		// superclass field of the same name. A class lacking the field throws, and the catch lets
		// the search move on to the superclass.
		for (Field field = null; clazz != null; clazz = clazz.getSuperclass()) {
			try {
				field = clazz.getDeclaredField(fieldName);
				if (field != null) {
					return field;
				}
			} catch (Exception e) {
				// Ignore Not Found
			}
		}
		return null;
	}

	/**
	 * 获取带annotation注解的字段<br>
	 * @param clazz
	 * @param annotation
	 * @return
	 */
	public static List<Field> getAnnotationFields(Class<?> clazz, Class<? extends Annotation> annotation) {
		List<Field> fieldList = new ArrayList<Field>();
		for (Field field : getAllFields(clazz)) {
			if (field.isAnnotationPresent(annotation)) {
				fieldList.add(field);
			}
		}
		return fieldList;
	}

	/**
	 * 获得子类中的annotationClass注解
	 * @param clazz
	 * @param annotationClass
	 * @return
	 */
	public static <T extends Annotation> T getClassAnnotation(Class<?> clazz, Class<T> annotationClass) {
		T t = clazz.getAnnotation(annotationClass);

		// Stops at the first class in the chain that carries the annotation, or returns null once
		// it has passed Object.
		while (t == null) {
			clazz = clazz.getSuperclass();
			if (clazz == null) {
				break;
			}
			t = clazz.getAnnotation(annotationClass);
		}
		return t;
	}

	/**
	 * 获取字段第一个泛型
	 * @param field
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Class getFieldFirstGenericType(Field field) {
		Type genericType = field.getGenericType();
		if (genericType instanceof ParameterizedType) {
			ParameterizedType p = (ParameterizedType) genericType;
			Type[] typeArgs = p.getActualTypeArguments();
			// Only a single concrete class argument counts: List<String> gives String, while
			// Map<K,V>, List<?> or a raw field give null.
			if (typeArgs.length == 1 && typeArgs[0] instanceof Class) {
				return (Class<?>) typeArgs[0];
			}
		}
		return null;
	}

	/**
	 * 获取泛型类第一个泛型
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Class getClassFirstGenericType(Class clazz) {
		// Reads the direct generic superclass only, so for A extends Base<String> this returns
		// String; implemented interfaces are not checked.
		Type genericType = clazz.getGenericSuperclass();
		if (genericType instanceof ParameterizedType) {
			ParameterizedType p = (ParameterizedType) genericType;
			Type[] typeArgs = p.getActualTypeArguments();
			if (typeArgs.length == 1 && typeArgs[0] instanceof Class) {
				return (Class) typeArgs[0];
			}
		}
		return null;
	}

	public static String encrypt(String content, String key) {
		// Creates a new encryptor on each call, keyed by the given password; decrypt needs the
		// same key that encrypt used.
		BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
		textEncryptor.setPassword(key);
		return textEncryptor.encrypt(content);
	}

	public static String decrypt(String content, String key) {
		BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
		textEncryptor.setPassword(key);
		return textEncryptor.decrypt(content);
	}

	public static String read(Reader reader) {
		StringBuilder sb = new StringBuilder();
		try {
			int size = 512;
			char[] buffer = new char[size];
			// Reads 512 chars at a time until read returns -1 at end of stream. On an IOException
			// the text read so far is returned, and the reader is still closed.
			int len = reader.read(buffer);
			while (len > 0) {
				sb.append(buffer, 0, len);

				len = reader.read(buffer);
			}
		} catch (IOException e) {
			logger.error("", e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				logger.error("", e);
			}
		}
		return sb.toString();
	}
}
