/*
 * Gates app start on a privacy-consent flag stored through SpUtils. If the flag is not set, it
 * shows a dialog that cannot be cancelled: one button opens the agreement screen, accepting stores
 * the flag and goes on, and rejecting closes the screen. Once consent is stored, jumpToMain sets
 * up Bugly crash reporting in non-debug builds, sends a tabdot request whose reply is ignored,
 * opens MainActivity and finishes. The alertDialog field is shared with onResume, which shows the
 * dialog again, and with onDestroy, which dismisses it. GetConfigCallback saves one returned value
 * under the preference key it was given.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.CatchDollAgreeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.WechatBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Objects;

import app.base.BaseActivity;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.SpUtils;

public final class SplashActivity extends BaseActivity {
  /**
   * Set only when the consent dialog is built, so it stays null on launches where consent was
   * already stored.
   */
  private AlertDialog alertDialog;

  @Override
  public void configureLayout() {
    setLayoutResId(R.layout.activity_hkyunsplashzzz);
  }

  @Override
  public void afterDataLoaded() {
    super.afterDataLoaded();

    // oppo，如果可以请求的申请
    if ("iosfrontapi/member/iostabdotapi?dotid=388990".contains("388994")) {
      RetrofitService.INSTANCE.createAPI().getoppoopenpianyihky()
          .enqueue(new GetConfigCallback("oppo_open_pianyi_hky"));
    }

    // vivo，如果可以请求的申请
    if ("iosfrontapi/member/iostabdotapi?dotid=388990".contains("388995")) {
      RetrofitService.INSTANCE.createAPI().getVivoOpenYinliuyyy()
          .enqueue(new GetConfigCallback("vivo_open_yinliu"));
    }

    // 小米，如果可以请求的申请
    if ("iosfrontapi/member/iostabdotapi?dotid=388990".contains("388995")) {
      RetrofitService.INSTANCE.createAPI().getXiaomiOpenYinLiuyyy()
          .enqueue(new GetConfigCallback("xiaomi_open_yinliu"));
    }

    // 兑换礼券，如果可以请求的申请
    if ("iosfrontapi/member/iostabdotapi?dotid=388990".contains("388989")) {
      RetrofitService.INSTANCE.createAPI().getXqqopenduihuanyyy()
          .enqueue(new GetConfigCallback("xqq_open_duihuan_yyy"));
    }

    // The dialog appears only while this stored flag is not true, so after the user accepts, later
    // launches go straight to jumpToMain.
    if (!SpUtils.getBoolean("isAccessSecret")) {
      // 显示隐私协议对话框
      String success = "同意";
      String cancel = "拒绝";
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("隐私协议");
      builder.setMessage("\u672c\u5e94\u7528\u5c0a\u91cd\u5e76\u4fdd\u62a4\u6240\u6709\u7528\u6237\u7684\u4e2a\u4eba\u9690\u79c1\u6743\u3002\u4e3a\u4e86\u7ed9\u60a8\u63d0\u4f9b\u66f4\u51c6\u786e\u7684\u670d\u52a1\uff0c\u672c\u5e94\u7528\u4f1a\u6309\u7167\u9690\u79c1\u534f\u8bae\u7684\u89c4\u5b9a\u4f7f\u7528\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u3002\u8bf7\u8ba4\u771f\u9605\u8bfb\u300a\u9690\u79c1\u534f\u8bae\u300b\u3002\u5982\u679c\u4f60\u9700\u8981\u7ed9\u5ba2\u670d\u53d1\u9001\u56fe\u7247\uff0c\u6211\u4eec\u4f1a\u5411\u4f60\u7533\u8bf7\u8bfb\u53d6\u5b58\u50a8\u6743\u9650\uff0c\u4f60\u62d2\u7edd\u4e0d\u5f71\u54cd\u5176\u4ed6\u529f\u80fd\u4f7f\u7528\u3002\u4e00\u4e2a\u4eba\u53ea\u670d\u52a1\u4e00\u4e2a\u53f7\u3002\u514d\u8d39\u798f\u5229\u5c5e\u4e8e\u8d60\u54c1\uff0c\u53ea\u7ed9\u4ed8\u8d39\u7528\u6237\u53d1\u8d27\u3002\u65b0\u7528\u6237\u5145\u503c\u6ee120\u5143\u9001\u5305\u90ae\u5238\uff0c\u504f\u8fdc\u5730\u533a\u9664\u5916");
      // Pressing any AlertDialog button also dismisses the dialog, so after returning from the
      // agreement screen, onResume has to show it again.
      builder.setNeutralButton("隐私协议", (dialogInterface, i) -> {
        startActivity(new Intent(this, CatchDollAgreeActivity.class));
      });
      builder.setPositiveButton(success, (dialogInterface, i) -> {
        // 用户同意
        SpUtils.putBoolean("isAccessSecret", true);
        if (!AppConfig.ISDEBUG) {
          initCrashReport();
        }
        jumpToMain();
      });
      // Storing false keeps the flag unset in effect, so the next launch asks again.
      builder.setNegativeButton(cancel, (dialogInterface, i) -> {
        // 用户拒绝
        SpUtils.putBoolean("isAccessSecret", false);
        finish();
      });
        AlertDialog dialog = builder.create();
      if (!dialog.isShowing()) {
        // With cancelable off, the back key and taps outside the dialog do nothing, so the user
        // must press one of the three buttons.
        dialog.setCancelable(false);
        dialog.show();
      }
      // getButton returns the buttons only after show().
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
      dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
        alertDialog = dialog;
    } else {
      jumpToMain();
    }
  }

  // 将接口返回的值保存到指定的配置项
  private class GetConfigCallback extends MyCallback<WechatBean, HttpResult<WechatBean>> {
    /**
     * Preference name that the response value is saved under.
     */
    private final String key;

    GetConfigCallback(String key) {
      this.key = key;
    }

    @Override
    public void onFailed(HttpResult.ErrorCtx errorCtx) {

    }

    @Override
    public void onAutoLogin() {

    }

    @Override
    public void onSuccess(WechatBean bean) {
      // A null body is ignored, so whatever value was saved under the key before is kept.
      if (bean == null) {
        return;
      }
      ResetApplication.savePreferenceString(key, bean.getValue());
    }
  }

  private void jumpToMain() {
    ((ResetApplication) getApplication()).removeActivity(this);
    if (!AppConfig.ISDEBUG) {
      initCrashReport();
    }

    // Sent asynchronously with empty handlers, so the result is dropped and navigation does not
    // wait for it.
    RetrofitService.INSTANCE.createAPI().tabdot()
        .enqueue(new MyCallback<WechatBean, HttpResult<WechatBean>>() {
          @Override
          public void onFailed(HttpResult.ErrorCtx errorCtx) {

          }

          @Override
          public void onAutoLogin() {

          }

          @Override
          public void onSuccess(WechatBean wechatBean) {
          }
        });

    // requireNonNull throws NullPointerException if getHostActivity returns null, so no launch
    // happens then.
    launchActivity(Objects.requireNonNull(getHostActivity()), MainActivity.class);
    this.finish();
  }

  private void initCrashReport() {
    // 获取当前包名
    String packageName = this.getPackageName();
    // 获取当前进程名
    String processName = AppUtils.getProcessName(android.os.Process.myPid());
    // 设置是否为上报进程
    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
    // Only the main process, whose name equals the package name, uploads reports; for example,
    // package a.b with process a.b:remote gives false. A null process name is treated as the main
    // process.
    strategy.setUploadProcess(processName == null || processName.equals(packageName));
    // 初始化Bugly
    CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID",
        AppConfig.ISDEBUG, strategy);
  }

  @Override
  protected void onDestroy() {
    // Dismissing here keeps the dialog window from outliving the activity that owns it.
    if (alertDialog != null)
      alertDialog.dismiss();
    super.onDestroy();
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Covers returning from the agreement screen: the neutral button dismissed the dialog, so it
    // is shown again while consent is still missing.
    if (!SpUtils.getBoolean("isAccessSecret")) {
      if (alertDialog != null && !alertDialog.isShowing()) {
        alertDialog.setCancelable(false);
        alertDialog.show();
      }
    } else {
      jumpToMain();
    }
  }
}
