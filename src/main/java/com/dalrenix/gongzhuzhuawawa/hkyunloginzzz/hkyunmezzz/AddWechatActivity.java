/*
 * Screen that shows a QR code image fetched from the server and may register a member record when
 * it opens. initViews draws the content behind a transparent status bar and requests the QR value
 * list. It picks one entry at random, loads it into imgQrCode, and wires the title bar after the
 * first layout pass. initData reads the "wechatid" extra; when it is nonzero, it sends one insert
 * request whose failure message, if present, is shown as a toast.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.Empty;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.KefuBean;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.BaseActivity;

import java.util.Random;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;

public class AddWechatActivity extends BaseActivity {

    @BindView(R.id.hkyunll_basezzz)
    LinearLayout llBase;

    @BindView(R.id.hkyuntxt_rewardzzz)
    TextView txtReward;

    @BindView(R.id.hkyunimg_qr_codezzz)
    ImageView imgQrCode;

    private int wechatId = 0;
    private int pendingCount = 0;
    private String qrBaseUrl = AppUtils.DATA_DIR_PATH;

    @Override
    protected void initViews() {
        // These layout flags let the content draw under the status bar, and color 0 makes the bar
        // fully transparent.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(0);

        //设置监听
        llBase.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBase.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Failures and auto-login are ignored here, so the QR image stays unset when this request
        // fails.
        RetrofitService.INSTANCE.createAPI().getKefuerweima().enqueue(new MyCallback<KefuBean, HttpResult<KefuBean>>() {
            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {

            }

            @Override
            public void onAutoLogin() {

            }

            @Override
            public void onSuccess(KefuBean t) {
                if (t == null) {
                    return;
                }

                String loadUrl = "";
                String requestQr;

                // Pick one of the comma-separated QR code images at random
                String[] values = t.getValue().isEmpty() ? new String[0] : t.getValue().split(",");
                // The isEmpty check above matters because "".split(",") returns one empty string,
                // which would otherwise be chosen as a name. For example, "a.png,b.png" gives two
                // candidates, and nextInt(2) picks index 0 or 1 with equal chance.
                if (values.length > 0) {
                    Random random = new Random();
                    requestQr = values[random.nextInt(values.length)];
                } else {
                    // With no candidates, a fixed image name is used instead.
                    requestQr = "zhuawawa_com_cn2.png";
                }

                // An entry starting with "http" is used as a full URL; any other entry is appended
                // to AppConfig.getCodeSetOne().
                if (requestQr.startsWith("http")) {
                    loadUrl = requestQr;
                } else {
                    loadUrl = AppConfig.getCodeSetOne() + requestQr;
                }

                ImageLoader.getInstance().load(context, loadUrl, imgQrCode);

            }
        });

        //设置监听
        llBase.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes initTitle run only on the first layout pass,
                // because global layout callbacks fire on every later pass too.
                llBase.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 初始化标题栏
                initTitle();
            }
        });
    }

    private void addWechatMember(String imei) {
        RetrofitService.INSTANCE.createAPINoCache().insertWechatMember(imei).enqueue(new MyCallback<Empty, HttpResult<Empty>>() {

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                // Errors without a message, such as those from MyCallback.onFailure, show no
                // toast.
                if (errorCtx != null && errorCtx.getErrorMsg() != null) {
                    ToastUtils.showToast(errorCtx.getErrorMsg());
                }
            }

            @Override
            public void onAutoLogin() {

            }

            @Override
            public void onSuccess(Empty t) {
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // 为返回按钮添加事件
        TextView txtHead = (TextView) findViewById(R.id.hkyunhead_back);
        // The header's back view closes the screen the same way the hardware back key does.
        txtHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        TextView txtTitle = (TextView) findViewById(R.id.hkyunhead_title);
        txtTitle.setText("添加官微");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true after finish; all other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hkyunadd_wechatzzz;
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, which skips the insert request.
        wechatId = getIntent().getIntExtra("wechatid", 0);
        if (wechatId != 0) {
            addWechatMember("1");
        }
    }
}
