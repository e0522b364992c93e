/*
 * Binds chat messages to rows and picks an image or a text layout by whether the message text
 * starts with "http". Text rows are split by sender: sendmemberid 2 is laid out on the
 * customer-service side with no read marker, and any other sender is laid out on the own side with
 * a read marker. The read marker depends on mdfTime: null or empty means unread, and anything else
 * means read. Because holders are recycled, each branch sets the visibility of the views it uses
 * instead of relying on layout defaults.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.ChatDtlPageBean;

import app.util.ImageLoader;

import kotlin.text.StringsKt;

public final class ChatAdapter extends BaseQuickAdapter<ChatDtlPageBean.ChatDtlBean, BaseViewHolder> implements LoadMoreModule {
    public ChatAdapter() {
        super(R.layout.hkyunchat_record_itemzzz);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatDtlPageBean.ChatDtlBean chatDtlBean) {
        // A null item leaves the recycled row showing whatever it last displayed.
        if (chatDtlBean != null) {
            ((TextView) baseViewHolder.getView(R.id.time)).setText(chatDtlBean.getCrtTime());
            // Replace the customer-service hint text when the config flag is off
            if (StringsKt.contains("iosfrontapi/member/iostabdotapi?dotid=388990", "388995", false) && ResetApplication.getPreferenceString("vivo_open_yinliu", "0").equals("0") && StringsKt.contains(chatDtlBean.getMsg(), "官方微信（找首页", false)) {
                // Writes into the bean itself, so the new text stays in the adapter's data and
                // later binds of this item see it already replaced.
                chatDtlBean.setMsg("机器不动、不计等问题可以找我如果我长时间没回复可以添加官方微信或电话联系高级客服");
            }
            // This runs after the replacement above, so the decision uses the message as it may
            // have been rewritten.
            if (StringsKt.startsWith(chatDtlBean.getMsg(), "http", false)) {
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.img_loadinglt);
                ImageLoader.getInstance().loadImage(getContext(), chatDtlBean.getMsg(), imageView);
                imageView.setVisibility(View.VISIBLE);
                ((TextView) baseViewHolder.getView(R.id.type)).setVisibility(View.GONE);
                // Example: mdfTime null or "" shows "未读" (unread); any non-empty text shows "已读"
                // (read).
                if (chatDtlBean.getMdfTime() == null || chatDtlBean.getMdfTime().length() <= 0) {
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setTextColor(-65536);
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setText("未读");
                } else {
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setTextColor(-7829368);
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setText("已读");
                }
            } else {
                ((TextView) baseViewHolder.getView(R.id.type)).setVisibility(View.VISIBLE);
                ((ImageView) baseViewHolder.getView(R.id.img_loadinglt)).setVisibility(View.GONE);
                ((TextView) baseViewHolder.getView(R.id.type)).setText(chatDtlBean.getMsg());
                // The early return skips the final setVisibility(VISIBLE) on yidu, which keeps the
                // read marker hidden for these rows.
                if (chatDtlBean.getSendmemberid() == 2) {
                    ((TextView) baseViewHolder.getView(R.id.kefu)).setVisibility(View.VISIBLE);
                    ((LinearLayout) baseViewHolder.getView(R.id.ll_kefu)).setGravity(3);
                    ((TextView) baseViewHolder.getView(R.id.wo)).setVisibility(View.GONE);
                    ((TextView) baseViewHolder.getView(R.id.type)).setBackgroundColor(-1);
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setVisibility(View.GONE);
                    return;
                }
                ((TextView) baseViewHolder.getView(R.id.kefu)).setVisibility(View.GONE);
                ((LinearLayout) baseViewHolder.getView(R.id.ll_kefu)).setGravity(5);
                ((TextView) baseViewHolder.getView(R.id.wo)).setVisibility(View.VISIBLE);
                ((TextView) baseViewHolder.getView(R.id.type)).setBackgroundColor(Color.parseColor("#95ec69"));
                if (chatDtlBean.getMdfTime() == null || chatDtlBean.getMdfTime().length() <= 0) {
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setTextColor(-65536);
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setText("未读");
                } else {
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setTextColor(-7829368);
                    ((TextView) baseViewHolder.getView(R.id.yidu)).setText("已读");
                }
            }
            ((TextView) baseViewHolder.getView(R.id.yidu)).setVisibility(View.VISIBLE);
        }
    }
}
