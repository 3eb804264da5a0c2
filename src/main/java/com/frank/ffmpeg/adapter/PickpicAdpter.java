/*
 * Binds MediaModel items to rows that show a rounded cover, the duration and the name, and keeps a
 * single checked row whose iv_item2 mark is visible. A tap toggles checkPosition. Clearing the
 * check redraws the whole list and reports null. Choosing a new row rebinds only the old and new
 * rows and reports the item to the registered Listener.
 */
package com.frank.ffmpeg.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.model.MediaModel;

import java.util.List;

public class PickpicAdpter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private int checkPosition = -1;
    private final int textView2Color = Color.parseColor("#828282");
    private final int checkColor = Color.parseColor("#FF4E20");
    private Listener mListener;

    public PickpicAdpter(List<MediaModel> data) {
        super(R.layout.item_pick_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        final ImageView cover = helper.getView(R.id.iv_item1);
        // The audio icon serves as both placeholder and error image, so a row still shows a cover
        // when Glide cannot load the path.
        Glide.with(getContext())
                .load(item.getPath())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
                .placeholder(R.mipmap.ic_audio)
                .error(R.mipmap.ic_audio)
                .into(cover);
        helper.setText(R.id.tv_time, item.getDuration());
        helper.setText(R.id.tv_name, item.getName());
        // The click lambda captures this value, so a tap uses the position from the last bind.
        int itemPosition = getItemPosition(item);
        if (checkPosition == itemPosition) {
            helper.setGone(R.id.iv_item2, false);
        } else {
            helper.setGone(R.id.iv_item2, true);
        }
        helper.itemView.setOnClickListener(v -> {
            if (checkPosition == itemPosition) {
                checkPosition = -1;
                notifyDataSetChanged();
                if (mListener != null)
                    mListener.updateCheck(null);
            } else {
                // oldCheck is read before checkPosition is overwritten so that the previously
                // checked row can be rebound without its mark.
                int oldCheck = checkPosition;
                checkPosition = itemPosition;
                notifyItemChanged(oldCheck);
                notifyItemChanged(checkPosition);
                if (mListener != null)
                    mListener.updateCheck(item);
            }

        });
    }

    public PickpicAdpter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void updateCheck(MediaModel item);
    }
}
