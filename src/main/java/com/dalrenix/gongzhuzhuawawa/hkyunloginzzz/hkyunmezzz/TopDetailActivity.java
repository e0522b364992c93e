/*
 * Shows one image full screen. The image comes from the "parm" intent extra, either a full URL or
 * a path relative to the CDN base, and initData resolves it before handing it to ImageLoader.
 * initViews makes the status bar transparent, and the back key closes the screen.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.BaseActivity;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ImageLoader;

public class TopDetailActivity extends BaseActivity {
    @BindView(R.id.img_parm)
    ImageView imgparm;
    private String parm = "";
    private String dataDir = AppUtils.DATA_DIR_PATH;
    private int counter = 0;
    /**
     * The CDN base is read when the activity object is created.
     */
    private String imageBaseUrl = AppConfig.getCdnUrl();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hkyuntop_detailzzz;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        parm = intent.getStringExtra("parm");
        // Any value starting with "http", including "https", is kept as it is. A path like
        // "a/b.png" becomes the CDN base followed by "a/b.png".
        if (!parm.startsWith("http")){
            parm = imageBaseUrl + parm;
        }
        ImageLoader
                .getInstance()
                .loadImage(context, parm, imgparm);
    }

    @Override
    protected void initViews() {
        // Lays the content out behind a transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
