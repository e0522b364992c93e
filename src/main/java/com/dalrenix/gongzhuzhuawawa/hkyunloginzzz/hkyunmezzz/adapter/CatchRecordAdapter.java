/*
 * Binds one catch-record bean to each list row: machine image and name, a coloured status line, a
 * formatted creation time, and a button labelled with the record id. The status comes from two
 * string fields, isCatch and isSend, compared against fixed values. The button's click handler
 * passes the bound bean and this adapter's context on to MyInvitationCodeActivity.start. The
 * adapter declares the LoadMoreModule interface that BaseQuickAdapter supports for paging.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.MyInvitationCodeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.CatchRecordPage;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.ImageLoader;
import app.util.TimeUtils;

public final class CatchRecordAdapter extends BaseQuickAdapter<CatchRecordPage.CatchRecordBean, BaseViewHolder> implements LoadMoreModule {
    public CatchRecordAdapter() {
        super(R.layout.hkyuncatch_record_itemzzz);
    }

    /**
     * Passes only the record id, as a string, plus the adapter's context, so the started screen
     * receives the id and not the whole bean.
     */
    private static final void onComplaintClick(CatchRecordPage.CatchRecordBean catchRecordBean, CatchRecordAdapter catchRecordAdapter, View view) {
        MyInvitationCodeActivity.start(String.valueOf(catchRecordBean.getId()), catchRecordAdapter.getContext());
    }

    @Override
    protected void convert( BaseViewHolder baseViewHolder, final CatchRecordPage.CatchRecordBean catchRecordBean) {
        CircleImageView imageView = (CircleImageView) baseViewHolder.getView(R.id.hkyundoll_imgzzz);
        ImageLoader.getInstance().loadImage(getContext(), catchRecordBean.getMachineImage(), imageView);
        ((TextView) baseViewHolder.getView(R.id.hkyundoll_namezzz)).setText(catchRecordBean.getMachineName());
        String string;
        TextView textView = (TextView) baseViewHolder.getView(R.id.catch_status);
        // Only the exact text "YES" counts as a success; null or any other value falls to the
        // failure branch.
        if ("YES".equals(catchRecordBean.isCatch())) {
            string = "抓取成功";
            if ("NOT_SEND".equals(catchRecordBean.isSend())) {
                textView.setTextColor(getContext().getResources().getColor(R.color.hkyunmain_colorzzz));
            } else {
                // Example: isCatch "YES" with isSend anything but "NOT_SEND", null included,
                // yields "抓取成功 已寄送或已兑换".
                string = string + " 已寄送或已兑换";
                textView.setTextColor(getContext().getResources().getColor(R.color.hkyungreen3zzz));

            }
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.hkyuntext_grayzzz));
            string = "抓取失败";
        }
        textView.setText(string);
        TextView timeView = (TextView) baseViewHolder.getView(R.id.catch_time);
        String formatDate = TimeUtils.formatDate(catchRecordBean.getCrtTime());
        timeView.setText(formatDate);
        TextView complaintButton = (TextView) baseViewHolder.getView(R.id.shensu_btn);
        complaintButton.setText(catchRecordBean.getId() + "");
        ((TextView) baseViewHolder.getView(R.id.shensu_btn)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CatchRecordAdapter.onComplaintClick(catchRecordBean, CatchRecordAdapter.this, view);
            }
        });
    }
}
