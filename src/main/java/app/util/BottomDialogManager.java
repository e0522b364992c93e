/*
 * Shows bottom-styled dialogs from a layout the caller supplies, through one shared instance. Each
 * show method inflates the layout, wires its cancel and confirm views and shows the dialog at
 * once. showConfirmDialog and showDialog forward button presses to the single listener field set
 * by setListener. showClearCacheDialog ignores the listener and clears the cache itself. Because
 * every dialog reads that field when a button is pressed, calling setListener again redirects the
 * buttons of dialogs that are already open.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;

/**
 * @ClassName BottomDialogManager.java
 * 通用的底部dialog工具类
 */

public class BottomDialogManager {

    /**
     * Created lazily by getInstance, which is the only code that constructs this class.
     */
    private static BottomDialogManager instance;

    private BottomDialogManager() {

    }

    /**
     * Synchronized so that two threads making the first call together still get one instance.
     */
    public static synchronized BottomDialogManager getInstance() {
        if (instance == null) {
            instance = new BottomDialogManager();
        }
        return instance;
    }

    /**
     * Read at click time rather than captured when a dialog opens; when it is null the buttons
     * only dismiss.
     */
    private DialogListener listener;

    public void setListener(DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    public interface DialogListener {
        /**
         * 確認
         */
        void onConfirm();
        /**
         * 取消
         */
        void onCancel();
    }

    private Context context;

    /**
     * 清除缓存dialog  自定义
     */
    public void showClearCacheDialog(final Context context, int parmaLayout, final TextView tvSize) {
        this.context = context.getApplicationContext();
        // The dialog is built on the caller's context, not on the application context stored just
        // above.
        final Dialog dialog = new Dialog(context, R.style.dalrenixBottomDialogzzz);
        // 找到dialog的布局文件
        View view = LayoutInflater.from(context).inflate(parmaLayout, null);
        // The layout must declare both ids; if either is missing, findViewById returns null and
        // setting its click listener below throws a NullPointerException.
        final TextView tv_dialog_cancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        final TextView tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        // 将布局设置给Dialog
        dialog.setContentView(view);
        // Only outside taps are blocked; the dialog stays cancelable, so the back key can still
        // close it without calling onCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();//显示对话框

        //取消
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; this dialog never calls listener.
                dialog.dismiss();//取消对话框
            }
        });

        //确认
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//取消对话框

                // The cache is cleared on the click thread right after dismissing, using the
                // application instance rather than the passed context.
                CacheUtils.clearCache(ResetApplication.getAppInstance());
                // tvSize may be null; otherwise its label is set to a fixed zero size instead of
                // being measured again.
                if (tvSize != null) {
                    tvSize.setText("0.0MB");
                }
                Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 自定义两个选择的dialog   需要回调的界面，实现DialogListener接口，同时设置<setListener>
     *
     * @param context
     * @param parmaLayout
     */
    public BottomDialogManager showConfirmDialog(final Context context, int parmaLayout) {
        this.context = context.getApplicationContext();
        final Dialog dialog = new Dialog(context, R.style.dalrenixBottomDialogzzz);
        // 找到dialog的布局文件
        View view = LayoutInflater.from(context).inflate(parmaLayout, null);
        final TextView tv_dialog_cancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        final TextView tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        // 将布局设置给Dialog
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();//显示对话框

        //取消
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//取消对话框
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        //确认
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//取消对话框
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Returns the shared instance, which is this same object because getInstance is the only
        // creator.
        return instance;
    }

    /**
     * 自定义两个选择的dialog   需要回调的界面，实现DialogListener接口，同时设置<setListener>
     *
     * @param context
     * @param parmaLayout
     */
    public void showDialog(final Context context, int parmaLayout) {
        // Behaves like showConfirmDialog but returns nothing, so it cannot be chained.
        this.context = context.getApplicationContext();
        final Dialog dialog = new Dialog(context, R.style.dalrenixBottomDialogzzz);
        // 找到dialog的布局文件
        View view = LayoutInflater.from(context).inflate(parmaLayout, null);
        final TextView tv_dialog_cancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        final TextView tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        // 将布局设置给Dialog
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();//显示对话框

        //取消
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//取消对话框
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        //确认
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//取消对话框
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

}
