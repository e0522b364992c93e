/*
 * One shared instance whose methods all hand the URL to Glide, bound to the given context or
 * fragment so the request follows that owner's lifecycle; the aliases differ only in name and
 * parameter type.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into a view with Glide; the screens call it under several names.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView view) {
        // Glide.with on an activity that is already destroyed throws, so a load must not start
        // after its screen has closed.
        Glide.with(context).load(url).into(view);
    }

    public void load(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public void load(Fragment fragment, String url, ImageView view) {
        Glide.with(fragment).load(url).into(view);
    }

    public void display(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public void displayImage(Activity activity, String url, ImageView view) {
        loadImage(activity, url, view);
    }

    public void loadHeadImage(Activity activity, String url, ImageView view) {
        loadImage(activity, url, view);
    }
}
