/*
 * Binds a phone number to the account through two server calls. afterDataLoaded wires the buttons:
 * the code button validates the phone field, starts a 30-second countdown that locks the button,
 * and asks for an SMS code of type BIND_MOBILE. The submit button validates the phone, then the
 * code through submitBind, then sends both field texts to bindPhone. A reply whose string form is
 * "true" opens MainActivity and finishes this screen. Each request first shows the progress bar
 * and the mask through setMaskVisible(false), and the callbacks that hide them call
 * setMaskVisible(true).
 */
package com.dalrenix.gongzhuzhuawawa.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BaseActivity;
import app.util.DensityUtil;
import app.util.ShapeBackground;
import app.util.ToastUtils;
import app.util.ValidateUtils;

import kotlin.text.StringsKt;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public final class BindPhoneActivity extends BaseActivity {
    /**
     * Counts down 30000 ms in 1000 ms ticks. The label is millisUntilFinished / 1000 using integer
     * division, so 29500 ms shows "29s". onFinish restores the send-code text, re-enables the
     * button and switches the border back to the focus color.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30000L, 1000L) {
        @Override
        public void onFinish() {
            ((TextView)BindPhoneActivity.this.findCachedView(R.id.get_verification_code)).setText(BindPhoneActivity.this.getResources().getString(R.string.hkyunsend_yanzheng_codezzz));
            BindPhoneActivity.this.findCachedView(R.id.get_verification_code).setClickable(true);
            ShapeBackground.INSTANCE.setRoundBorder(BindPhoneActivity.this.findCachedView(R.id.get_verification_code), BindPhoneActivity.this.getResources().getColor(R.color.hkyunmiring_focus_borderzzz), DensityUtil.dip2px(BindPhoneActivity.this, 16.3F));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reset on every tick, so the button stays disabled for the whole
            // countdown.
            BindPhoneActivity.this.findCachedView(R.id.get_verification_code).setClickable(false);
            ((TextView)BindPhoneActivity.this.findCachedView(R.id.get_verification_code)).setText(millisUntilFinished / 1000 + "s");
            ShapeBackground.INSTANCE.setRoundBorder(BindPhoneActivity.this.findCachedView(R.id.get_verification_code), BindPhoneActivity.this.getResources().getColor(R.color.hkyunmain_colorzzz), DensityUtil.dip2px(BindPhoneActivity.this, 16.3F));
        }
    };
    /**
     * Stays null until afterDataLoaded assigns it, and setMaskVisible does nothing while it is
     * null.
     */
    private ViewStub maskStub;
    /**
     * Filled lazily by findCachedView, keyed by view id. Ids that are not found are not stored, so
     * each later lookup of such an id calls findViewById again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private final void bindPhone() {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        setMaskVisible(false);
        // Sends the raw, untrimmed text of the phone and code fields. The code passed to
        // submitBind is not used here.
        RetrofitService.INSTANCE.createAPI().bindPhone(((EditText)this.findCachedView(R.id.hkyunedt_login_namezzz)).getText().toString(), ((EditText)this.findCachedView(R.id.edt_login_psw)).getText().toString()).enqueue(new MyCallback<Object, HttpResult<Object>>() {
            @Override
            public void onSuccess(Object data) {
                ProgressBar progressBar = BindPhoneActivity.this.getProgressBar();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                BindPhoneActivity.this.setMaskVisible(true);
                // Compares the string form of the data, so a Boolean true or the string "true"
                // both succeed. A null result becomes "null" and shows the failure toast.
                if ("true".equals(String.valueOf(data))) {
                    AppCompatActivity hostActivity = BindPhoneActivity.this.getHostActivity();
                    BindPhoneActivity.this.launchActivity(hostActivity, MainActivity.class);
                    BindPhoneActivity.this.finish();
                } else {
                    ToastUtils.showToast("绑定手机号失败！");
                }

                Log.i("test", "resultData: " + data);
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                ProgressBar progressBar = BindPhoneActivity.this.getProgressBar();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                BindPhoneActivity.this.setMaskVisible(true);
                ToastUtils.showToast("绑定手机号失败！");
            }

            @Override
            public void onAutoLogin() {
                // This path only clears the busy state: no toast and no navigation.
                ProgressBar progressBar = BindPhoneActivity.this.getProgressBar();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                BindPhoneActivity.this.setMaskVisible(true);
            }
        });
    }

    /**
     * Rejects an empty or non-digit code before any request is sent. bindPhone reads both fields
     * again from the views rather than taking this value.
     */
    private final void submitBind(String password) {
        // A null tipMsg means the code passed. An empty code gets the input hint, "12a4" gets the
        // format message, and "1234" goes on to bindPhone.
        String tipMsg = TextUtils.isEmpty(password)
                ? this.getResources().getString(R.string.hkyuninput_pwdzzz)
                : (ValidateUtils.isDigitsOnly(password) ? null : this.getResources().getString(R.string.hkyunyanzheng_not_formatzzz));

        if (tipMsg != null) {
            ToastUtils.showToast(tipMsg);
        } else {
            this.bindPhone();
        }

    }

    private final void requestVerificationCode() {
        Editable text = ((EditText)this.findCachedView(R.id.hkyunedt_login_namezzz)).getText();
        // Trims the field, so surrounding spaces do not fail the empty and phone-number checks.
        // The trimmed value is the one sent.
        String phoneNum = StringsKt.trim(text).toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(this.getResources().getString(R.string.hkyunhint_login_namezzz));
        } else if (!ValidateUtils.isPhoneNumber(phoneNum)) {
            ToastUtils.showToast(this.getResources().getString(R.string.hkyunplease_input_correct_phonezzz));
        } else {
            // The timer starts before the request is sent, so the button stays locked for the full
            // 30 s whatever the server answers. The timer is null only after onDestroy.
            if (this.countDownTimer != null) {
                this.countDownTimer.start();
            }

            this.findCachedView(R.id.get_verification_code).setClickable(false);

            try {
                JSONObject params = new JSONObject();
                params.put("phoneNumber", phoneNum);
                params.put("smsType", "BIND_MOBILE");
                // The progress bar and mask are shown here, before sendSmsCode is enqueued. If
                // anything in this block throws, the stack trace is printed and the request is
                // still sent.
                ProgressBar progressBar = this.getProgressBar();
                progressBar.setVisibility(View.VISIBLE);
                this.setMaskVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the no-cache API instance with the trimmed number and the BIND_MOBILE type.
            RetrofitService.INSTANCE.createAPINoCache().sendSmsCode(phoneNum, "BIND_MOBILE").enqueue(new MyCallback<Object, HttpResult<Object>>() {
                @Override
                public void onSuccess(Object data) {
                    ProgressBar progressBar = BindPhoneActivity.this.getProgressBar();
                    progressBar.setVisibility(View.GONE);
                    BindPhoneActivity.this.setMaskVisible(true);
                    ToastUtils.showToast(BindPhoneActivity.this.getResources().getString(R.string.hkyunget_code_suczzz));
                }

                @Override
                public void onFailed(HttpResult.ErrorCtx errorCtx) {
                    ProgressBar progressBar = BindPhoneActivity.this.getProgressBar();
                    progressBar.setVisibility(View.GONE);
                    BindPhoneActivity.this.setMaskVisible(true);
                    // Shows a toast only when the server supplied an error message. Otherwise the
                    // screen is simply unblocked.
                    if (errorCtx != null && errorCtx.getErrorMsg() != null) {
                        ToastUtils.showToast(errorCtx.getErrorMsg());
                    }

                }

                @Override
                public void onAutoLogin() {
                }
            });
        }
    }

    // The first show inflates the mask; once inflated, inflate() throws and the inflated view is shown instead.
    private final void setMaskVisible(boolean visible) {
        // The parameter is inverted: false shows the mask and true hides it.
        if (!visible) {
            try {
                if (this.maskStub != null) {
                    ViewStub stub = this.maskStub;
                    if (stub != null) {
                        stub.inflate();
                    }

                }
            } catch (Exception e) {
                if (this.maskStub == null) {
                    return;
                }

                ViewStub stub = this.maskStub;
                if (stub != null) {
                    stub.setVisibility(View.VISIBLE);
                }

                return;
            }
        } else if (this.maskStub != null) {
            ViewStub stub = this.maskStub;
            if (stub != null) {
                // After inflation, ViewStub.setVisibility applies to the inflated view, so this
                // hides the mask. Before any inflation it only keeps the stub hidden.
                stub.setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views of a destroyed activity. Setting the
        // field to null makes any later requestVerificationCode skip start().
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

    }

    @Override
    public void configureLayout() {
        this.setLayoutResId(R.layout.activity_hkyunbindphonezzz);
    }

    /**
     * Returns null when the id is absent from the layout. The callers here cast and dereference
     * the result directly, so every id they pass must exist in the layout.
     */
    public View findCachedView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            View found = this.findViewById(id);
            if (found == null) {
                return null;
            }

            view = found;
            this.viewCache.put(id, found);
        }

        return view;
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        // The mask calls only take effect from this assignment on.
        this.maskStub = this.findViewById(R.id.viewstub_menban);
        ((TextView)this.findCachedView(R.id.txt_title)).setText("绑定手机号");
        this.findCachedView(R.id.img_back).setOnClickListener(view -> this.finish());
        this.findCachedView(R.id.get_verification_code).setOnClickListener(view -> this.requestVerificationCode());
        // The phone is checked untrimmed here, while requestVerificationCode trims it first. An
        // empty field shows the name hint, and a value that fails isPhoneNumber shows the
        // account-format message. Only a valid phone lets submitBind check the code.
        this.findCachedView(R.id.btn_login).setOnClickListener(view -> {
            Editable phone = ((EditText)this.findCachedView(R.id.hkyunedt_login_namezzz)).getText();
            Editable code = ((EditText)this.findCachedView(R.id.edt_login_psw)).getText();
            if (TextUtils.isEmpty(phone.toString())) {
                ToastUtils.showToast(this.getResources().getString(R.string.hkyunhint_login_namezzz));
                return;
            }
            if (!ValidateUtils.isPhoneNumber(phone.toString())) {
                ToastUtils.showToast(this.getResources().getString(R.string.hkyunact_not_formatzzz));
                return;
            }
            this.submitBind(code.toString());
        });
    }
}
