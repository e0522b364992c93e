package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the personal page: the host context and the same launch helpers as
 * BaseActivity (a bundle travels as the extra "data", which the targets read as dataBundle).
 */
public abstract class BaseFragment extends Fragment {

    private Context hostContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    /** The activity this fragment was attached to; null before the first attach. */
    public Context getHostContext() {
        return hostContext;
    }

    public void launchActivity(Context context, Class<?> claz) {
        launchActivityWithBundle(context, null, claz);
    }

    public void launchActivityWithBundle(Context context, Bundle bundle, Class<?> claz) {
        Intent intent = new Intent(context, claz);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        context.startActivity(intent);
    }

    /** Drops views a subclass cached for its current view hierarchy. */
    public void clearViewCache() {
    }
}
