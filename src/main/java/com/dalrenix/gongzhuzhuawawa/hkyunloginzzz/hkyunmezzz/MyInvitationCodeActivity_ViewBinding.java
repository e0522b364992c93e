/*
 * Binds the activity's five @BindView fields to their views in the source by ID. Butter Knife's
 * findRequiredViewAsType throws if a view is missing or has a different type. unbind clears the
 * same fields so late callbacks can check for null.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrenix.gongzhuzhuawawa.R;

public class MyInvitationCodeActivity_ViewBinding implements Unbinder {
    private MyInvitationCodeActivity target;

    public MyInvitationCodeActivity_ViewBinding(MyInvitationCodeActivity target, View source) {
        this.target = target;

        target.llBase = Utils.findRequiredViewAsType(source, R.id.hkyunll_basezzz, "field 'llBase'", LinearLayout.class);
        target.txtInvitationCode = Utils.findRequiredViewAsType(source, R.id.txt_invitation_code, "field 'txtInvitationCode'", TextView.class);
        target.txtReward = Utils.findRequiredViewAsType(source, R.id.hkyuntxt_rewardzzz, "field 'txtReward'", TextView.class);
        target.txtMaxThreshold = Utils.findRequiredViewAsType(source, R.id.txt_maxThreshold, "field 'txtMaxThreshold'", TextView.class);
        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.hkyunimg_qr_codezzz, "field 'imgQrCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyInvitationCodeActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field that the constructor bound.
        target.llBase = null;
        target.txtInvitationCode = null;
        target.txtReward = null;
        target.txtMaxThreshold = null;
        target.imgQrCode = null;
    }
}
