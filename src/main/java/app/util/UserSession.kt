package app.util

import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.common.CommonApi

/**
 * The logged-in user, the session cookie and the saved account, kept in the app's preferences
 * (SpUtils) so that they survive restarts.
 */
object UserSession {

    private const val COOKIES = "cookies"
    private const val ACCOUNT = "account"
    private const val PASSWORD = "password"
    private const val DEVICE_NO = "deviceNo"

    var deviceNo: String
        get() = SpUtils.getString(DEVICE_NO)
        set(value) = SpUtils.putString(DEVICE_NO, value)

    fun saveCookies(cookies: String) = SpUtils.putString(COOKIES, cookies)

    fun getCookies(): String = SpUtils.getString(COOKIES)

    fun saveUserInfo(userInfo: PersonalBean?) = ObjectStore.INSTANCE.put(CommonApi.USERINFO, userInfo)

    /** Null when nobody is logged in. */
    fun getUserInfo(): PersonalBean? = ObjectStore.INSTANCE.get(CommonApi.USERINFO, PersonalBean::class.java)

    fun isLoggedIn(): Boolean = getUserInfo() != null

    /** Forgets the user and the session cookie. */
    fun clearUserInfo() {
        SpUtils.remove(CommonApi.USERINFO)
        SpUtils.remove(COOKIES)
    }

    fun saveAccount(account: String, password: String) {
        SpUtils.putString(ACCOUNT, account)
        SpUtils.putString(PASSWORD, password)
    }

    fun clearAccount() {
        SpUtils.remove(ACCOUNT)
        SpUtils.remove(PASSWORD)
    }
}
