/*
 * Binds a list of MediaModel items to video thumbnail rows and keeps at most one row checked. Each
 * bind loads the cover with Glide, shows the duration text and records the row's position. A tap
 * on a row toggles that position in checkPosition and asks the adapter to rebind the affected
 * rows. It then reports the new choice, or null when the check is cleared, through the Listener
 * set by setListener.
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

public class PickerVideoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    /**
     * Index of the checked row, or -1 when no row is checked; it is read and changed by each row's
     * click handler.
     */
    private int checkPosition = -1;
    private final int textView2Color = Color.parseColor("#828282");
    private final int checkColor = Color.parseColor("#FF4E20");
    private Listener mListener;

    public PickerVideoAdapter(List<MediaModel> data) {
        super(R.layout.item_picker_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        final ImageView cover = helper.getView(R.id.iv_item1);
        Glide.with(getContext())
                .load(item.getPath())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
                .placeholder(R.mipmap.ic_video)
                .error(R.mipmap.ic_video)
                .into(cover);
        helper.setText(R.id.tv_time, item.getDuration());
        // The position is taken at bind time and captured by the click lambda below, so a tap acts
        // on where the row was when it was last bound.
        int itemPosition = getItemPosition(item);
        if (checkPosition == itemPosition) {
            helper.setGone(R.id.iv_item2, false);
        } else {
            helper.setGone(R.id.iv_item2, true);
        }
        // The last row hides iv_item3 and all other rows show it.
        if (itemPosition == getItemCount() - 1) {
            helper.setGone(R.id.iv_item3, true);
        } else {
            helper.setGone(R.id.iv_item3, false);
        }
        helper.itemView.setOnClickListener(v -> {
            if (checkPosition == itemPosition) {
                checkPosition = -1;
                notifyItemChanged(itemPosition);
                if (mListener != null)
                    mListener.updateCheck(null);
            } else {
                // Example: with row 2 checked, tapping row 5 stores 5 and rebinds rows 2 and 5, so
                // row 2 loses its iv_item2 mark and row 5 gains it.
                int oldCheck = checkPosition;
                checkPosition = itemPosition;
                notifyItemChanged(oldCheck);
                notifyItemChanged(checkPosition);
                if (mListener != null)
                    mListener.updateCheck(item);
            }

        });

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PickerVideoAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void updateCheck(MediaModel item);
    }
}
