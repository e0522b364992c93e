package app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.dalrenix.gongzhuzhuawawa.R;

/**
 * Dialog base: shows getLayoutId() with its views bound by ButterKnife, then calls setupViews().
 */
public abstract class BaseDialog extends Dialog {

    /** The context the dialog was opened from. */
    protected Context activity;

    public BaseDialog(Context context) {
        super(context, R.style.dalrenixBottomDialogzzz);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setupViews();
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews();
}
