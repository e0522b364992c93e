/*
 * Lets the user crop the image given as the launching Intent's data Uri and returns the crop as a
 * JPEG file Uri. onCreate reads the "type" extra into cropType and wires the buttons. onResume
 * shows one of two clip layouts and loads the image into it. The OK button runs saveCroppedBitmap,
 * which clips from the layout that cropType selects, writes the result to the cache directory and
 * finishes with RESULT_OK. Cancel finishes without setting a result, so the caller gets the
 * default RESULT_CANCELED.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunutilzzz.hkyunwidgetzzz.dalrenixClipViewLayoutzzz;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import androidx.appcompat.app.AppCompatActivity;
import app.util.StatusBarUtils;

public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {

    private dalrenixClipViewLayoutzzz clipViewLayout1;
    private dalrenixClipViewLayoutzzz clipViewLayout2;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Read once in onCreate and used by both onResume and saveCroppedBitmap, so the crop always
     * comes from the layout that was made visible.
     */
    private int cropType; // 为1时使用clipViewLayout1，否则使用clipViewLayout2

    /**
     * 裁剪并保存修改后的图片
     */
    private void saveCroppedBitmap() {
        // 根据裁剪类型获取对应裁剪框的裁剪区域
        dalrenixClipViewLayoutzzz clipViewLayout = cropType == 1 ? clipViewLayout1 : clipViewLayout2;
        // A null result means there is nothing to save.
        Bitmap zoomedCropBitmap = clipViewLayout.clip();
        // 检查裁剪后的图片是否为空
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            // Returning here leaves the activity open with no result set, so the user can still
            // press OK again or cancel.
            return;
        }

        // 创建临时文件用于保存裁剪后的图片
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(file);
        if (uri != null) {
            OutputStream outputStream = null;
            try {
                // A file Uri is opened through the ContentResolver; failure to open throws an
                // IOException that the catch below logs.
                outputStream = getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    // 将裁剪后的图片保存到文件
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + uri, ex);
            } finally {
                // Runs whether or not compress succeeded, so the stream is closed on every path
                // where it was opened.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached after the finally whether or not the write succeeded; only a null clip stops
            // the result from being returned.
            Intent intent = new Intent();
            intent.setData(uri); // 设置包含裁剪图片Uri的Intent
            // 设置结果码为RESULT_OK，表示操作成功
            setResult(RESULT_OK, intent);
            finish(); // 结束当前Activity
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_ok) {
            // 当“完成”按钮被点击时，保存裁剪后的图片
            saveCroppedBitmap();
        } else if (id == R.id.btn_cancel || id == 2131362128) {
            // 结束当前Activity，不保存图片
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_hkyunclipimagezzz);
        StatusBarUtils.setStatusBarColor(this, R.color.hkyunmain_colorzzz);

        // 从Intent中获取裁剪类型，默认是1
        Intent intent = getIntent();
        // With no "type" extra cropType is 1, which selects clipViewLayout1.
        cropType = intent.getIntExtra("type", 1);

        // Must run here so the layout fields exist before onResume, which follows onCreate, uses
        // them.
        initViews(); // 初始化视图组件
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 根据裁剪类型显示相应的裁剪布局
        if (cropType == 1) {
            clipViewLayout1.setVisibility(View.VISIBLE);
            clipViewLayout2.setVisibility(View.GONE);
            // setImageSrc runs on every resume, so coming back to this screen reloads the source
            // image into the visible layout.
            clipViewLayout1.setImageSrc(getIntent().getData()); // 设置图片源

        } else {
            clipViewLayout2.setVisibility(View.VISIBLE);
            clipViewLayout1.setVisibility(View.GONE);
            clipViewLayout2.setImageSrc(getIntent().getData()); // 设置图片源

        }
    }

    /**
     * 初始化视图组件
     */
    public void initViews() {
        clipViewLayout1 = findViewById(R.id.clipViewLayout1);
        clipViewLayout2 = findViewById(R.id.clipViewLayout2);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.bt_ok);


        // Both buttons share this activity's onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        TextView titleTextView = findViewById(R.id.tv_title);

        titleTextView.setText("编辑头像");

    }

}
