/*
 * Treats null and common zero-size containers as empty. Strings, arrays, collections, maps and
 * Android sparse arrays are each checked by their own size; any other non-null object is never
 * empty.
 */
package app.util;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    public static boolean isEmpty(Object obj) {

        if (obj == null) {
            return true;
        } else {
            // Only length counts, so " " (one space) is not empty.
            if ((obj instanceof String) && (obj.toString().length() == 0)) {
                return true;
            } else if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
                return true;
            } else if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
                return true;
            } else if (obj instanceof Map && ((Map) obj).isEmpty()) {
                return true;
            } else if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
                return true;
            } else if (obj instanceof android.util.SparseBooleanArray && ((android.util.SparseBooleanArray) obj).size() == 0) {
                return true;
            } else if (obj instanceof android.util.SparseIntArray && ((android.util.SparseIntArray) obj).size() == 0) {
                return true;
            } else {
                // Reached for types no earlier branch matched; any other object, e.g. Integer 0,
                // returns false here.
                return obj instanceof android.util.SparseLongArray && ((android.util.SparseLongArray) obj).size() == 0;
            }
        }
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
