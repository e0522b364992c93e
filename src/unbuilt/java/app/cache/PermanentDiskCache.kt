/*
 * Caches string values in a concurrent map, pushing each stored value to CacheSyncClient and
 * pulling from it on a local miss.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap

class PermanentDiskCache : CacheStore<String>(StorageLevel.PERMANENT_DISK) {

    private val values = ConcurrentHashMap<String, String>()

    fun storeValue(key: String, value: String) {
        values[key] = value
        CacheSyncClient.pushValue(key, value)
    }

    fun getOrLoad(key: String, defaultValue: String): Pair<Boolean, String?> {
        return if (values.containsKey(key)) {
            Pair(true, values[key] as String)
        } else {
            val result = CacheSyncClient.pullValue(key, defaultValue) as Pair<Boolean, String?>
            // A pulled value is kept locally only when the flag is true, and its value must then
            // be non-null.
            if (result.first) {
                values[key] = result.second!!
            }
            result
        }
    }
}
