/*
 * Binds ShouCangModel rows with title, singer, a duration in seconds and a rounded, center-cropped
 * cover image, and tracks one expanded row by its position. Tapping a row expands it and collapses
 * the previous one, then reports the item to Listener, or null on collapse. The expanded row shows
 * a stop icon and an action panel. The panel buttons pass the row position to the set-ringtone and
 * download listeners, and the favorite icon, hidden on each bind, reports to its own listener.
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
import com.frank.ffmpeg.util.DownRingListener;
import com.frank.ffmpeg.util.MoreListener;
import com.frank.ffmpeg.util.SetRingListener;
import com.frank.ffmpeg.util.setShouCangListener;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<ShouCangModel, BaseViewHolder> {
    private Listener mListener;
    private MoreListener moreListener;
    private setShouCangListener shouCangListener;
    private SetRingListener setRingListener;
    private DownRingListener downRingListener;
    /**
     * Position of the expanded row, or -1 when none is expanded; each tap rewrites it, so at most
     * one row is expanded.
     */
    private int checkPosition = -1;
    private boolean isShouCangPos = false;
    private int shouCangPos = -1;
    private ShouCangModel shouCangModel;
    private List<ShouCangModel> models;
    public HomeAdapter() {
        super(R.layout.item_home);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShouCangModel item) {
        baseViewHolder.setText(R.id.title, item.getTitle());
        baseViewHolder.setText(R.id.singer, item.getSinger());
        baseViewHolder.setText(R.id.duration, String.format("%sS", item.getDuration()));
        Glide.with(getContext()).load(item.getImgurl()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).
                placeholder(R.mipmap.ic_launcher).into((ImageView) baseViewHolder.getView(R.id.iv));
        // The model's visibility flag is overwritten a few lines down by the checkPosition test,
        // so the final state of the panel comes from checkPosition alone.
        baseViewHolder.setVisible(R.id.setLayout,item.isSetVisiable());
        LinearLayout setLayout = baseViewHolder.getView(R.id.setLayout);
        baseViewHolder.getView(R.id.ll_shoucang).setVisibility(View.GONE);
        // Looked up from the item at bind time and captured by the click lambdas below, so those
        // callbacks use the position from this bind, not the holder's current position.
        int itemPosition = getItemPosition(item);
        ImageView play = baseViewHolder.getView(R.id.play);
        if (checkPosition==itemPosition){
            setLayout.setVisibility(View.VISIBLE);
            play.setImageResource(R.mipmap.stop_icon);
        }else {
            play.setImageResource(R.mipmap.play_icon);
            setLayout.setVisibility(View.GONE);
        }
        ImageView shoucang = baseViewHolder.getView(R.id.shoucang);
        shoucang.setVisibility(View.GONE);
        if (item.getShoucang()==1){
            shoucang.setImageResource(R.mipmap.yishoucang_icon);
        }else{
            shoucang.setImageResource(R.mipmap.shoucang_icon);
        }
        if (shouCangListener!=null){
            shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other handlers, the favorite tap reads the holder's layout
                    // position at the moment of the click.
                    int layoutPosition = baseViewHolder.getLayoutPosition();
                    shouCangListener.onItemClik(shoucang,layoutPosition,item);
                }
            });
        }


        baseViewHolder.getView(R.id.setRongtones).setOnClickListener(view -> {
            if (setRingListener!=null){
                setRingListener.click(itemPosition);
            }
        });
        baseViewHolder.itemView.setOnClickListener(view -> {
            // Example: with row 2 expanded, tapping row 5 sets checkPosition to 5 and refreshes
            // rows 2 and 5; tapping row 5 again resets it to -1 and refreshes only row 5.
            if (checkPosition == itemPosition) {
                checkPosition = -1;
                notifyItemChanged(itemPosition);
                if (mListener != null) mListener.updateCheck(null);
            } else {
                int prevPosition = checkPosition;
                checkPosition = itemPosition;
                notifyItemChanged(prevPosition);
                notifyItemChanged(checkPosition);
                if (mListener != null) mListener.updateCheck(item);
            }
        });

        baseViewHolder.getView(R.id.video_cut).setOnClickListener(view -> {
            if (downRingListener!=null){
                downRingListener.click(itemPosition);
            }
        });

    }

    public HomeAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void updateCheck(ShouCangModel item);
    }


    public void setShouCangListener(setShouCangListener listener){
        shouCangListener = listener;
    }

    public void setMoreListener(MoreListener listener){
        moreListener = listener;
    }

    public void setSetRingListener(SetRingListener setRingListener) {
        this.setRingListener = setRingListener;
    }

    public void setDownRingListener(DownRingListener downRingListener) {
        this.downRingListener = downRingListener;
    }
}
