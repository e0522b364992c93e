package app.util;

import android.text.TextUtils;

import o00o0O.oOO0o00O_2;

public final class ObjectStore {
    public static final ObjectStore INSTANCE = new ObjectStore();

    private ObjectStore() {
    }


    /**
     * Stores obj under key as the string produced by oOO0o00O_2.OOOO.
     */
    public final<T> void put(String key, T obj){
        SpUtils.putString(key,new oOO0o00O_2().OOOO(obj));
    }


    /**
     * Returns null when the key is absent or holds an empty string. Otherwise the stored text is
     * converted back to tClass.
     */
    public final <T> T get(String key, Class<T> tClass){
        String json=SpUtils.getString2(key,"");
        T obj=null;
        if (!TextUtils.isEmpty(json)){
            oOO0o00O_2 gson=new oOO0o00O_2();
            obj= gson.oOo0o0oo(json,tClass);
        }
        return obj;
    }
}
