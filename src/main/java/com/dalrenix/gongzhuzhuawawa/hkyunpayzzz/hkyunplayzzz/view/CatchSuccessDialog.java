/*
 * Builds the dialog shown after a doll is caught, choosing its message from whether the name marks
 * an exchange and whether the price is under 10, then wiring the share button. The first press
 * opens MyInvitationCodeActivity with the catch count and a price flag and relabels the button;
 * any later press dismisses the dialog. The text view and button fields are filled by
 * CatchSuccessDialog_ViewBinding.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.MyInvitationCodeActivity;

import app.base.BaseDialog;

public class CatchSuccessDialog extends BaseDialog {
    private String dollName;

    private Integer dollPrice;

    @BindView(R.id.txt_catch_success_doll)
    TextView txtCatchSuccessDoll;

    @BindView(R.id.fenxiang)
    Button btnShare;

    private Boolean clicked = false;

    /**
     * Both values must be non-null, because setupViews calls contains on the name and unboxes the
     * price for the comparison.
     */
    public CatchSuccessDialog(Context context, String dollName, Integer dollPrice) {
        super(context);
        this.dollName = dollName;
        this.dollPrice = dollPrice;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hkyundialog_catch_successzzz;
    }

    @Override
    protected void setupViews() {


        // The exchange case is checked first, so an exchanged doll never gets the price-dependent
        // wording.
        if (dollName.contains("（兑换")) {
            txtCatchSuccessDoll.setText("兑换" + dollName + "成功，分享喜悦到朋友圈可获得好友抓到娃娃奖、好友充值奖、好友登录奖");
        } else if (dollPrice < 10) {
            txtCatchSuccessDoll.setText("恭喜您，抓到一只" + dollName + "娃娃，分享喜悦到朋友圈可获得好友抓到娃娃奖、好友充值奖、好友登录奖");
        } else {
            txtCatchSuccessDoll.setText("恭喜您，抓到一只" + dollName + "娃娃，分享喜悦到朋友圈立即获得10金币、好友抓到娃娃奖、好友充值奖、好友登录奖");
        }

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a zero catch count the press does nothing, so clicked stays false and the
                // label is unchanged.
                if(ResetApplication.getCatchCount() ==0)return;

                if (!clicked) {
                    //邀请码
                    Intent intent = new Intent(activity, MyInvitationCodeActivity.class);
                    // Sends the catch count under the key invitationCode.
                    intent.putExtra("invitationCode", ResetApplication.getCatchCount());
                    // Sends 0 for a price below 10 and 1 from 10 on, matching the text chosen above.
                    intent.putExtra("isCatsh", dollPrice < 10 ? 0 : 1);
                    getContext().startActivity(intent);
                } else {
                    dismiss();
                }
                // This is set after either branch, so for example the first press launches the
                // activity and the second press dismisses.
                clicked = true;
                btnShare.setText("关闭");
            }
        });
    }
}
