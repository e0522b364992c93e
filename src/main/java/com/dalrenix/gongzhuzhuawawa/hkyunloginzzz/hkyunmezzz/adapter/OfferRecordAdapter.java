/*
 * Binds diamond-transaction beans to rows: the order name, the creation time as given, and a
 * signed diamond count whose sign comes from the order type.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.DiamondDtlPageBean;

import java.util.Objects;

public final class OfferRecordAdapter extends BaseQuickAdapter<DiamondDtlPageBean.DiamondDtlBean, BaseViewHolder> implements LoadMoreModule {
    public OfferRecordAdapter() {
        super(R.layout.hkyunoffer_record_itemzzz);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DiamondDtlPageBean.DiamondDtlBean diamondDtlBean) {
        // A null item stops the bind here with NullPointerException.
        Objects.requireNonNull(diamondDtlBean);
        diamondDtlBean.getOrderType();
        TextView textView = (TextView) baseViewHolder.getView(R.id.type);
        String orderName = diamondDtlBean.getOrderName();
        textView.setText(orderName);
        String crtTime = diamondDtlBean.getCrtTime();
        ((TextView) baseViewHolder.getView(R.id.time)).setText(crtTime);
        int orderType = diamondDtlBean.getOrderType();
        TextView countTextView = (TextView) baseViewHolder.getView(R.id.hkyundiamond_countzzz);
        // Only order type 1 gets "+", and any other value gets "-". Example: type 1 with 50
        // diamonds shows "+50", and type 2 shows "-50".
        countTextView.setText(((orderType == 1) ? "+" : "-") + diamondDtlBean.getDiamonds());
    }
}
