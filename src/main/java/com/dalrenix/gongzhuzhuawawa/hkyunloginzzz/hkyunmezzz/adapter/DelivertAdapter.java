/*
 * Binds address entries to rows with the consignee name, contact number, full address, and a
 * checkbox ticked when isDefault is exactly "YES". Ticking or unticking the box only logs the new
 * state; nothing is written back to the address item or reported to the adapter.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.login.bean.AddressInfoPage;

import java.util.Objects;

public final class DelivertAdapter extends BaseQuickAdapter<AddressInfoPage.AddressInfo, BaseViewHolder> {
    /**
     * Logs "被选中。。。" when checked and "未被选中。。。" when unchecked, at info level under the tag "test".
     */
    private static final void logCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String str = isChecked ? "被选中。。。" : "未被选中。。。";
        Log.i("test", str);
    }

    @Override
    protected void convert( BaseViewHolder baseViewHolder, AddressInfoPage.AddressInfo addressInfo) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.acct_name);
        // A null item fails here with NullPointerException before any view is touched.
        Objects.requireNonNull(addressInfo);
        textView.setText(addressInfo.getConsigneeName());
        ((TextView) baseViewHolder.getView(R.id.acct)).setText(addressInfo.getContactNO());
        ((TextView) baseViewHolder.getView(R.id.dtl_address)).setText(addressInfo.getFullAddress());
        CheckBox checkBox = (CheckBox) baseViewHolder.getView(R.id.select_data_status);
        Objects.requireNonNull(checkBox);
        // Runs before the new listener is attached, so only the listener left from the holder's
        // previous bind, if there is one, sees this change.
        checkBox.setChecked("YES".equals(addressInfo.isDefault()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                DelivertAdapter.logCheckedChanged(compoundButton, z);
            }
        });
    }

    /**
     * Protected, so only code in this package and subclasses can create it.
     */
    protected DelivertAdapter() {
        super(R.layout.hkyunadress_list_itemzzz);
    }
}
