/*
 * Fills objects from JSON text by reflection, matching JSON keys to declared field names.
 * analytical walks the target's class hierarchy up to BaseData and converts each present value. It
 * fills List fields through parseJsonArray and builds fields of BaseData subclasses recursively,
 * with isBaseDataClass deciding which values need that recursion.
 */
package com.galdeza.libs.util;

import android.text.TextUtils;

import com.galdeza.libs.util.model.BaseData;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反射工具类
 */

public class ReflectionUtils {

    /**
     * Comparison starts at the superclass, so this is true for any strict subclass of BaseData and
     * false for BaseData itself.
     */
    private static boolean isBaseDataClass(Class<?> clazz) {
        Class<?> superClazz = clazz.getSuperclass();
        while (null != superClazz) {
            String clazzName = superClazz.getName();
            if (clazzName.equals(BaseData.class.getName())) {
                return true;
            }
            clazz = superClazz;
            superClazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * Each element of a BaseData item type is parsed into a new instance of className. Any other
     * element is added as the raw JSONArray value (String, Integer, JSONObject and so on),
     * unchecked against T.
     */
    private static <T> List<T> parseJsonArray(Class<T> clazz, JSONArray jsonArray, String className) throws Exception {
        List<T> list = new ArrayList<>();
        boolean isBaseDataClass = isBaseDataClass(clazz);
        for (int i = 0; i < jsonArray.length(); i++) {
            Object object = isBaseDataClass ? Class.forName(className).newInstance() : jsonArray.get(i);
            if (isBaseDataClass) {
                analytical(jsonArray.getString(i), object);
            }
            list.add((T) object);
        }
        return list;
    }

    public static void analytical(String data, Object result) throws Exception {
        // Null or empty data leaves result untouched.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(data);
        Class<?> clazz = result.getClass();
        // Stops at BaseData, so fields declared in BaseData itself are never set from JSON.
        while (!clazz.equals(BaseData.class)) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (jsonObject.has(field.getName())) {
                    // Keys holding JSON null, or whose text is empty, are skipped and the field
                    // keeps its value; for example "name":"" leaves name unchanged.
                    if (!jsonObject.isNull(field.getName()) && jsonObject.getString(field.getName()).length() != 0) {
                        if (field.getType().equals(List.class)) {
                            // Expects the List field to be declared with a concrete type argument
                            // such as List<Item>; that first argument is cast to Class.
                            ParameterizedType pt = (ParameterizedType) field.getGenericType();
                            Class<?> itemClass = (Class<?>) pt.getActualTypeArguments()[0];
                            field.set(result, parseJsonArray(itemClass, jsonObject.getJSONArray(field.getName()), itemClass.getName()));
                        } else if (isBaseDataClass(field.getType())) {
                            Object object = Class.forName(field.getType().getName()).newInstance();
                            analytical(jsonObject.getString(field.getName()), object);
                            field.set(result, object);
                        } else {
                            // Converts numbers sent as text, so "12" for an int field becomes 12.
                            // Float fields also accept any Number, parsed from its text form.
                            if ((field.getType().equals(int.class) || field.getType().equals(Integer.class)) && jsonObject.get(field.getName()).getClass().equals(String.class)) {
                                field.set(result, Integer.parseInt(jsonObject.get(field.getName()).toString()));
                            } else if ((field.getType().equals(float.class) || field.getType().equals(Float.class)) && (jsonObject.get(field.getName()) instanceof String || jsonObject.get(field.getName()) instanceof Number)) {
                                field.set(result, Float.parseFloat(jsonObject.get(field.getName()).toString()));
                            } else if ((field.getType().equals(double.class) || field.getType().equals(Double.class)) && jsonObject.get(field.getName()).getClass().equals(String.class)) {
                                field.set(result, Double.parseDouble(jsonObject.get(field.getName()).toString()));
                            } else if (field.getType().equals(String.class) && jsonObject.get(field.getName()).getClass().equals(Integer.class)) {
                                field.set(result, jsonObject.get(field.getName()).toString());
                            } else {
                                // Every other case stores the value from JSONObject.get directly,
                                // so its runtime type must fit the field.
                                field.set(result, jsonObject.get(field.getName()));
                            }
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
