/*
 * Shows one doll's detail: a header with its name and a notice text, above a list of picture
 * entries. It runs through LazyFragment's order of createView, initView and loadData. The machine
 * detail arrives separately through bindDetail, which may be called before or after the view
 * exists. Data that arrives early is parked in detail and applied by initView. The pictures field
 * is what both the adapter and the StatusLayout's getNetData read.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.adapter.DollDetailAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.MachineDetailBean;

import java.util.ArrayList;
import java.util.List;

import app.loading.StatusLayout;
import app.util.AppConfig;
import app.util.ToastUtils;

public class DollDetailFragment extends LazyFragment {

    @BindView(R.id.ryl_common)
    RecyclerView rylCommon;
    private View headerView;
    private DollDetailAdapter adapter;
    /**
     * Starts out empty so the adapter and getNetData have a list before any detail is bound.
     * bindDetail replaces this list rather than filling it.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Holds a detail that was bound before initView ran. It is never cleared, so a recreated view
     * binds it again.
     */
    private MachineDetailBean detail;

    public static DollDetailFragment newInstance() {
        DollDetailFragment dollDetailFragment = new DollDetailFragment();
        return dollDetailFragment;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.hkyuncommon_part_rylzzz, null);
        View noNet = inflater.inflate(R.layout.hkyunlayout_no_noticezzz, null);
        // getNetData reads the pictures field on each call. It therefore returns the list that
        // bindDetail assigned most recently, not the one present when this layout was built.
        loadingLayout = new StatusLayout(getActivity(), noNet) {
            @Override
            protected View createEmptyView() {
                return view;
            }

            @Override
            public Object getNetData() {
                return pictures;
            }

            // Reload fetches nothing. It only calls loadingLayout.loadData again and shows a toast
            // asking the user to reopen the page.
            @Override
            protected void onReload() {
                loadingLayout.loadData();
                ToastUtils.showToast("请重新打开页面");
            }
        };
        return loadingLayout;
    }

    @Override
    protected void initView() {
        adapter = new DollDetailAdapter(pictures);
        // From this line on headerView is non-null, so bindDetail applies data at once instead of
        // parking it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.hkyunitem_doll_messagezzz, null);
        adapter.addHeaderView(headerView);
        rylCommon.setLayoutManager(new LinearLayoutManager(context));
        rylCommon.setAdapter(adapter);
        // Applies a detail from an earlier bindDetail call now that headerView and adapter both
        // exist.
        if (detail != null) {
            bindDetail(detail);
        }
    }

    @Override
    protected void loadData() {
        loadingLayout.loadData();
    }

    /**
     * Uses headerView and adapter, which initView creates: a detail that comes earlier waits for it.
     */
    public void bindDetail(MachineDetailBean data) {
        if (headerView == null) {
            detail = data;
            return;
        }
        String name = data.getName();
        List<String> dollPicture = data.getDollPicture();
        // Example: a dollPicture list of two URLs becomes pictures as it is. A null or empty list
        // with imagePath "a.png" gives one entry, AppConfig.getCodeSetOne() + "a.png". If
        // imagePath is also missing, the result is an empty list.
        if (dollPicture != null && dollPicture.size() > 0) {
            pictures = dollPicture;
        } else {
            String imagePath = data.getImagePath();
            // A new list: a repeated bind does not pile up entries or change an adopted bean list.
            pictures = new ArrayList<>();
            if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                pictures.add(AppConfig.getCodeSetOne() + imagePath);
            }
        }
        ((TextView) headerView.findViewById(R.id.txt_doll_name)).setText(name);
        // A name containing the full-width marker gets the first notice text, and any other name
        // gets the second. Both texts insert the preference stored under wechat_official, or the
        // fallback text when that preference is unset.
        if (name.contains("（兑换")) {
            ((TextView) headerView.findViewById(R.id.txt_daizhua)).setText("兑换如不满意,兑换回来会有钻石损失，兑换失败请联系首页官微，图片仅供参考以收到娃娃为准，多个样式也只随机发一件，，兑换失败请联系官微" + ResetApplication.getPreferenceString("wechat_official", "首页-添加官微") + "，我们将在12-18点之间处理，12小时内未处理联系电话13000000000");

        } else {
            ((TextView) headerView.findViewById(R.id.txt_daizhua)).setText("抓到机器里娃娃给的是标题显示的商品，图片仅供参考以收到娃娃为准，一次抓中多个算一件，多个样式也只随机发一件，未尽事宜客服解释为准。新加首页客服微信" + ResetApplication.getPreferenceString("wechat_official", "首页-添加官微") + "(或首页顶部微信)送20金币（限一用户一次），如遇爪子不动娃娃不计微信充值请直接联系。我们将在12-18点之间处理，12小时内未处理联系电话13000000000");

        }
        // The adapter receives the same list object as pictures. loadingLayout.loadData is then
        // called, and its getNetData returns this list.
        adapter.setNewData(pictures);
        loadingLayout.loadData();
    }

}
