package app.util

/**
 * App-wide settings. Server addresses are read at run time from Java system properties (see
 * README), so a run or a test can point them at another machine; each defaults to the address the
 * app ships with.
 */
object AppConfig {

    @JvmField
    val DEBUG = false

    /** Debug builds skip the crash reporter. */
    @JvmField
    val ISDEBUG = false

    @JvmStatic
    fun setting(key: String, defaultValue: String): String = System.getProperty(key) ?: defaultValue

    /** HTTP API base. */
    @JvmStatic
    val baseUrl: String
        get() = setting("zhuawawa.api", "http://203.0.113.1/zhuawawa/")

    /** Chat (PHP) base. */
    @JvmStatic
    val chatUrl: String
        get() = setting("zhuawawa.chat", "http://203.0.113.2/")

    /** Image server prefix for relative image paths. */
    @JvmStatic
    val codeSetOne: String
        get() = setting("zhuawawa.images", "http://203.0.113.10:8000/")

    /** Default host of the rooms' video streams. */
    @JvmStatic
    val videoHost: String
        get() = setting("zhuawawa.video", "203.0.113.10")

    /** Upload host of chat pictures (host:port); null for the upload SDK's own zone. */
    @JvmStatic
    val uploadHost: String?
        get() = System.getProperty("zhuawawa.upload")

    /** Where uploaded chat pictures are served from. */
    @JvmStatic
    val uploadedImages: String
        get() = setting("zhuawawa.uploaded", "http://images.example/")

    /** Prefix of relative banner links. */
    @JvmStatic
    val cdnUrl: String
        get() = setting("zhuawawa.cdn", "http://cdn.example/")

    /** The claw machines' control server. */
    @JvmStatic
    val serverHost: String
        get() = setting("zhuawawa.socket.host", "203.0.113.10")

    @JvmStatic
    val port: Int
        get() = setting("zhuawawa.socket.port", "9000").toInt()

    /**
     * Move parameter byte per mode (index 0..4) for the four moves A (up), B (left), C (down) and
     * D (right): the direction in the low nibble as the machine echoes it (1 up, 2 down, 3 left,
     * 4 right), the mode in the high one, so no code equals another or the drop command's 0.
     */
    @JvmStatic
    val modeCodesA: ByteArray = codes(1)

    @JvmStatic
    val modeCodesB: ByteArray = codes(3)

    @JvmStatic
    val modeCodesC: ByteArray = codes(2)

    @JvmStatic
    val modeCodesD: ByteArray = codes(4)

    private fun codes(direction: Int) = ByteArray(5) { mode -> (mode shl 4 or direction).toByte() }
}
