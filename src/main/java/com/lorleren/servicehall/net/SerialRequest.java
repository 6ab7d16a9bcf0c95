package com.lorleren.servicehall.net;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A request whose fields are sent in their declared order (GsonUtil.toJsonLink): each field is a
 * string, a list of SerialRequest or a SerialRequest.
 */
public abstract class SerialRequest {

	private List<Field> properties() {
		List<Field> properties = new ArrayList<Field>();
		for (Field field : getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				properties.add(field);
			}
		}
		return properties;
	}

	public int getPropertyCount() {
		return properties().size();
	}

	public Object getProperty(int index) {
		try {
			return properties().get(index).get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public String[] getFields() {
		List<Field> properties = properties();
		String[] names = new String[properties.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = properties.get(i).getName();
		}
		return names;
	}
}
