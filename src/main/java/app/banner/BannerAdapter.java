/*
 * Feeds an endlessly scrolling image banner to a RecyclerView. It reports a near-unbounded item
 * count and maps each adapter position back onto the URL list by modulo, so the images repeat in a
 * cycle. Binding loads the wrapped URL into the holder's ImageView with Glide and routes clicks,
 * carrying the wrapped index, to the listener given through setOnItemClickListener. Each holder
 * sizes its card from the screen width when it is created.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunutilzzz.hkyunwidgetzzz.banner.BannerLayout;

import java.util.List;

import app.util.DensityUtil;

import com.bumptech.glide.Glide;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ImageViewHolder> {

    private Context context;
    private List<String> images;

    public BannerAdapter(Context context, List<String> images) {

        this.context = context;
        this.images = images;
    }

    @Override
    public BannerAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hkyunitem_imagezzz, parent, false));
    }

    public void setOnItemClickListener(BannerLayout.OnBannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BannerAdapter.ImageViewHolder holder, final int position) {
        if (images == null || images.isEmpty()) {

            return;
        }
        // Wraps the position onto the list, e.g. 3 images and position 7 give index 1; the click
        // listener receives this index, not the raw position.
        final int index = position % images.size();
        String url = images.get(index);

        ImageView imageView = holder.image;
        if (!TextUtils.isEmpty(url) && context != null) {

            // An Activity context is checked for being destroyed before Glide is asked to load;
            // other contexts load directly.
            if (context instanceof Activity) {

                if (!((Activity) context).isDestroyed()) {

                    Glide.with(context).load(url)
                            .into(imageView);
                }
            } else {
                Glide.with(context).load(url)
                        .into(imageView);

            }

        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener field is read when the click happens, so a listener set after
                // binding still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
            }
        });

    }

    private BannerLayout.OnBannerItemClickListener onItemClickListener;


    @Override
    public int getItemCount() {
        // Makes the banner effectively endless; with an empty or null list the count stays the
        // same and onBindViewHolder just returns early.
        return Integer.MAX_VALUE;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CardView cardView;
        ImageViewHolder(View view) {
            super(view);
            image =  view.findViewById(androidx.appcompat.R.id.image);
            cardView = view.findViewById(R.id.card_view);

            // Card width is screen width minus a 1/3.5 share, e.g. 1080 px gives padding 308 (cast
            // truncates 308.57) and width 772.
            int padding = (int) (DensityUtil.getScreenWidth(view.getContext()) / 3.5f);
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenWidth(view.getContext()) - padding;

            cardView.setLayoutParams(layoutParams);

        }
    }

}
