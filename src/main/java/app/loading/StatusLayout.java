/*
 * Stacks an empty view, a loading view and a content view in one frame and switches their
 * visibility from an int state. Subclasses supply the empty view, the data fetch and a reload
 * callback. loadData runs getNetData on the calling thread, maps the result to a state, then posts
 * refreshState to the main thread; the retry button starts it on a new thread. refreshState only
 * toggles the loading and content views, so the empty view keeps the visibility it was created
 * with.
 */
package app.loading;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;

import java.util.List;

import app.util.AppUtils;

public  abstract class StatusLayout extends FrameLayout implements View.OnClickListener {

    /*loading*/
    private View loadingView;
    /**重新加载的textview*/
    private TextView reloadText;
    /*网络错误*/
    private View contentView;
    private Button retryButton;
    private View emptyView;

    /**
     * These instance constants are still constant expressions, which lets refreshState use them as
     * switch case labels.
     */
    public final int STATE_LOADING = 101;
    public final int STATE_EMPTY = 102;
    public final int STATE_CONTENT = 103;

    public int state = STATE_LOADING;

    public StatusLayout(Context context, View contextView) {
        super(context, null,  0);

        // A non-null contextView becomes the content view; with null, an error page with its own
        // retry button is inflated instead.
        init(context,contextView);
    }

    private void init(Context context, View contextView) {
        if (loadingView == null) {
            loadingView = View.inflate(context, R.layout.hkyunpage_loadingzzz, null);
        }
        if (contextView != null) {
            contentView = contextView;
            // The supplied view must contain R.id.txt_reload, otherwise the listener call on the
            // next line throws NullPointerException.
            reloadText = contentView.findViewById(R.id.txt_reload);
            reloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the loading state first, then hands control to the subclass to
                    // start its reload.
                    reload();
                    onReload();
                }
            });
        }else {
            if (contentView == null) {
                contentView = View.inflate(context, R.layout.hkyunpage_errorzzz, null);
                retryButton = (Button) contentView.findViewById(R.id.hkyunbtn_reloadzzz);
                retryButton.setOnClickListener(this);
            }
        }
        if (emptyView == null) {
            emptyView = createEmptyView();
        }
        // Added in this order, so contentView draws on top and emptyView at the bottom.
        addView(emptyView);
        addView(loadingView);
        addView(contentView);
        // state starts at STATE_LOADING, so the loading view is what first shows.
        refreshState();
    }

    protected abstract void onReload();

    protected abstract View createEmptyView();

    public void reload() {
        state = STATE_LOADING;
        refreshState();
    }

    public void loadData() {
        // Runs on whatever thread calls loadData; only the view update is moved to the main
        // thread.
        Object obj = getNetData();
        state = stateOf(obj);
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refreshState();
            }
        });

    }

    public abstract Object getNetData();

    /**
     * null gives empty, a List gives empty or content by size, and any other object counts as
     * content, e.g. an empty String still gives STATE_CONTENT.
     */
    private int stateOf(Object obj) {
        if (obj == null) {
            return STATE_EMPTY;
        } else if (obj instanceof List) {
            List data = (List) obj;
            if (data.size() > 0) {
                return STATE_CONTENT;
            } else {
                return STATE_EMPTY;
            }
        } else {
            return STATE_CONTENT;
        }
    }

    /** Shows the content (the list) alone. */
    public void showContent() {
        state = STATE_CONTENT;
        refreshState();
    }

    /** Shows the empty notice. */
    public void showEmpty() {
        state = STATE_EMPTY;
        refreshState();
    }

    /** 是否显示loading*/
    public void setLoadingVisible(boolean visibility) {
        // Acts outside the state machine; the next refreshState call resets loading visibility
        // from state.
        loadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void refreshState() {

        // Both overlays are hidden first so at most one of them shows afterwards.
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // STATE_CONTENT leaves both overlays hidden
        switch (state) {
            case STATE_EMPTY:
                contentView.setVisibility(VISIBLE);
                break;
            case STATE_LOADING:
                loadingView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }


    public void onClick(View v) {
        if (v.getId() == R.id.hkyunbtn_reloadzzz) {
            //refresh
            state = STATE_LOADING;
            refreshState();

            //load
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }).start();
        }
    }

    public void hideReloadText() {

        // reloadText is only set when a content view was passed to the constructor; otherwise this
        // throws NullPointerException.
        reloadText.setVisibility(View.GONE);
    }
}
