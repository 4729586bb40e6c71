/*
 * Stores primitives, strings, lists and single objects in one private SharedPreferences file, with
 * lists and objects written as Gson JSON strings. String keys pass through MD5Utils before use, so
 * stored key names are hex digests; putObject and getObject key by the class's fully qualified
 * name, which is then hashed the same way. Each put commits synchronously and returns the commit
 * result. getInstance returns a new object each call, whose fields are initialized on creation.
 */
package com.ralratro.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralratro.app.common.App;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 数据存储
 */
public final class SpUtils {

    public static SpUtils getInstance() {
        return new SpUtils();
    }

    private SpUtils() {
    }

    private static final String NAME = "data.sp";

    private SharedPreferences sp = App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);

    private SharedPreferences.Editor editor = sp.edit();

    private static String getKey(Class<?> clazz) {
        return clazz.getName();
    }

    private static String getKey(String key) {
        return MD5Utils.encrypted(key);
    }

    public boolean putLoginStatus(boolean isLogin) {
        return put("isLogin", isLogin);
    }

    public boolean isLogin() {
        // The boolean overload of get returns a Boolean, unboxed here; false when nothing was
        // saved.
        return (boolean) get("isLogin", false);
    }


    //put
    public boolean put(String key, long value) {
        return editor.putLong(getKey(key), value).commit();
    }

    public boolean put(String key, boolean value) {
        return editor.putBoolean(getKey(key), value).commit();
    }

    public boolean put(String key, float value) {
        return editor.putFloat(getKey(key), value).commit();
    }

    public boolean put(String key, int value) {
        return editor.putInt(getKey(key), value).commit();
    }

    public boolean put(String key, String value) {
        return editor.putString(getKey(key), value).commit();
    }

    public <T> boolean putList(String key, List<T> list) {
        // Stored as a JSON array string under the hashed key.
        String jsonStr = new Gson().toJson(list);//调用toJson()转换为字符串
        return put(key, jsonStr);
    }

    public <T> boolean putObject(T obj) {
        Gson gson = new Gson();
        // Keyed by the runtime class, so a subclass instance is stored under the subclass name and
        // only getObject with that class finds it.
        return put(getKey(obj.getClass()), gson.toJson(obj));//调用toJson()转换为字符串
    }

    //get
    public Long get(String key, long defValue) {
        return sp.getLong(getKey(key), defValue);
    }

    public Boolean get(String key, boolean defValue) {
        return sp.getBoolean(getKey(key), defValue);
    }

    public Float get(String key, float defValue) {
        return sp.getFloat(getKey(key), defValue);
    }

    public Integer get(String key, int defValue) {
        return sp.getInt(getKey(key), defValue);
    }

    public String get(String key, String defValue) {
        return sp.getString(getKey(key), defValue);
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        //获取json字符串
        String jsonStr = get(key, "");
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // Each element is converted to clazz one by one because the element type of a generic List
        // is erased at runtime; an empty array yields an empty list.
        JsonArray Jarray = parser.parse(jsonStr).getAsJsonArray();
        List<T> list = new ArrayList<T>();
        if (Jarray != null && Jarray.size() > 0) {
            for (JsonElement element : Jarray) {
                list.add(gson.fromJson(element, clazz));
            }
        }
        return list;
    }

    public <T> T getObject(Class<T> clazz) {
        Gson gson = new Gson();
        // getKey(clazz) gives the class name and get then hashes it, matching the key putObject
        // wrote for the same class.
        String jsonStr = get(getKey(clazz), "");
        return gson.fromJson(jsonStr, clazz);
    }

}
