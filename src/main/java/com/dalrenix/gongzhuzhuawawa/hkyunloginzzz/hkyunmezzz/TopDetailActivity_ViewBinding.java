/*
 * Binds TopDetailActivity's single image field by ID and clears it on unbind.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrenix.gongzhuzhuawawa.R;

public class TopDetailActivity_ViewBinding implements Unbinder {
    private TopDetailActivity target;

    public TopDetailActivity_ViewBinding(TopDetailActivity target, View source) {
        this.target = target;

        target.imgparm = Utils.findRequiredViewAsType(source, R.id.img_parm, "field 'imgparm'", ImageView.class);
    }

    @Override
    public void unbind() {
        TopDetailActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgparm = null;
    }
}
