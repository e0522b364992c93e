/*
 * Singleton that persists objects as Gson JSON strings through SpUtils, under a caller-chosen key.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public final class ObjectStore {
    public static final ObjectStore INSTANCE = new ObjectStore();

    private ObjectStore() {
    }


    /**
     * Stores obj under key as the JSON text produced by Gson.
     */
    public final<T> void put(String key, T obj){
        SpUtils.putString(key,new Gson().toJson(obj));
    }


    public final <T> T get(String key, Class<T> tClass){
        String json=SpUtils.getString(key,"");
        T obj=null;
        // A missing key reads back as the empty default, so get returns null rather than parsing;
        // the result is null as well for a key never written.
        if (!TextUtils.isEmpty(json)){
            Gson gson=new Gson();
            obj= gson.fromJson(json,tClass);
        }
        return obj;
    }
}
