/*
 * Runs a login screen that signs a user in with either an SMS verification code or a password.
 * configureLayout supplies the layout, and afterDataLoaded wires the click handlers, which
 * validate input locally before any request goes through RetrofitService. The SMS path also starts
 * a 60-second countdown that keeps the send button disabled. A shared view cache backs every
 * lookup, and the dynamicLogin flag picks the validation, the login type and the remember-password
 * handling. A successful login stores the user in UserSession and opens MainActivity, while going
 * back returns to LoginListActiviy.
 */
package com.dalrenix.gongzhuzhuawawa.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BaseActivity;
import app.util.DensityUtil;
import app.util.ShapeBackground;
import app.util.ToastUtils;
import app.util.UserSession;
import app.util.ValidateUtils;

import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * 登录页面
 */
public final class LoginActivity extends BaseActivity {
    /**
     * Overlay stub shown while a login request is in flight; it is looked up in afterDataLoaded,
     * and until then updateMenban does nothing.
     */
    private ViewStub menbanStub;
    // Cache of views looked up by id
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * True selects SMS-code login and false selects password login. It decides the empty-input
     * message, the format check, the loginType sent and whether credentials are remembered; no
     * shown code reassigns it.
     */
    private boolean dynamicLogin = true;
    //默认记住密码
    private Boolean defaultRemember = true;
    //记住密码，默认就是选中状态
    private Boolean rememberPassword = defaultRemember;

    /**
     * Runs for 60 000 ms with a tick every 1 000 ms, turning the send-code button into a seconds
     * countdown.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown by integer division, so 42 500 ms remaining displays as
            // "42s".
            findCachedView(R.id.get_verification_code).setClickable(false);
            ((TextView) findCachedView(R.id.get_verification_code)).setText(String.valueOf(millisUntilFinished / 1000) + "s");
            ShapeBackground.INSTANCE.setRoundBorder(findCachedView(R.id.get_verification_code), getResources().getColor(R.color.hkyunmain_colorzzz), DensityUtil.dip2px(LoginActivity.this, 16.3f));
        }

        @Override
        public void onFinish() {
            ((TextView) findCachedView(R.id.get_verification_code)).setText(getResources().getString(R.string.hkyunsend_yanzheng_codezzz));
            // Re-enabling happens only here, once the full minute has elapsed.
            findCachedView(R.id.get_verification_code).setClickable(true);
            ShapeBackground.INSTANCE.setRoundBorder(findCachedView(R.id.get_verification_code), getResources().getColor(R.color.hkyunmiring_focus_borderzzz), DensityUtil.dip2px(LoginActivity.this, 16.3f));
        }
    };

    /**
     * Checks the phone field, its format and a challenge answer before starting the countdown and
     * asking the server for a LOGIN SMS code.
     */
    private void sendVerificationCode() {
        String phone = StringsKt.trim(((EditText) findCachedView(R.id.hkyunedt_login_namezzz)).getText()).toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.hkyunhint_login_namezzz));
            return;
        }
        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.hkyunplease_input_correct_phonezzz));
            return;
        }
        String answer = StringsKt.trim(((EditText) findCachedView(R.id.edt_login_question)).getText()).toString();
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.showToast("请答问题");
            return;
        }
        // The answer's first character must equal the phone's second digit: for phone 13812345678,
        // an answer starting with "3" passes.
        if (phone.charAt(1) != answer.charAt(0)) {
            ToastUtils.showToast("请输入手机号中第二个数字");
            return;
        }
        // The timer is null after onDestroy, so this guard skips the countdown then.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        // The button stays disabled even if the request fails; only the countdown's onFinish makes
        // it clickable again.
        findCachedView(R.id.get_verification_code).setClickable(false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phoneNumber", phone);
            jsonObject.put("smsType", "LOGIN");
            getProgressBar().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks hide the progress bar; a failure shows the server message only when the
        // error and its message are non-null.
        RetrofitService.INSTANCE.createAPINoCache().sendSmsCode(phone, "LOGIN").enqueue(new MyCallback<Object, HttpResult<Object>>() {
            @Override
            public void onSuccess(Object result) {
                getProgressBar().setVisibility(View.GONE);
                ToastUtils.showToast(getResources().getString(R.string.hkyunget_code_suczzz));
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx error) {
                getProgressBar().setVisibility(View.GONE);
                if (error != null) {
                    if (error.getErrorMsg() != null) {
                        ToastUtils.showToast(error.getErrorMsg());
                    }
                }
            }

            // Left empty, so this screen does nothing for the auto-login callback.
            @Override
            public void onAutoLogin() {
            }
        });
    }

    /**
     * Passing false shows the overlay and true hides it. The first show inflates the stub; a later
     * inflate throws because the stub has left its parent, so the catch falls back to
     * setVisibility, which ViewStub forwards to the inflated view.
     */
    private void updateMenban(boolean hide) {
        if (!hide) {
            try {
                if (menbanStub != null) {
                    menbanStub.inflate();
                }
            } catch (Exception e) {
                if (menbanStub != null) {
                    menbanStub.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (menbanStub != null) {
                menbanStub.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * The back arrow closes this screen and opens LoginListActiviy, the same path as the system
     * back button.
     */
    private void initTitleBar() {
        ((TextView) findCachedView(R.id.txt_title)).setText(getResources().getString(R.string.hkyunmobil_loginzzz));
        findCachedView(R.id.img_back).setOnClickListener(v -> {
            finish();
            launchActivity(LoginActivity.this, LoginListActiviy.class);
        });
    }

    /**
     * Returns the view for an id, finding it once and reusing the cached instance afterwards; an
     * id with no view returns null.
     */
    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        // Misses are not stored, so an id that is not found is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * 登录，发送请求
     *
     * @param pwd 密码
     */
    public void validatePassword(String pwd) {
        // An empty value only shows a mode-specific prompt; a non-empty value is format-checked
        // and, if it passes, handed to requestLogin.
        if (TextUtils.isEmpty(pwd)) {
            if (dynamicLogin) {
                ToastUtils.showToast(getResources().getString(R.string.hkyuninput_pwdzzz));
            } else {
                ToastUtils.showToast(getResources().getString(R.string.hkyunplease_input_correct_pwdzzz));
            }
        } else {
            if (!dynamicLogin) {
                // Password mode checks the password with the same rule used for usernames.
                if (ValidateUtils.isValidUsername(pwd)) {
                    requestLogin();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.hkyunpwd_not_formatzzz));
                }
            } else {
                // SMS mode accepts only digit strings as the verification code.
                if (ValidateUtils.isDigitsOnly(pwd)) {
                    requestLogin();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.hkyunyanzheng_not_formatzzz));
                }
            }

        }
    }

    public void hideLoading() {
        getProgressBar().setVisibility(View.GONE);
    }

    /**
     * Reads the account and the password field, sends a login request of type DYNAMIC or PWD, and
     * handles the result.
     */
    public void requestLogin() {
        try {
            String account = ((EditText) findCachedView(R.id.hkyunedt_login_namezzz)).getText().toString();
            String pw;
            String loginType;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", ((EditText) findCachedView(R.id.hkyunedt_login_namezzz)).getText().toString());
            // The same field is sent as a dynamic code or as a password, depending on the mode.
            if (dynamicLogin) {
                loginType = "DYNAMIC";
                pw = ((EditText) findCachedView(R.id.edt_login_psw)).getText().toString();
                jsonObject.put("loginType", loginType);
                jsonObject.put("dynamicCode", ((EditText) findCachedView(R.id.edt_login_psw)).getText().toString());
            } else {
                loginType = "PWD";
                pw = ((EditText) findCachedView(R.id.edt_login_psw)).getText().toString();
                jsonObject.put("loginType", loginType);
                jsonObject.put("password", ((EditText) findCachedView(R.id.edt_login_psw)).getText().toString());
            }

            getProgressBar().setVisibility(View.VISIBLE);
            // Showing the overlay and disabling the login button keep a second request from
            // starting while this one is pending.
            updateMenban(false);
            findCachedView(R.id.btn_login).setClickable(false);
            // On success the session is saved before MainActivity opens; on failure the overlay is
            // hidden and the button is enabled again.
            RetrofitService.INSTANCE.createAPINoCache().login(account, loginType, pw).enqueue(new MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
                @Override
                public void onSuccess(PersonalBean result) {
                    updateMenban(true);
                    hideLoading();
                    UserSession.INSTANCE.saveUserInfo(result);
                    //是否记住密码
                    if (!dynamicLogin) {
                        // Only password logins touch the saved account: the credentials are stored
                        // when remembering is on and cleared otherwise.
                        if (Boolean.TRUE.equals(rememberPassword)) {
                            UserSession.INSTANCE.saveAccount(((EditText) findCachedView(R.id.hkyunedt_login_namezzz)).getText().toString(), ((EditText) findCachedView(R.id.edt_login_psw)).getText().toString());
                        } else {
                            UserSession.INSTANCE.clearAccount();
                        }
                    }
                    // Launching first and then finishing removes this screen from the back stack.
                    launchActivity(LoginActivity.this, MainActivity.class);
                    finish();
                }

                @Override
                public void onFailed(HttpResult.ErrorCtx error) {
                    hideLoading();
                    updateMenban(true);
                    if (error != null) {
                        if (error.getErrorMsg() != null) {
                            ToastUtils.showToast(error.getErrorMsg());
                        }
                    }
                    findCachedView(R.id.btn_login).setClickable(true);
                }

                @Override
                public void onAutoLogin() {
                }
            });
        } catch (Throwable th) {
            // Any throwable, checked ones included, leaves this method through rethrow without
            // being wrapped.
            throw rethrow(th);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this activity finishes and the login-choice screen
        // opens.
        super.onBackPressed();
        finish();
        launchActivity(this, LoginListActiviy.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks that would touch this activity's views; nulling lets
        // sendVerificationCode skip the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void configureLayout() {
        setLayoutResId(R.layout.activity_hkyunloginzzz);
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        // This stub must be found before any login so that updateMenban can show the overlay.
        menbanStub = findViewById(R.id.viewstub_menban);

        initTitleBar();
        findCachedView(R.id.get_verification_code).setOnClickListener(v -> {
            sendVerificationCode();
        });

        findCachedView(R.id.btn_login).setOnClickListener(v -> {
            String phone = ((EditText) findCachedView(R.id.hkyunedt_login_namezzz)).getText().toString();
            String pwd = ((EditText) findCachedView(R.id.edt_login_psw)).getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getResources().getString(R.string.hkyunhint_login_namezzz));
                return;
            }
            // An account passes when it is either a phone number or a valid username; only then is
            // the password or code checked.
            boolean isPhone = ValidateUtils.isPhoneNumber(phone);
            boolean isUsername = ValidateUtils.isValidUsername(phone);
            if (isPhone || isUsername) {
                validatePassword(pwd);
            } else {
                ToastUtils.showToast(getResources().getString(R.string.hkyunact_not_formatzzz));
            }

        });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is inferred as RuntimeException at the call site, the compiler does not
        // require a throws clause. The cast is erased, so the original throwable is thrown
        // unchanged, and the return type lets callers write "throw rethrow(th)".
        throw (T) thrown;
    }
}
