/*
 * Binds AddWechatActivity's three view fields from a source view and clears them again on unbind.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrenix.gongzhuzhuawawa.R;

public class AddWechatActivity_ViewBinding implements Unbinder {
    private AddWechatActivity target;

    public AddWechatActivity_ViewBinding(AddWechatActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type.
        target.llBase = Utils.findRequiredViewAsType(source, R.id.hkyunll_basezzz, "field 'llBase'", LinearLayout.class);
        target.txtReward = Utils.findRequiredViewAsType(source, R.id.hkyuntxt_rewardzzz, "field 'txtReward'", TextView.class);
        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.hkyunimg_qr_codezzz, "field 'imgQrCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddWechatActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw, and nulling the fields
        // drops the activity's references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBase = null;
        target.txtReward = null;
        target.imgQrCode = null;
    }
}
