/*
 * Shows the signed-in user's profile header and a menu of account actions inside a fragment. Once
 * the view exists, onViewCreated sets the title and cache label, which also starts a profile
 * request. It then binds every menu click and registers a volume-change receiver. onResume shows
 * the session's saved profile at once and refreshes it from the server. Success, failure, logout
 * and account deletion all go through the shared UserSession, and the header switches between
 * logged-in and logged-out states with setLoginViewsVisible. Every view lookup goes through
 * findViewCached, whose cache onDestroyView empties along with the dialog and receiver.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;
import com.tencent.mm.opensdk.utils.Log;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.util.AppUtils;
import app.util.BottomDialogManager;
import app.util.CacheUtils;
import app.util.ImageLoader;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import kotlin.math.MathKt;

import app.base.BaseFragment;

public final class MeInfoFragment extends BaseFragment {
    /**
     * Holds the last account-deletion dialog so onDestroyView can dismiss it with the view.
     */
    private AlertDialog dialog;
    private AudioManager audioManager;
    private VolumeReceiver volumeReceiver;
    private Float balance = 0.0f;
    private PersonalBean personalBean;

    /**
     * Maps a view id to its View, filled lazily by findViewCached and emptied by clearViewCache;
     * entries belong to one view hierarchy only.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private Boolean flagEnabled = true;

    /**
     * On success the bean is saved to UserSession and shown. On failure the session is cleared and
     * the header falls back to the logged-out state, with ll_me opening the login list.
     * A reply asking to log in (no session) counts as a failure.
     */
    private final void loadPersonalInfo() {
        // The request is asynchronous, so the callbacks may run after the view is gone, which is
        // why each lookup below is null-checked.
        RetrofitService.INSTANCE.createAPI().getPersonalInfo().enqueue(new MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
            public void onSuccess(PersonalBean bean) {
                Log.i("test", "获取个人信息成功！");
                Objects.requireNonNull(bean);
                UserSession.INSTANCE.saveUserInfo(bean);
                showPersonalInfo(bean);
            }

            public void onFailed(HttpResult.ErrorCtx error) {
                UserSession.INSTANCE.clearUserInfo();

                Log.i("test", "没有登录！");
                if (findViewCached(R.id.txt_nickname) != null) ((TextView)findViewCached(R.id.txt_nickname)).setText("点击登录");
                if (findViewCached(R.id.img_head) != null) ((CircleImageView)findViewCached(R.id.img_head)).setImageResource(R.mipmap.hkyunicon);
                if (findViewCached(R.id.diamond_num) != null) ((TextView)findViewCached(R.id.diamond_num)).setText("0");
                
                setLoginViewsVisible(false);
                LinearLayout meRoot = (LinearLayout)findViewCached(R.id.ll_me);
                // The login click is only installed when the fragment still has a context, since
                // the lambda requires one when it runs.
                if (meRoot != null && MeInfoFragment.this.getContext() != null) {
                    meRoot.setOnClickListener(
                        (View.OnClickListener)((v) -> {
                            Context context = MeInfoFragment.this.getContext();
                            Objects.requireNonNull(context);
                            launchActivity(context, LoginListActiviy.class);
                        })
                    );
                }
            }

            // Treated exactly like a failure, so onFailed must cope with a null error argument.
            public void onAutoLogin() {
                onFailed(null);
            }
        });
    }

    /**
     * Must run after the view exists: unlike the callbacks, these lookups are cast and used
     * without null checks, so a missing id would throw here.
     */
    private final void bindClickListeners() {
        ((TextView)this.findViewCached(R.id.mine_order_list)).setOnClickListener((v) -> {
            if (!UserSession.INSTANCE.isLoggedIn()) {
                ToastUtils.showToast("您没有登录");
                startActivity(new Intent(this.getHostContext(), LoginListActiviy.class));
            } else {
                Bundle bundle = new Bundle();
                // The same MineOfferActivity is opened by offer_record_btn with type 1; only the
                // type value differs between the two entries.
                bundle.putInt("type", 4);
                bundle.putInt("state", 1);
                Context context =this.getHostContext();
                if (context!=null) {
                    this.launchActivityWithBundle(context, bundle, MineOfferActivity.class);
                }
            }
        });


        ((TextView)this.findViewCached(R.id.offer_record_btn)).setOnClickListener((v) -> {
            if (!UserSession.INSTANCE.isLoggedIn()) {
                Log.i("test", " onResume() 没有登录");
                ToastUtils.showToast("您没有登录");
                startActivity(new Intent(getHostContext(), LoginListActiviy.class));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("state", 1);
                Context contextv =getHostContext();
                if (contextv!=null) {
                    this.launchActivityWithBundle(contextv, bundle, MineOfferActivity.class);
                }
            }
        });

        ((TextView)this.findViewCached(R.id.catch_record_btn)).setOnClickListener((v) -> {
            if (!UserSession.INSTANCE.isLoggedIn()) {
                Log.i("test", " onResume() 没有登录");
                ToastUtils.showToast("您没有登录");
                startActivity(new Intent(getHostContext(), LoginListActiviy.class));
            } else {
                startActivity(new Intent(getHostContext(), CatchRecordActivity.class));
            }
        });

        ((TextView)this.findViewCached(R.id.clear_cache_btn)).setOnClickListener((v) -> {
            // The label view itself is handed to the dialog manager together with the dialog
            // layout.
            if (findViewCached(R.id.clear_cache_btn) != null) {
                TextView tvCacheView = (TextView)findViewCached(R.id.clear_cache_btn);
                BottomDialogManager.getInstance().showClearCacheDialog(getContext(), R.layout.hkyundialog_clean_cachezzz,tvCacheView);
            }
        });
        
        // The label is set from the stored flag at bind time, and each click reads the flag again.
        // This keeps the text and the stored value in step, with true as the default, as the rooms read it.
        TextView toggleBtn = (TextView)findViewCached(R.id.close_tuisong_btn);
        if (SpUtils.getBoolean("isPlayBgMusic", true)) {
            toggleBtn.setText("关闭声音");
        } else {
            toggleBtn.setText("打开声音");
        }
        toggleBtn.setOnClickListener((v) -> {
            if (SpUtils.getBoolean("isPlayBgMusic", true)) {
                SpUtils.putBoolean("isPlayBgMusic", false);
                ((TextView)findViewCached(R.id.close_tuisong_btn)).setText("打开声音");
            } else {
                SpUtils.putBoolean("isPlayBgMusic", true);
                ((TextView)findViewCached(R.id.close_tuisong_btn)).setText("关闭声音");
            }
        });

        ((TextView)this.findViewCached(R.id.deliver_address)).setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            Context context =getHostContext();
            if (context!=null) {
                launchActivityWithBundle(context, bundle, DelivertAdressActivity.class);
            }
        });

        ((ImageView)findViewCached(R.id.hkyuniv_mine_backzzz)).setOnClickListener((v) -> {
            Activity activity =getActivity();
            if (activity != null) {
                activity.finish();
            }
        });

        ((TextView)findViewCached(R.id.btn_login)).setOnClickListener((v) -> {
            BottomDialogManager.getInstance().showDialog(getContext(), R.layout.hkyundialog_logoutzzz);
            // The listener is set right after the dialog is shown; only confirm acts, by running
            // logout, and cancel does nothing.
            BottomDialogManager.getInstance().setListener(new BottomDialogManager.DialogListener() {
                @Override
                public void onConfirm() {
                    logout();
                }

                @Override
                public void onCancel() {
                }
            });
        });

        ((TextView)findViewCached(R.id.txt_my_doll)).setOnClickListener((v) -> {
            // Unlike the other guarded entries, a logged-out click here only shows the toast and
            // does not open the login list.
            if (UserSession.INSTANCE.isLoggedIn()) {
                startActivity(new Intent(getContext(), MineDollActivity.class));
            } else {
                Log.i("test", " onResume() 没有登录");
                ToastUtils.showToast("您没有登录");
            }
        });

        ((TextView)findViewCached(R.id.txt_xieyi)).setOnClickListener((v) -> {
            startActivity(new Intent(getHostContext(), CatchDollAgreeActivity.class));
        });
        ((TextView)findViewCached(R.id.txt_xieyiyonghu)).setOnClickListener((v) -> {
            startActivity(new Intent(getHostContext(), CatchDollAgreeOfUserActivity.class));
        });
        ((TextView)findViewCached(R.id.txt_zhuxiao)).setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
            builder.setTitle("注销账号");
            builder.setMessage("1、撤销权限、更正和删除部分个人信息请电话联系12345678900高级客服进行处理，并点击下方”取消”按键\n" +
                    "2、注销账号和删除所有个人信息，也无法注册新号，我们将停止为您服务从物理上删除您所有信息(15天内完成处理)，请点击”注销账号”");
            // logout is issued only once deleteMember has succeeded, so the deletion reaches the
            // server while the session is still valid; a failed deletion keeps the user logged in.
            builder.setPositiveButton("注销账号", (di, which) -> {
                // Login is checked when the button is pressed, not when the dialog was opened.
                if (UserSession.INSTANCE.isLoggedIn()) {
                    // 删除所有个人信息
                    RetrofitService.INSTANCE.createAPI().deleteMember().enqueue(new MyCallback<Object, HttpResult<Object>>() {
                        public void onSuccess(Object obj) {
                            ToastUtils.showToast("注销账号删除所有信息成功");
                            logout();
                        }

                        public void onFailed(HttpResult.ErrorCtx error) {
                            ToastUtils.showToast("注销账号失败");
                        }

                        // An auto-login reply does nothing here, so neither a toast nor logout
                        // follows.
                        public void onAutoLogin() {
                        }
                    });
                } else {
                    Log.i("test", " onResume() 没有登录");
                    ToastUtils.showToast("您没有登录");
                    startActivity(new Intent(getHostContext(), LoginListActiviy.class));
                }
            });
            builder.setNegativeButton("取消", (di, which) -> {
                di.dismiss();
            });
            AlertDialog dialog = builder.create();
            // The dialog was just created, so this check always passes and show() runs.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            //保存对话框，销毁视图时关闭
            this.dialog = dialog;
        });
    }

    /**
     * True shows the user id, grade and logout button and lets the avatar take clicks; false uses
     * GONE, so the hidden views also give up their layout space.
     */
    private final void setLoginViewsVisible(boolean b) {
        if (b) {
            if (findViewCached(R.id.user_id) != null) ((TextView)findViewCached(R.id.user_id)).setVisibility(View.VISIBLE);
            if (findViewCached(R.id.grade) != null) ((TextView)findViewCached(R.id.grade)).setVisibility(View.VISIBLE);
            if (findViewCached(R.id.btn_login) != null) ((TextView)findViewCached(R.id.btn_login)).setVisibility(View.VISIBLE);
            if (findViewCached(R.id.img_head) != null) ((CircleImageView)findViewCached(R.id.img_head)).setClickable(true);

        } else {
            if (findViewCached(R.id.user_id) != null) ((TextView)findViewCached(R.id.user_id)).setVisibility(View.GONE);
            if (findViewCached(R.id.grade) != null) ((TextView)findViewCached(R.id.grade)).setVisibility(View.GONE);
            if (findViewCached(R.id.btn_login) != null) ((TextView)findViewCached(R.id.btn_login)).setVisibility(View.GONE);
            if (findViewCached(R.id.img_head) != null) ((CircleImageView)findViewCached(R.id.img_head)).setClickable(false);

        }
    }

    /** Ends the session on the server, then clears the saved user. */
    private void logout() {
        // Nothing local is cleared until the server confirms, so a failed logout leaves the
        // session and header as they were.
        RetrofitService.INSTANCE.createAPI().logout().enqueue(new MyCallback<Object, HttpResult<Object>>() {
            public void onSuccess(Object obj) {
                //清除缓存
                UserSession.INSTANCE.clearUserInfo();
                // Refreshing the cache label also calls loadPersonalInfo, and that reload is what
                // redraws the header for the cleared session.
                updateCacheLabel();
            }

            public void onFailed(HttpResult.ErrorCtx error) {
                ToastUtils.showToast("退出登录失败");
            }

            // An auto-login reply sends the user to the login list instead of clearing the session
            // here.
            public void onAutoLogin() {
                MeInfoFragment fragment = MeInfoFragment.this;
                Context context = fragment.getContext();
                Objects.requireNonNull(context);
                fragment.launchActivity(context, LoginListActiviy.class);
            }
        });
    }

    /**
     * Every call costs a network request, because it ends by calling loadPersonalInfo; both
     * initViews and logout depend on that reload.
     */
    private final void updateCacheLabel() {
        if (findViewCached(R.id.clear_cache_btn) != null) {
            TextView tvCacheView = (TextView)findViewCached(R.id.clear_cache_btn);
            Context context = getContext();
            // Throws if the fragment is detached, so callers must only run this while attached.
            Objects.requireNonNull(context);
            tvCacheView.setText("清空缓存（" + CacheUtils.getTotalCacheSize(context.getApplicationContext()) + "）");
        }
        loadPersonalInfo();
    }

    private final void showPersonalInfo(PersonalBean bean) {
        String headUrl = AppUtils.toFullUrl(bean.getHeadImage());
        // An empty or null avatar URL leaves whatever image is already shown, such as the default
        // icon set on failure.
        if (headUrl != null && !TextUtils.isEmpty(headUrl)) {
            if (this.findViewCached(R.id.img_head) != null) {
                ImageLoader.getInstance().load(this, headUrl, (CircleImageView)this.findViewCached(R.id.img_head));
            }
        }

        String userName = bean.getUserName();
        // Likewise an empty name keeps the previous nickname text, while the user id below is
        // always rewritten.
        if (userName != null && !TextUtils.isEmpty(userName)) {
            if (this.findViewCached(R.id.txt_nickname) != null) ((TextView)this.findViewCached(R.id.txt_nickname)).setText("昵称：" + userName);
        }

        if (this.findViewCached(R.id.user_id) != null) {
            ((TextView)this.findViewCached(R.id.user_id)).setText("账号ID：" + bean.getUserId());
        }

        this.balance = bean.getBalance();
        // roundToInt rounds to the nearest whole number, so a balance of 12.6 shows 金币：13.
        if (this.findViewCached(R.id.diamond_num) != null) ((TextView)this.findViewCached(R.id.diamond_num)).setText("金币：" + MathKt.roundToInt(bean.getBalance()));
        if (this.findViewCached(R.id.grade) != null) {
            TextView gradeView = (TextView)this.findViewCached(R.id.grade);
            // The exchangeable amount is balance minus sendamount. For example, a balance of 100
            // with sendamount 30 shows 可兑金币： followed by 70, rounded.
            gradeView.setText("可兑金币：" + MathKt.roundToInt(bean.getBalance() - bean.getSendamount()));
        }
    }

    private final void initAudio() {
        Context context =getHostContext();
        // Stays null when there is no host context, and the requireNonNull below then throws.
        this.audioManager = (AudioManager)(context!=null?context.getSystemService(Context.AUDIO_SERVICE):null);

        AudioManager manager = this.audioManager;
        Objects.requireNonNull(manager);
        manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        manager = this.audioManager;
        Objects.requireNonNull(manager);
        manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.volumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context =getHostContext();
        if (context != null) {
            Context packageContext = getHostContext();
            Objects.requireNonNull(packageContext);
            // The third argument is a broadcast permission named after this package, so only
            // senders holding it reach the receiver; the null handler delivers on the main thread.
            context.registerReceiver(this.volumeReceiver, filter, packageContext.getPackageName(), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // Only inflates; all lookups and bindings wait for onViewCreated, when getView() is
        // non-null and findViewCached works.
        return inflater.inflate(R.layout.hkyunfragment_meinfozzz, container, false);
    }

    @Override
    public void onDestroyView() {
        // Closes a deletion dialog still open so it does not outlive the view it was opened from.
        if (dialog != null) {
            dialog.dismiss(); // 关闭对话框
        }
        super.onDestroyView();
        Context context =getHostContext();
        if (context != null) {
            // Pairs with the registration in initAudio, which ran in onViewCreated for this same
            // view.
            context.unregisterReceiver(this.volumeReceiver);
        }
        // Cleared so a later view does not reuse views from the destroyed hierarchy.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the saved profile is drawn at once and the request started just before
        // overwrites it on success.
        if (UserSession.INSTANCE.isLoggedIn()) {
            this.setLoginViewsVisible(true);
            loadPersonalInfo();
            PersonalBean bean = UserSession.INSTANCE.getUserInfo();
            this.personalBean = bean;
            if (bean != null) {
                showPersonalInfo(bean);
            }
        } else {
            // A logged-out resume only shows a toast; the header keeps whatever state the last
            // profile load left.
            Log.i("test", " onResume() 没有登录");
            ToastUtils.showToast("您没有登录");
        }
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews fills the title and starts the first load, bindClickListeners
        // needs the views found, and initAudio registers the receiver last.
        this.initViews();
        this.bindClickListeners();
        this.initAudio();
    }

    // 按 id 查找视图并缓存
    public View findViewCached(int id) {
        View view = viewCache.get(id);
        // A miss with no view returns null without caching, and an id not found is never cached,
        // so its lookup repeats on each call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Sets the header title and blanks the second header label.
     */
    public final void initTitle() {
        ((TextView)findViewCached(R.id.hkyuntv_mine_titlezzz)).setText("个人主页");
        ((TextView)findViewCached(R.id.hkyunmine_tv_loginoutzzz)).setText("");
    }

    public final void initViews() {
        initTitle();
        updateCacheLabel();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Matches the volume-change action, but the matching branch takes no action.
     */
    private final class VolumeReceiver extends BroadcastReceiver {
        public void onReceive(Context context,Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                // 音量变化时不做处理
            }

        }
    }
}
