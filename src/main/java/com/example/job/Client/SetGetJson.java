/*
 * Turns beans into request parameters and server replies back into beans by reflection, matching
 * field names to parameter names and JSON keys. setjson builds a request, getMsg checks a reply's
 * status, and getjson and getListjson hand the data part to fill. fill sets only String fields
 * whose key is present, so unmatched fields keep their initial values. Only fields declared on the
 * bean's own class are seen, never inherited ones.
 */
package com.example.job.Client;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回 {"msg":"success","data":...} 或 {"msg":"error","data":"错误信息"};
 * bean 的字段名就是参数名和 json 的 key
 */
public class SetGetJson {

	/**
	 * bean 中不为 null 的字段作为请求参数
	 */
	public static RequestParams setjson(Object bean) {
		RequestParams params = new RequestParams();
		// Every non-static field with a non-null value is sent as its toString(), so an initial ""
		// goes out as an empty parameter while a null field is left out.
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(bean);
				if (value != null) {
					params.put(field.getName(), value.toString());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	public static boolean getMsg(String json) {
		try {
			// A missing msg key or unparseable text throws JSONException and so counts as false.
			return "success".equals(new JSONObject(json).getString("msg"));
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 用 data 对象填充 bean; 没有 data 对象时返回 null
	 */
	public static <T> T getjson(T bean, String json) {
		try {
			JSONObject data = new JSONObject(json).optJSONObject("data");
			if (data == null) {
				return null;
			}
			fill(bean, data);
			return bean;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * data 数组的每一项填充一个新的 bean; 没有 data 数组时返回 null
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getListjson(T bean, String json) {
		try {
			JSONArray data = new JSONObject(json).optJSONArray("data");
			if (data == null) {
				return null;
			}
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < data.length(); i++) {
				// The passed bean only supplies the class; each item is a new instance, so the
				// class needs a no-argument constructor, and one failing item or non-object entry
				// makes the whole result null.
				T item = (T) bean.getClass().newInstance();
				fill(item, data.getJSONObject(i));
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	private static void fill(Object bean, JSONObject data) {
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
					&& data.has(field.getName())) {
				try {
					field.setAccessible(true);
					field.set(bean, data.optString(field.getName()));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
