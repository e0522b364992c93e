/*
 * Displays a QR code built from the "invitationCode" intent extra, and closes on the back key or a
 * tap on the ll_base layout. The base class supplies the layout through getLayoutId and calls
 * initViews. refresh reruns the same setup, so it re-reads the extra and redraws the code.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import qrcode.QrCodeHelper;

public final class IMGActivity extends BaseActivity {
    public IMGActivity() {
        this.viewCache = new LinkedHashMap();
    }

    public Map<Integer, View> viewCache;

    @Override
    protected void initViews() {
        setupView();
    }


    private String invitationCode = "";

    /**
     * Back finishes the screen and returns true, so the base handling never sees it. Every other
     * key falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hkyunimgzzz;
    }

    protected void refresh() {
        setupView();
    }

    protected void setupView() {
        // String.valueOf turns a missing extra into the text "null", so the QR call always
        // receives a non-null string.
        invitationCode = String.valueOf(getIntent().getStringExtra("invitationCode"));
        ImageView qr_code = (ImageView) findViewById(R.id.hkyunimg_qr_code999);
        // Render the invitation code as a QR image
        QrCodeHelper.getInstance().showQrCode(this, invitationCode, qr_code);

        ((LinearLayout) findViewById(R.id.ll_base)).setOnClickListener(v -> {
            // Tapping the ll_base container closes the screen the same way the back key does.
            finish();
        });
    }


}
