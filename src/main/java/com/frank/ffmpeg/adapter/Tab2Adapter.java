/*
 * Shows Tab2ShouCangModel entries as song rows with a title, singer, duration and rounded cover,
 * and lets one row at a time be expanded as the playing row. checkPosition picks that row: it
 * shows setLayout and the stop icon, while the other rows show the play icon with setLayout gone.
 * Taps are passed outward: a row tap toggles the check and reports through Listener, and the
 * favourite icon goes to setTab2ShouCangListener. The setRongtones and video_cut buttons pass the
 * row position to SetRingListener and DownRingListener. The constructor passes no list, so data is
 * supplied after construction.
 */
package com.frank.ffmpeg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.model.ShouCangModel;
import com.frank.ffmpeg.model.Tab2ShouCangModel;
import com.frank.ffmpeg.util.DownRingListener;
import com.frank.ffmpeg.util.MoreListener;
import com.frank.ffmpeg.util.SetRingListener;
import com.frank.ffmpeg.util.setTab2ShouCangListener;

import java.util.List;

public class Tab2Adapter extends BaseQuickAdapter<Tab2ShouCangModel, BaseViewHolder> {
    /**
     * Index of the expanded, playing row, or -1 when no row is expanded.
     */
    private int checkPosition = -1;
    private Listener mListener;
    private setTab2ShouCangListener shouCangListener;
    private MoreListener moreListener;
    private List<ShouCangModel> models;
    private ShouCangModel shouCangModel;
    private boolean isShouCangPos = false;
    private int shouCangPos = -1;
    private SetRingListener setRingListener;
    private DownRingListener downRingListener;

    /**
     * Uses item_home for every row and starts with no data.
     */
    public Tab2Adapter() {
        super(R.layout.item_home);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Tab2ShouCangModel item) {
        baseViewHolder.setText(R.id.title, item.getTitle());
        baseViewHolder.setText(R.id.singer, item.getSinger());
        baseViewHolder.setText(R.id.duration, item.getDuration());
        Glide.with(getContext())
                .load(item.getImgurl())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) baseViewHolder.getView(R.id.iv));
        baseViewHolder.setVisible(R.id.setLayout, item.isSetVisiable());
        LinearLayout setLayout = baseViewHolder.getView(R.id.setLayout);
        // Read once per bind and captured by the ring, row and download click lambdas below.
        int itemPosition = getItemPosition(item);
        ImageView iv_play = baseViewHolder.getView(R.id.play);
        if (checkPosition == itemPosition) {
            setLayout.setVisibility(View.VISIBLE);
            iv_play.setImageResource(R.mipmap.stop_icon);
        } else {
            iv_play.setImageResource(R.mipmap.play_icon);
            setLayout.setVisibility(View.GONE);
        }
        ImageView shouCang = baseViewHolder.getView(R.id.shoucang);
        // A shoucang value of 1 shows the filled favourite icon; any other value shows the empty
        // one.
        if (item.getShoucang() == 1) {
            shouCang.setImageResource(R.mipmap.yishoucang_icon);
        } else {
            shouCang.setImageResource(R.mipmap.shoucang_icon);
        }
        // The favourite handler is attached only if a listener was registered before this row was
        // bound.
        if (shouCangListener != null) {
            shouCang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other handlers, this one reads the holder's layout position at
                    // click time instead of the position captured at bind.
                    int position = baseViewHolder.getLayoutPosition();
                    shouCangListener.onItemClik(shouCang, position, item);
                }
            });
        }

        baseViewHolder.getView(R.id.setRongtones).setOnClickListener(v -> {
            // The null check runs on each click, so a ring listener registered after binding is
            // still reached.
            if (setRingListener != null) {
                setRingListener.click(itemPosition);
            }
        });
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (checkPosition == itemPosition) {
                checkPosition = -1;
                notifyItemChanged(itemPosition);
                if (mListener != null)
                    mListener.updateCheck(null);
            } else {
                // Example: with row 1 playing, a tap on row 4 sets checkPosition to 4. Row 1 is
                // rebound with the play icon and setLayout gone, row 4 is rebound with the stop
                // icon and setLayout visible, and the listener receives row 4's item.
                int oldCheck = checkPosition;
                checkPosition = itemPosition;
                notifyItemChanged(oldCheck);
                notifyItemChanged(checkPosition);
                if (mListener != null)
                    mListener.updateCheck(item);
            }
        });
        baseViewHolder.getView(R.id.video_cut).setOnClickListener(v -> {
            if (downRingListener != null) {
                downRingListener.click(itemPosition);
            }
        });
    }

    /**
     * Returns this for chaining.
     */
    public Tab2Adapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public void setTab2ShouCangListener(setTab2ShouCangListener shouCangListener) {
        this.shouCangListener = shouCangListener;
    }

    public void setMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    //设置铃声
    public void setSetRingListener(SetRingListener setRingListener) {
        this.setRingListener = setRingListener;
    }
    //下载铃声

    public void setDownRingListener(DownRingListener downRingListener) {
        this.downRingListener = downRingListener;
    }

    public interface Listener {
        void updateCheck(Tab2ShouCangModel item);
    }

}
