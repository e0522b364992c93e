/*
 * Runs a login chooser screen where mobile and third-party sign-in are both blocked until the user
 * accepts two agreement toggles. afterDataLoaded wires the click handlers. A WeChat tap shows
 * progress, locks both login buttons, shows a mask overlay and starts platform authorization
 * through the helper. The helper's callback sends the platform profile to the server's thirdLogin
 * call; on success the user info is saved and the screen moves on, with QQ first asking the server
 * whether a phone is bound. Error, cancel and failed-request paths hide progress and mask and
 * re-enable the buttons, while platformName is shared state also read by the back-key handler.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.CatchDollAgreeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.CatchDollAgreeOfUserActivity;
import com.dalrenix.gongzhuzhuawawa.login.BindPhoneActivity;
import com.dalrenix.gongzhuzhuawawa.login.LoginActivity;
import com.mob.MobSDK;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

import app.base.BaseActivity;
import app.util.PlatformAuthHelper;
import app.util.ToastUtils;
import app.util.UserSession;
import app.util.Logger;

public final class LoginListActiviy extends BaseActivity {
    /**
     * Starts empty and is set to "WX" or "QQ" only inside onComplete; any other platform leaves
     * the previous value, which is then sent to the server and checked by onKeyDown.
     */
    private String platformName = "";
    /**
     * Both agreement flags start false and change only through their toggle buttons; each login
     * handler requires both to be true.
     */
    private boolean privacyAgreed;
    /**
     * Looked up once in afterDataLoaded; stays null if the layout lacks the id, in which case
     * every mask update does nothing.
     */
    private ViewStub maskStub;
    private PlatformAuthHelper shareSdk;
    private boolean userAgreementAccepted;
    /**
     * Maps a view id to its found view, filled lazily by findViewCached.
     */
    public Map<Integer, View> viewCache;

    /**
     * Checks the cache first and falls back to findViewById, caching only non-null hits, so a
     * missing id is searched again on every call and yields null; callers here dereference the
     * result directly, so each id they pass must exist in the layout.
     */
    public View findViewCached(int i) {
        View view = viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                viewCache.put(i, view);
            } else {
                view = null;
            }
        }
        return view;
    }


    public LoginListActiviy() {
        super();
        // The cache must exist before afterDataLoaded calls findViewCached.
        viewCache = new LinkedHashMap<>();
    }

    @Override
    public void configureLayout() {
        setLayoutResId(R.layout.activity_hkyunlogin_listzzz);
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        // Reports a granted policy result to MobSDK before initShareSDK builds the auth helper,
        // independent of the on-screen agreement toggles.
        MobSDK.submitPolicyGrantResult(true);
        maskStub = findViewById(R.id.viewstub_menban);
        initShareSDK();

        ProgressBar pb = getProgressBar();
        // Throws NullPointerException here if the base class provides no progress bar; the later
        // callbacks tolerate null instead.
        Intrinsics.checkNotNull(pb);
        pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.hkyunrotate_anizzz));

        // Each listener forwards to a static handler that receives the activity explicitly.
        findViewCached(R.id.mobil_login_btn).setOnClickListener(v -> {
            onMobileLoginClick(this, v);
        });

        findViewCached(R.id.wechat_login_btn).setOnClickListener(v -> {
            onWechatLoginClick(this, v);
        });

        findViewCached(R.id.tongyi_btn).setOnClickListener(v -> {
            onUserAgreementToggleClick(this, v);
        });

        findViewCached(R.id.tongyiyinsi_btn).setOnClickListener(v -> {
            onPrivacyToggleClick(this, v);
        });

        findViewCached(R.id.user_protocol_btn).setOnClickListener(v -> {
            onUserProtocolClick(this, v);
        });

        findViewCached(R.id.yinsi_protocol_btn).setOnClickListener(v -> {
            onPrivacyProtocolClick(this, v);
        });
    }

    /**
     * Must run before any WeChat click, since onWechatLoginClick requires shareSdk to be non-null;
     * the callback covers complete, error and cancel outcomes.
     */
    private final void initShareSDK() {
        shareSdk = new PlatformAuthHelper();
        shareSdk.setCallback(new PlatformAuthHelper.AuthCallback() {
            @Override
            public void onComplete(Platform platform) {
                Intrinsics.checkNotNullParameter(platform, "platform");
                Log.i("test", platform + "//");
                String userId = platform.getDb().getUserId();
                String userName = platform.getDb().getUserName();
                String userIcon = platform.getDb().getUserIcon();
                String userGender = platform.getDb().getUserGender();
                Logger.logError("userName==" + userName);
                Logger.logError("gender==" + userGender);
                Logger.logError("headImage==" + userIcon);

                // Stays empty for QQ and other platforms; only the Wechat.NAME branch reads
                // "unionid" from the platform db and requires it to be non-null.
                String unionid = "";
                if (Intrinsics.areEqual(platform.getDb().getPlatformNname(), Wechat.NAME)) {
                    platformName = "WX";
                    unionid = platform.getDb().get("unionid");
                    Intrinsics.checkNotNullExpressionValue(unionid, "platform.getDb().get(\"unionid\")");
                } else if (Intrinsics.areEqual(platform.getDb().getPlatformNname(), QQ.NAME)) {
                    platformName = "QQ";
                }

                // Uses the no-cache API and passes unionid, userId, platformName, icon and name in
                // that order; the response arrives later through MyCallback.
                RetrofitService.INSTANCE.createAPINoCache().thirdLogin(unionid, userId, platformName, userIcon, userName)
                        .enqueue(new MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
                            @Override
                            public void onAutoLogin() {
                                // Only re-enables the buttons; progress bar and mask are left as
                                // they are on this path.
                                LoginListActiviy.this.runOnUiThread(() -> {
                                    setLoginButtonsClickable(true);
                                });
                            }

                            @Override
                            public void onSuccess(PersonalBean dataBean) {
                                Intrinsics.checkNotNull(dataBean);
                                UserSession.INSTANCE.saveUserInfo(dataBean);
                                ProgressBar pb = getProgressBar();
                                if (pb != null) {
                                    pb.setVisibility(View.GONE);
                                }
                                // Passing true schedules the mask to hide after 50 ms rather than
                                // at once.
                                updateMaskStub(true);
                                // QQ users go through checkBindPhone and this activity is not
                                // finished on that path, whereas the WeChat path opens
                                // MainActivity and finishes.
                                if (Intrinsics.areEqual(platformName, "QQ")) {
                                    checkBindPhone(platformName, userId);
                                } else {
                                    LoginListActiviy.this.launchActivity(LoginListActiviy.this, MainActivity.class);
                                    LoginListActiviy.this.finish();
                                }
                            }

                            @Override
                            public void onFailed(HttpResult.ErrorCtx error) {
                                // The server message is shown only when both the error and its
                                // message are non-null; cleanup runs either way.
                                if (error != null) {
                                    String msg = error.getErrorMsg();
                                    if (msg != null) {
                                        ToastUtils.showToast(msg);
                                    }
                                }
                                ProgressBar pb = getProgressBar();
                                if (pb != null) {
                                    pb.setVisibility(View.GONE);
                                }
                                updateMaskStub(true);
                                LoginListActiviy.this.runOnUiThread(() -> {
                                    setLoginButtonsClickable(true);
                                });
                            }
                        });
            }

            @Override
            public void onError(Platform platform, Throwable throwable) {
                // Error and cancel run the same cleanup as a failed request: progress hidden, mask
                // hidden after a delay, buttons re-enabled on the UI thread.
                Intrinsics.checkNotNullParameter(platform, "platform");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Log.i("test", "info: " + throwable.getMessage() + "// " + throwable.getCause() + " // " + throwable);
                ProgressBar pb = getProgressBar();
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                updateMaskStub(true);
                LoginListActiviy.this.runOnUiThread(() -> {
                    setLoginButtonsClickable(true);
                });
            }

            @Override
            public void onCancel() {
                ProgressBar pb = getProgressBar();
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                updateMaskStub(true);
                LoginListActiviy.this.runOnUiThread(() -> {
                    setLoginButtonsClickable(true);
                });
            }
        });
    }

    /**
     * Asks the server, through the cached API, whether the user with this id on the given platform
     * has a bound phone.
     */
    private final void checkBindPhone(String platform, String userId) {
        RetrofitService.INSTANCE.createAPI().isBindPhone(userId, platform)
                .enqueue(new MyCallback<Object, HttpResult<Object>>() {
                    @Override
                    public void onAutoLogin() {
                        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Compares the text form of the result: a Boolean false or the string
                        // "false" both give "false" and open BindPhoneActivity; true, any other
                        // value, or null (which becomes "null") open MainActivity.
                        if (Intrinsics.areEqual("false", String.valueOf(result))) {
                            LoginListActiviy.this.launchActivity(LoginListActiviy.this, BindPhoneActivity.class);
                        } else {
                            LoginListActiviy.this.launchActivity(LoginListActiviy.this, MainActivity.class);
                        }
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx error) {
                        // A failed check only shows a toast, so the user stays on this screen with
                        // no navigation.
                        ToastUtils.showToast("请求出错！");
                    }
                });
    }


    // Shows the mask overlay when hide is false; otherwise hides it after a short delay.
    private final void updateMaskStub(boolean hide) {
        if (!hide) {
            // The first call inflates the overlay; inflate works only once on a ViewStub, so later
            // calls throw and the catch falls back to setVisibility, which shows the already
            // inflated layout.
            try {
                ViewStub stub = maskStub;
                if (stub != null) {
                    stub.inflate();
                }
            } catch (Exception e) {
                ViewStub stub = maskStub;
                if (stub != null) {
                    stub.setVisibility(View.VISIBLE);
                }
            }
        } else {
            View stub = maskStub;
            if (stub != null) {
                // Hiding is posted through the stub with a 50 ms delay; if maskStub is null
                // nothing is hidden.
                stub.postDelayed(() -> hideMaskStub(LoginListActiviy.this), 50L);
            }
        }
    }

    private static final void hideMaskStub(LoginListActiviy activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ViewStub stub = activity.maskStub;
        if (stub != null) {
            // INVISIBLE rather than GONE keeps the overlay's layout space while hiding it.
            stub.setVisibility(View.INVISIBLE);
        }
    }

    private static final void onMobileLoginClick(LoginListActiviy activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Both agreements must be accepted; otherwise a prompt toast is shown and nothing opens.
        if (activity.userAgreementAccepted && activity.privacyAgreed) {
            activity.launchActivity(activity, LoginActivity.class);
            activity.finish();
        } else {
            ToastUtils.showToast("请仔细阅读协议，并接受协议");
        }
    }

    private static final void onWechatLoginClick(LoginListActiviy activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.userAgreementAccepted && activity.privacyAgreed) {
            ProgressBar pb = activity.getProgressBar();
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
            }
            // Buttons are locked on the UI thread, then the mask is shown, then authorization
            // starts; checkNotNull throws if initShareSDK has not run.
            activity.runOnUiThread(() -> lockLoginButtons(activity));
            activity.updateMaskStub(false);
            PlatformAuthHelper helper = activity.shareSdk;
            Intrinsics.checkNotNull(helper);
            // Only Wechat.NAME is started from this screen; the QQ branches in the callback apply
            // only if the helper reports a QQ platform.
            helper.login(activity, Wechat.NAME);
        } else {
            ToastUtils.showToast("请仔细阅读协议，并接受协议");
        }
    }

    private static final void lockLoginButtons(LoginListActiviy activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.setLoginButtonsClickable(false);
    }

    /**
     * Flips privacyAgreed and swaps the label and left drawable of its button; bounds are set
     * explicitly because setCompoundDrawables draws with the bounds already on each drawable.
     */
    private static final void onPrivacyToggleClick(LoginListActiviy activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Drawable drawable = activity.getResources().getDrawable(R.drawable.hkyunxcvnm);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable offDrawable = activity.getResources().getDrawable(R.drawable.hkyunowuer);
        offDrawable.setBounds(0, 0, offDrawable.getMinimumWidth(), offDrawable.getMinimumHeight());

        if (activity.privacyAgreed) {
            activity.privacyAgreed = false;
            ((TextView) activity.findViewCached(R.id.tongyiyinsi_btn)).setText("请点击接受隐私协议");
            ((TextView) activity.findViewCached(R.id.tongyiyinsi_btn)).setCompoundDrawables(offDrawable, null, null, null);
        } else {
            activity.privacyAgreed = true;
            ((TextView) activity.findViewCached(R.id.tongyiyinsi_btn)).setText("我已接受隐私协议");
            ((TextView) activity.findViewCached(R.id.tongyiyinsi_btn)).setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Same flip-and-swap as the privacy toggle, applied to userAgreementAccepted and its own
     * button.
     */
    private static final void onUserAgreementToggleClick(LoginListActiviy activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Drawable drawable = activity.getResources().getDrawable(R.drawable.hkyunxcvnm);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable offDrawable = activity.getResources().getDrawable(R.drawable.hkyunowuer);
        offDrawable.setBounds(0, 0, offDrawable.getMinimumWidth(), offDrawable.getMinimumHeight());

        if (activity.userAgreementAccepted) {
            activity.userAgreementAccepted = false;
            ((TextView) activity.findViewCached(R.id.tongyi_btn)).setText("请点击接受用户协议");
            ((TextView) activity.findViewCached(R.id.tongyi_btn)).setCompoundDrawables(offDrawable, null, null, null);
        } else {
            activity.userAgreementAccepted = true;
            ((TextView) activity.findViewCached(R.id.tongyi_btn)).setText("我已接受用户协议");
            ((TextView) activity.findViewCached(R.id.tongyi_btn)).setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Opens an agreement screen without changing either acceptance flag.
     */
    private static final void onUserProtocolClick(LoginListActiviy activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.launchActivity(activity, CatchDollAgreeOfUserActivity.class);
    }

    private static final void onPrivacyProtocolClick(LoginListActiviy activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.launchActivity(activity, CatchDollAgreeActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Default handling applies unless this is the back key and platformName is "QQ"; for
        // example after a WeChat login platformName is "WX" and back behaves normally.
        if (keyCode != KeyEvent.KEYCODE_BACK || !Intrinsics.areEqual(platformName, "QQ")) {
            return super.onKeyDown(keyCode, event);
        }
        // For QQ the back press calls notifyForeground and returns true, consuming the event.
        notifyForeground();
        return true;
    }

    /**
     * Affects only the two login buttons; the agreement toggles and protocol links stay clickable
     * while login is in progress.
     */
    private final void setLoginButtonsClickable(boolean enabled) {
        findViewCached(R.id.wechat_login_btn).setClickable(enabled);
        findViewCached(R.id.mobil_login_btn).setClickable(enabled);
    }
}
