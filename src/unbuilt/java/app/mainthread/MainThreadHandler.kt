package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor

/**
 * Provides a dispatcher bound to the main looper.
 */
object MainThreadHandler {
    /**
     * Main-thread dispatcher, or null if it could not be created.
     */
    @JvmField
    val mainDispatcher: Dispatcher? = try {
        // Any failure while building the handler, including reflection errors, leaves
        // mainDispatcher null instead of failing class initialization.
        HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
    } catch (e: Throwable) {
        null
    }

    @JvmStatic
    fun createHandler(looper: Looper, aSync: Boolean): Handler {
        if (aSync) {
            if (Build.VERSION.SDK_INT >= 28) {
                // API 28+ offers Handler.createAsync
                val methodCreate = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                // createAsync is static, so the call is invoked with a null receiver.
                return methodCreate.invoke(null, looper) as Handler
            } else {
                // Older versions: hidden constructor with an async flag
                val constructor: Constructor<Handler>
                try {
                    constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    )
                } catch (ex: NoSuchMethodException) {
                    // Constructor not available: fall back to a plain handler
                    return Handler(looper)
                }
                // The true flag makes messages sent through this handler asynchronous, and the
                // callback stays null.
                return constructor.newInstance(looper, null, true)
            }
        }

        return Handler(looper)
    }
}
