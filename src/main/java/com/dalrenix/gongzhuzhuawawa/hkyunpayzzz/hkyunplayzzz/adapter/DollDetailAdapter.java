package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.adapter;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalrenix.gongzhuzhuawawa.R;

import java.util.List;

import app.util.Logger;

import com.bumptech.glide.Glide;

public class DollDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DollDetailAdapter(List<String> data) {
        super(R.layout.hkyunitem_doll_picturezzz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img_doll_pic);
        // A null or empty address loads nothing.
        if (!TextUtils.isEmpty(item)) {
            Logger.logInfo("图片地址==" + item);
            Glide.with(getContext()).asBitmap().load(item).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int picWidth = resource.getWidth();
                    int picHeight = resource.getHeight();

                    Logger.logInfo("picWidth==" + picWidth);
                    Logger.logInfo("picHeight==" + picHeight);

                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // The view's current width is taken as the target width. If the view has not
                    // been laid out yet (e.g. a picture from memory on a fresh view), this is 0
                    // and the view keeps wrap_content: adjustViewBounds sizes it when measured.
                    int imgWidth = imageView.getWidth();
                    Logger.logInfo("imgWidth==" + imgWidth);

                    // scale the view height so the picture keeps its aspect ratio
                    int imgHeight;
                    // Both branches give height = picHeight × imgWidth / picWidth. For a 1000×500
                    // picture in a 400-wide view the height is 200. For a 200×300 picture the rate
                    // is 2 and the height is 600.
                    if (picWidth > imgWidth) {
                        float rate = (float) picHeight / (float) picWidth;
                        imgHeight = (int) (imgWidth * rate);
                    } else {
                        float rate = (float) imgWidth / (float) picWidth;
                        imgHeight = (int) (picHeight * rate);
                    }

                    params.height = imgWidth > 0 ? imgHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(resource);

                }
            });
        }
    }
}
