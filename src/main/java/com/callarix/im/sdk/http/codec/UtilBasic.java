package com.callarix.im.sdk.http.codec;

import com.callarix.im.sdk.http.bean.MyException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * Writes request beans as XML by reflection: each field becomes one element named after the
 * field, holding the field's value (empty when null), in declaration order.
 */
public class UtilBasic {

	/**
	 * The bean's own fields by name, in declaration order; with withSuper the fields of its
	 * superclasses come first. Static and transient fields are left out.
	 */
	public static Map<String, Object> getFiledMap(Class<?> cls, boolean withSuper)
			throws MyException {
		if (cls == null) {
			throw new MyException("no class");
		}
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = cls; c != null && c != Object.class; c = withSuper ? c
				.getSuperclass() : null) {
			chain.add(0, c);
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
						|| f.isSynthetic()) {
					continue;
				}
				map.put(f.getName(), f);
			}
		}
		return map;
	}

	/** Adds one child element per entry of fieldMap to parent, with the value read from bean. */
	public static void setXmlElementByFieldV(Map<String, Object> fieldMap,
			Element parent, Object bean) throws MyException {
		for (Map.Entry<String, Object> entry : fieldMap.entrySet()) {
			Field f = (Field) entry.getValue();
			Object value;
			try {
				f.setAccessible(true);
				value = f.get(bean);
			} catch (IllegalAccessException e) {
				throw new MyException("cannot read " + entry.getKey(), e);
			}
			Element e = parent.addElement(entry.getKey());
			e.setText(value == null ? "" : String.valueOf(value));
		}
	}
}
