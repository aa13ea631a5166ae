/*
 * Adds to Spring's BeanUtils a merge that overlays only the non-null properties of one bean onto
 * another.
 */
package com.belvalio.common.utils;

import java.beans.PropertyDescriptor;

/**
 * Bean工具
 */
public class BeanUtils extends org.springframework.beans.BeanUtils {

	/**把source中不为null的属性复制到target*/
	public static <T> T merge(T target, T source, Class<T> clazz) {
		try {
			for (PropertyDescriptor pd : getPropertyDescriptors(clazz)) {
				// Properties with no setter, such as class, are skipped.
				if (pd.getWriteMethod() == null) continue;
				Object value = pd.getReadMethod().invoke(source);
				// For example, a source whose name is null leaves the target's name unchanged,
				// while a non-null email overwrites the target's email.
				if (value != null) pd.getWriteMethod().invoke(target, value);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return target;
	}
}
