/*
 * Runs the invite-friends screen: shows the user's own invitation code and QR image, copies an
 * invite text to the clipboard, and lets the user bind someone else's code in a dialog. initData
 * takes the code from the intent and requests the invitation info, which sets invitationCode and
 * bindCode. afterViews requests the invite message, which sets rewardAmount, inviteRule, the QR
 * image and the two rule texts. Click handlers are attached on the first global layout of llBase.
 * The dialog and the copy button read the fields those requests fill, so what they show depends on
 * which responses have arrived.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.Empty;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.InvitationMsgBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.MyInvitationInfoBean;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.BaseActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;

import app.address.AddressUpdateEvent;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.util.UserSession;

import org.greenrobot.eventbus.EventBus;

public class MyInvitationCodeActivity extends BaseActivity {

    @BindView(R.id.hkyunimg_qr_codezzz) ImageView imgQrCode;
    @BindView(R.id.hkyunll_basezzz) LinearLayout llBase;
    /**
     * Code this account is already bound to, where 0 means none. A non-zero value locks the dialog
     * input and blocks a new bind request.
     */
    private int bindCode;
    /**
     * Reward text from the invite message. It stays null until that response arrives, and after a
     * bind it is parsed as a float.
     */
    private String rewardAmount;
    /**
     * The user's own code, first from the intent extra and then from the server. It is shown on
     * screen and put into the copied invite text.
     */
    private int invitationCode;
    private int isCatch = 0;
    /**
     * Register rule text that is appended to the copied invite.
     */
    private String inviteRule;
    /**
     * The most recently built bind dialog. Its close button dismisses it.
     */
    private Dialog dialog;
    private String dataDir = AppUtils.DATA_DIR_PATH;


    @BindView(R.id.txt_invitation_code) TextView txtInvitationCode;
    @BindView(R.id.txt_maxThreshold) TextView txtMaxThreshold;
    @BindView(R.id.hkyuntxt_rewardzzz) TextView txtReward;

    /** Opens this screen from a catch record; the record's id travels as the extra "recordId". */
    public static void start(String recordId, Context context) {
        // With no "invitationCode" extra, initData starts from code 0, and the real code arrives
        // through loadInvitationInfo.
        Intent intent = new Intent(context, MyInvitationCodeActivity.class);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }

    private void loadInvitationInfo() {
        RetrofitService.INSTANCE.createAPINoCache().myInvitationInfo()
                .enqueue(new MyCallback<MyInvitationInfoBean, HttpResult<MyInvitationInfoBean>>() {
                    @Override
                    public void onSuccess(MyInvitationInfoBean invitationInfoBean) {
                        int mIvitationCode = invitationInfoBean.getInvitationCode();
                        invitationCode = mIvitationCode;
                        // A non-zero value here makes the dialog show the bound code as read-only.
                        bindCode = invitationInfoBean.getBindCode();
                        // Overwrites the code and the label that initViews filled from the intent
                        // extra, which may have been 0.
                        txtInvitationCode.setText("我的邀请码：" + mIvitationCode);
                        // Stores the server code the same way initData stores the extra value.
                        ResetApplication.setCatchCount(mIvitationCode);
                    }

                    @Override
                    public void onAutoLogin() {

                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx ctx) {
                        if (ctx != null && ctx.getErrorMsg() != null) {
                            ToastUtils.showToast(ctx.getErrorMsg());
                        }

                    }
                });
    }

    public static void copyToClipboard(String content, Context context) {
        // Trims the content before it is put on the clipboard.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setText(content.trim());
        ToastUtils.showToast("复制成功快去粘贴吧");
    }

    private void showInviteDialog() {
        // A new dialog is built on each open and replaces the field. Its texts are set from
        // bindCode at that moment.
        dialog = new Dialog(this, R.style.dalrenixBottomDialogzzz);
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.hkyundialog_xinyonghuzzz, null);
        ImageView mCloseDia = dialogContentView.findViewById(R.id.close_dia);
        TextView tvgainPrize = dialogContentView.findViewById(R.id.gain_prize);
        TextView diamondCount = dialogContentView.findViewById(R.id.hkyundiamond_countzzz);
        diamondCount.setText("金币+20");
        TextView tvCantCount = dialogContentView.findViewById(R.id.catch_count);
        tvCantCount.setText("可以抓简单娃娃机2次");
        mCloseDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        EditText editText = dialogContentView.findViewById(R.id.edt_input_invitation1);
        // If a code is already bound, the count text is replaced, and the input shows that code
        // and cannot be edited.
        if (bindCode != 0) {
            tvCantCount.setText("你已经获得过邀请奖励啦！");
            editText.setEnabled(false);
            editText.setText(bindCode + "");
        }else {
            editText.setEnabled(true);
        }
        tvgainPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //已经绑定过邀请码
                if (bindCode != 0) {
                    ToastUtils.showToast("已经绑定过邀请码");
                    return;
                }

                // The checks run in order: empty, longer than 9 characters, then not an integer.
                // With at most nine characters, a value like "999999999" fits in an int. "12ab"
                // passes the length check but fails parseInt and shows the format toast.
                String editCode = editText.getText().toString().trim();
                if (TextUtils.isEmpty(editCode)){
                    ToastUtils.showToast("请输入邀请码");
                    return;
                }
                if (editCode.length()>9){
                    ToastUtils.showToast("输入的邀请码过长");
                    return;
                }
                try {
                    Integer.parseInt(editCode.trim());
                }catch (Exception e){
                    ToastUtils.showToast("邀请码格式错误");
                    return;
                }
                RetrofitService.INSTANCE.createAPINoCache().invitationBind(Integer.parseInt(editCode)).enqueue(new MyCallback<Empty, HttpResult<Empty>>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        // Set before the reward check, so a second tap is refused even when
                        // rewardAmount is null and the screen stays open.
                        bindCode = Integer.parseInt(editCode);
                        if (rewardAmount == null) return;
                        ToastUtils.showToast("恭喜你获得奖励" + rewardAmount +"金币");
                        UserSession session = UserSession.INSTANCE;
                        PersonalBean userInfo = session.getUserInfo();
                        // The reward string is parsed and added to the cached balance, which is
                        // then saved. Next an AddressUpdateEvent is posted, and the screen closes.
                        userInfo.setBalance(userInfo.getBalance() + Float.parseFloat(rewardAmount));
                        session.saveUserInfo(userInfo);
                        EventBus.getDefault().post(new AddressUpdateEvent());
                        finish();
                    }

                    @Override
                    public void onAutoLogin() {
                        AppUtils.gotoLogin(context);
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx ctx) {
                        if (ctx != null && ctx.getErrorMsg() != null) {
                            ToastUtils.showToast(ctx.getErrorMsg());
                        }
                        // Makes the button clickable again so the user can retry.
                        v.setClickable(true);
                    }
                });
            }
        });
        dialog.setContentView(dialogContentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void bindClickListeners() {
        // Called from the one-shot layout listener, after the content views are in place.
        TextView dialogInvite = findViewById(R.id.txt_input_invitation_code);
        dialogInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog();
            }
        });
        Button invitationFriends = findViewById(R.id.ll_wechat);
        invitationFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inviteRule stays null until invitationMsg returns. Tapping before that copies
                // the link alone.
                copyToClipboard("(打开http://clawgame.example/?agentCode=" + invitationCode + "即可试玩)" + (inviteRule == null ? "" : inviteRule), context);
            }
        });
        TextView txtBack = findViewById(R.id.header_back_btn);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtTitle = findViewById(R.id.header_title_txt);
        txtTitle.setText("邀请好友");
    }

    @Override
    protected void afterViews() {
        // Started once the views are set up. The results fill the fields that the dialog and the
        // copy button read.
        RetrofitService.INSTANCE.createAPINoCache().invitationMsg().enqueue(new MyCallback<InvitationMsgBean, HttpResult<InvitationMsgBean>>() {
            @Override
            public void onSuccess(InvitationMsgBean invitationMsgBean) {
                InvitationMsgBean.InvitationParamBean invitationParam = invitationMsgBean.getInvitationParam();
                rewardAmount = invitationParam.getReward();
                invitationParam.getMaxThreshold();
                String qrCodeLink = invitationParam.getQrCodeLink();
                String invitationRuleRecharge = invitationParam.getInvitationRuleRecharge();
                String invitationRuleRegister = invitationParam.getInvitationRuleRegister();

                // The register rule is used both as the copied suffix and as the text of
                // txtReward.
                inviteRule = invitationRuleRegister;
                if (!TextUtils.isEmpty(qrCodeLink)) {
                    // relative QR links are resolved against the image server
                    String secondQr = !qrCodeLink.startsWith("http") ? AppConfig.getCodeSetOne() + qrCodeLink : qrCodeLink;
                    ImageLoader.getInstance().displayImage((Activity) context, secondQr, imgQrCode);

                }

                // ViewBinding.unbind sets these views to null, so a late response skips them.
                if (txtReward!=null){
                    txtReward.setText(invitationRuleRegister);
                    txtMaxThreshold.setText(invitationRuleRecharge);
                }


            }

            @Override
            public void onAutoLogin() {
                // On this callback the screen opens LoginListActiviy and closes itself.
                Intent intent = new Intent(context, LoginListActiviy.class);
                MyInvitationCodeActivity.this.startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx ctx) {
                if (ctx != null && ctx.getErrorMsg() != null) {
                    ToastUtils.showToast(ctx.getErrorMsg());
                }
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hkyunmy_invitation_codezzz;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // Defaults to 0 when the extra is missing.
        invitationCode = intent.getIntExtra("invitationCode", 0);
        // bindCode is only set by the callbacks, so in practice this sends the request
        // whenever the screen is set up.
        if (invitationCode==0 || bindCode == 0 ){
            loadInvitationInfo();
        }
        // Stores the intent value now; loadInvitationInfo replaces it with the server value on
        // success.
        ResetApplication.setCatchCount(invitationCode);
        isCatch = intent.getIntExtra("isCatsh", 0);
    }

    @Override
    protected void initViews() {
        // Lays the content out behind a transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        llBase.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the handlers are bound once rather than on
                // every layout pass.
                llBase.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bindClickListeners();
            }
        });
        // The first label shows the extra value, or 0 until the server code arrives.
        txtInvitationCode.setText("我的邀请码：" + invitationCode);

    }
}
