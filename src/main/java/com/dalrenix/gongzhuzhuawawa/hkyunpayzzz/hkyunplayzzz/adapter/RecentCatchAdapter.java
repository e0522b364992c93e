/*
 * Binds each catch record to a list row showing the user's avatar, name and how long ago the catch
 * was made. Rows use the hkyunitem_recent_catchzzz layout.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.SuccessRecord;

import java.util.List;

import app.util.AppConfig;
import app.util.ImageLoader;
import app.util.TimeUtils;

public class RecentCatchAdapter extends BaseQuickAdapter<SuccessRecord.VoListBean, BaseViewHolder> {
    public RecentCatchAdapter(List<SuccessRecord.VoListBean> data) {
        super(R.layout.hkyunitem_recent_catchzzz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuccessRecord.VoListBean item) {
        ImageView imgUserHead = helper.getView(R.id.img_user_head);
        String headImage = item.getHeadImage();
        // When the head image is null or empty, no image is loaded for this row.
        if (headImage != null && !TextUtils.isEmpty(headImage)) {
            // relative paths are resolved against the configured base address
            if (!headImage.startsWith("http")) headImage = AppConfig.getCodeSetOne() + headImage;
            ImageLoader.getInstance().loadImage(getContext(), headImage, imgUserHead);
        }

        helper.setText(R.id.tv_user_name, item.getUserName());
        // crtTime is converted with Long.valueOf, and TimeUtils.formatTimeAgo turns the result
        // into relative-time text.
        helper.setText(R.id.tv_catch_time, TimeUtils.formatTimeAgo(Long.valueOf(item.getCrtTime())));

    }
}
