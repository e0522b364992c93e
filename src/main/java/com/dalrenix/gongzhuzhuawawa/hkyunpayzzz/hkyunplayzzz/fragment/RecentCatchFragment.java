/*
 * Lists recent successful catches for one machine. newInstance stores the machine id in the
 * arguments, and LazyFragment calls readArguments during view creation. Once the page is shown,
 * loadData sends the request for that id. The success and failure callbacks both end by calling
 * loadingLayout.loadData, and getNetData returns whatever records holds at that moment.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.adapter.RecentCatchAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.SuccessRecord;

import java.util.ArrayList;
import java.util.List;

import app.loading.StatusLayout;
import app.util.ToastUtils;

public class RecentCatchFragment extends LazyFragment {

    @BindView(R.id.ryl_common)
    RecyclerView rylCommon;
    private RecentCatchAdapter adapter;
    private List<SuccessRecord.VoListBean> records = new ArrayList<>();
    /**
     * Only readArguments sets this field.
     */
    private int machineId;

    public static RecentCatchFragment newInstance(int machineId) {
        RecentCatchFragment recentCatchFragment = new RecentCatchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("machineId", machineId);
        recentCatchFragment.setArguments(bundle);
        return recentCatchFragment;
    }

    @Override
    public void readArguments() {
        // This needs arguments, so the fragment must come from newInstance or be given arguments
        // another way. A missing machineId key falls back to 1.
        machineId = getArguments().getInt("machineId", 1);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.hkyuncommon_part_rylzzz, null);
        View noNet = inflater.inflate(R.layout.hkyunlayout_no_noticezzz, null);
        loadingLayout = new StatusLayout(getActivity(), noNet) {
            @Override
            protected View createEmptyView() {
                return view;
            }

            @Override
            public Object getNetData() {
                return records;
            }

            @Override
            protected void onReload() {
                // Retry sends the network request again. DollDetailFragment's reload, by contrast,
                // only refreshes the layout.
                RecentCatchFragment.this.loadData();
            }
        };
        return loadingLayout;
    }

    @Override
    protected void initView() {

        adapter = new RecentCatchAdapter(records);
        rylCommon.setLayoutManager(new LinearLayoutManager(context));
        rylCommon.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Each call passes machineId together with the fixed values 1 and 20, so a retry repeats
        // the same request.
        RetrofitService.INSTANCE.createAPINoCache()
                .successRecord(machineId, 1, 20)
                .enqueue(new MyCallback<SuccessRecord, HttpResult<SuccessRecord>>() {
                    @Override
                    public void onAutoLogin() {

                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx errorCtx) {
                        // Shows the message only when one exists. It then still calls
                        // loadingLayout.loadData, so the layout is updated on failure too, with
                        // records left unchanged.
                        if (errorCtx != null && errorCtx.getErrorMsg() != null) {
                            ToastUtils.showToast(errorCtx.getErrorMsg());
                        }
                        loadingLayout.loadData();
                    }

                    @Override
                    public void onSuccess(SuccessRecord successRecord) {
                        // records is replaced by the response list rather than filled. The adapter
                        // and getNetData then both hold the new object.
                        records = successRecord.getVoList();
                        adapter.setNewData(records);
                        loadingLayout.loadData();
                    }
                });
    }
}
