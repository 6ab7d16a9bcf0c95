/*
 * Converts objects to and from JSON with a plain Gson instance built on every call. toJsonLink
 * first turns a SerialRequest tree into insertion-ordered maps, so the JSON keys follow the order
 * of the request's getFields array. getLinkedMap recurses through that tree: a String value is
 * stored as it is, a List becomes a list of maps, and any other value is treated as a nested
 * SerialRequest.
 */
package com.lorleren.servicehall.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GsonUtil {
	
	public static String toJson(Object req){
		return toJson(req, null);
	}
	public static String toJson(Object req, String fieldNaming){
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		String jsonString = gson.toJson(req);
		return jsonString;
	}
	public static String toJsonLink(Object req){
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.enableComplexMapKeySerialization();
		Gson gson = gsonBuilder.create();
		// req must be a SerialRequest, because getLinkedMap casts it without checking.
		Map<String,?> reqmap=getLinkedMap(req);
		return gson.toJson(reqmap);
	}
	public static Object fromJson(String jsonString,Class<?> claz){
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		Object respone = gson.fromJson(jsonString, claz);
		return respone;
	}
	@SuppressWarnings("unchecked")
	private static Map<String, Object> getLinkedMap(Object req){
		Map<String, Object> returnMap=new LinkedHashMap<String, Object>();
		// Every property must be non-null, since value.getClass() is called on it. Index i selects
		// both the value and its name, so getFields()[i] must line up with getProperty(i).
		for (int i = 0; i < ((SerialRequest) req).getPropertyCount(); i++) {			
			Object value=((SerialRequest) req).getProperty(i);
			String name=((SerialRequest) req).getFields()[i];
			// Only values whose class is exactly String, List or ArrayList take the first two
			// branches. Any other value, including another List implementation, is cast to
			// SerialRequest and recursed into.
			if(value.getClass().equals(String.class))
				returnMap.put(name, value);
			else if(value.getClass().equals(List.class)||value.getClass().equals(ArrayList.class)){
				List<Map<String,Object>> listMaps=new ArrayList<Map<String,Object>>();
				for(int j=0;j<((List<SerialRequest>)value).size();j++){
					Object child = ((List<SerialRequest>)value).get(j);
					listMaps.add(getLinkedMap(child));
				}
				returnMap.put(name, listMaps);
			}
			else
				returnMap.put(name, getLinkedMap((SerialRequest) value));
		}
		return returnMap;
	}

}
