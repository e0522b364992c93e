/*
 * Base for screens that run one fixed setup order in onCreate. On API 26, if the window is
 * translucent or floating, the declared orientation is cleared first. The subclass then picks its
 * layout, views are bound and a hidden progress bar is added. The "data" bundle is read, the
 * afterDataLoaded hook runs, and the activity registers with the application object. onDestroy
 * undoes the registration and the view binding, and startActivityWithData writes the same "data"
 * extra that onCreate reads.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import butterknife.ButterKnife
import butterknife.Unbinder
import com.dalrenix.gongzhuzhuawawa.ResetApplication
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy
import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseActivity : AppCompatActivity() {

    protected var hostActivity: AppCompatActivity? = null
    protected var dataBundle: Bundle? = null
        private set
    private var resetApplication: ResetApplication? = null
    protected var layoutResId: Int? = null
    private var unbinder: Unbinder? = null
    protected var progressBar: ProgressBar? = null
        private set
    /**
     * Reads the window style attributes through the internal styleable array and passes them to
     * ActivityInfo's hidden isTranslucentOrFloating. Any reflection failure is printed and the
     * result stays false.
     */
    open fun isWindowTranslucent(): Boolean {
        var translucent = false
        try {
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowStylesField = styleableClass.getField("Window")
            val styleArray = windowStylesField.get(null)
            val windowStyle: TypedArray = obtainStyledAttributes(styleArray as IntArray)
            val isTranslucentOrFloating: Method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            isTranslucentOrFloating.isAccessible = true
            // The receiver is null because the method is static.
            translucent = isTranslucentOrFloating.invoke(null, windowStyle) as Boolean
            isTranslucentOrFloating.isAccessible = false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return translucent
    }

    /**
     * Writes -1, the unspecified orientation, into the activity's private mActivityInfo. Returns
     * true only if every reflective step succeeded.
     */
    open fun unlockOrientation(): Boolean {
        var success = false
        try {
            val activityClass: Class<Activity> = Activity::class.java
            val activityOptionsField: Field = activityClass.getDeclaredField("mActivityInfo")

            activityOptionsField.setAccessible(true)
            val activityInfo: ActivityInfo = activityOptionsField.get(this) as ActivityInfo
            activityInfo.screenOrientation = -1
            activityOptionsField.isAccessible = false
            success = true
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return success
    }

    /**
     * On API 26, a translucent window drops the request silently. Every other case passes it on.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Ignore orientation requests from translucent windows on API 26
        if (Build.VERSION.SDK_INT == 26) {
            if (isWindowTranslucent()) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Does nothing until onCreate has assigned resetApplication, so a call made earlier registers
     * nothing.
     */
    fun registerActivity() {
        if (resetApplication != null) {
            resetApplication!!.addActivity(hostActivity)
        }
    }

    protected fun launchActivity(context: Context, claz: Class<*>) {
        startActivityWithData(context, null, claz)
    }

    protected fun gotoLogin() {
        launchActivity(this, LoginListActiviy::class.java)
    }

    abstract fun configureLayout()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, while the declared orientation has not yet been applied.
        if (Build.VERSION.SDK_INT == 26) {
            if (isWindowTranslucent()) {
                // Reset the declared orientation of translucent windows on API 26
                unlockOrientation()
            }
        }
        super.onCreate(savedInstanceState)
        // Subclasses must set layoutResId here, or the next line throws a NullPointerException.
        configureLayout()
        setContentView(layoutResId!!)
        // Binding must follow setContentView so the annotated views exist.
        unbinder = ButterKnife.bind(this)
        // Created after the content view is set, so the bar is appended last and drawn above the
        // layout.
        progressBar = createProgressBar(this, null)
        hostActivity = this
        // Uses the key written by startActivityWithData. The result is null when the screen was
        // started without a bundle.
        dataBundle = intent.getBundleExtra("data")
        // resetApplication is still unset at this point, so registration has not happened yet
        // during this hook.
        afterDataLoaded()
        if (resetApplication == null) {
            // The cast throws if the application class is not ResetApplication.
            resetApplication = application as ResetApplication
        }
        registerActivity()
    }

    /**
     * Adds a hidden, centered ProgressBar to the activity's content view.
     */
    protected fun createProgressBar(
        activity: AppCompatActivity,
        drawable: Drawable?
    ): ProgressBar {
        // Assumes the root content container is a FrameLayout, or the cast throws.
        val host = activity.findViewById<View>(android.R.id.content) as FrameLayout
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        val progressBar = ProgressBar(activity)
        // Starts hidden, and callers toggle its visibility.
        progressBar.visibility = View.GONE
        progressBar.layoutParams = params
        if (drawable != null) {
            progressBar.indeterminateDrawable = drawable
        }
        host.addView(progressBar)
        return progressBar
    }

    open fun afterDataLoaded() {}
    override fun onDestroy() {
        // Unregistration happens before the superclass teardown. The safe call skips unbinding if
        // onCreate failed before binding.
        notifyDestroy()
        super.onDestroy()
        unbinder?.unbind()
    }

    fun notifyForeground() {
        if (resetApplication != null) {
            resetApplication!!.finishAllActivities()
        }
    }
    fun notifyDestroy() {
        if (resetApplication != null) {
            resetApplication!!.removeActivity(hostActivity)
        }
    }

    protected fun startActivityWithData(
        context: Context,
        bundle: Bundle?,
        claz: Class<*>
    ) {
        // With a null bundle no extra is added, so the target's dataBundle stays null.
        val intent = Intent(context, claz)
        if (bundle != null) {
            intent.putExtra("data", bundle)
        }
        // Always started from this activity, while context is used only to build the intent.
        startActivity(intent)
    }
}
