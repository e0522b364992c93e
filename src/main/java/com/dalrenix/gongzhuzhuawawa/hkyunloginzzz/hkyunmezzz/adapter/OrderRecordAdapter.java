/*
 * Binds order records to rows: the first doll's image and name, the order id, the shipping status
 * and the courier details. The courier details come from one expressNo string split on "|", with
 * the first part as tracking number and the second as logistics text. A null string, or a part
 * that is missing or equal to "null", falls back to fixed waiting messages. Each view lookup is
 * guarded against a null holder, and each fallback path returns once the logistics line is set.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.MyOrderBean;

import java.util.List;
import java.util.Objects;

import app.util.AppConfig;
import app.util.ImageLoader;

import kotlin.text.StringsKt;

public final class OrderRecordAdapter extends BaseQuickAdapter<MyOrderBean.OrderList, BaseViewHolder> implements LoadMoreModule {
    public OrderRecordAdapter() {
        super(R.layout.hkyunorder_record_listzzz);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyOrderBean.OrderList orderList) {
        TextView textView;
        // A null order stops the bind here with NullPointerException.
        Objects.requireNonNull(orderList);
        // With no dolls only the name is cleared; the image view keeps whatever the recycled
        // holder last loaded.
        if (orderList.getDollList() == null || orderList.getDollList().size() <= 0) {
            if (baseViewHolder != null) {
                textView = (TextView) baseViewHolder.getView(R.id.hkyundoll_namezzz);
            } else {
                textView = null;
            }
            if (textView != null) {
                textView.setText("");
            }
        } else {
            ImageView imageView = baseViewHolder != null ? (ImageView) baseViewHolder.getView(R.id.hkyundoll_imgzzz) : null;
            // Only the first doll is shown, even when the order holds several.
            String machineImage = orderList.getDollList().get(0).getMachineImage();
            if (machineImage != null && !TextUtils.isEmpty(machineImage)) {
                // Relative image paths get the configured prefix
                if (!StringsKt.startsWith(machineImage, "http", false)) {
                    // Example: "img/a.png" becomes getCodeSetOne() + "img/a.png", while a path
                    // that already starts with "http" is used unchanged.
                    machineImage = AppConfig.getCodeSetOne() + machineImage;
                }
                if (imageView != null) {
                    ImageLoader.getInstance().loadImage(getContext(), machineImage, imageView);
                }
            }
            if (baseViewHolder != null) {
                textView = (TextView) baseViewHolder.getView(R.id.hkyundoll_namezzz);
            } else {
                textView = null;
            }
            if (textView != null) {
                textView.setText(orderList.getDollList().get(0).getMachineName());
            }
        }
        TextView orderNumView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.order_num) : null;
        if (orderNumView != null) {
            orderNumView.setText("商品编号:" + orderList.getId());
        }
        // Only the exact value "NO" shows pending ("待发货"); null or any other value shows shipped
        // ("已发货").
        String str = "NO".equals(orderList.getSendStatus()) ? "状态：待发货" : "状态：已发货";
        TextView statusView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.order_status) : null;
        if (statusView != null) {
            statusView.setText(str);
        }
        // With no express string, both courier lines show fixed messages: the tracking number is
        // still pending, and the user should check the courier's site once it exists.
        if (orderList.getExpressNo() == null) {
            TextView deliveryNoView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.deliveryNo) : null;
            if (deliveryNoView != null) {
                deliveryNoView.setText("快递单号：24小时内提交供应商，供应商24小时内发出，最长7天出单号");
            }
            TextView deliveryInfoView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.deliveryInfo) : null;
            if (deliveryInfoView != null) {
                deliveryInfoView.setText("物流信息：请等单号出来后自行到快递官网查询");
                return;
            }
            return;
        }
        // The express field holds "number|logistics info"
        List expressParts = StringsKt.split(orderList.getExpressNo(), new String[]{"|"}, false, 0);
        // A first part equal to the text "null" is treated like a missing number, so both lines
        // fall back.
        if (expressParts.size() <= 0 || expressParts.get(0) == null || expressParts.get(0).equals("null")) {
            TextView deliveryNoView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.deliveryNo) : null;
            if (deliveryNoView != null) {
                deliveryNoView.setText("快递单号：24小时内提交供应商，供应商24小时内发出，最长7天出单号");
            }
            TextView deliveryInfoView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.deliveryInfo) : null;
            if (deliveryInfoView != null) {
                deliveryInfoView.setText("物流信息：请等单号出来后自行到快递官网查询");
                return;
            }
            return;
        }
        TextView deliveryNoView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.deliveryNo) : null;
        if (deliveryNoView != null) {
            deliveryNoView.setText("快递单号：" + expressParts.get(0));
        }
        // The number is already set at this point, and only the logistics line depends on a second
        // part; anything after a second "|" is ignored.
        if (expressParts.size() <= 1 || expressParts.get(1) == null || expressParts.get(1).equals("null")) {
            TextView deliveryInfoView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.deliveryInfo) : null;
            if (deliveryInfoView != null) {
                deliveryInfoView.setText("物流信息：请等单号出来后自行到快递官网查询");
                return;
            }
            return;
        }
        TextView deliveryInfoView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.deliveryInfo) : null;
        if (deliveryInfoView != null) {
            deliveryInfoView.setText("物流信息：" + expressParts.get(1));
        }
    }
}
