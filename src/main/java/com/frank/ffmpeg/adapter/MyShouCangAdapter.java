/*
 * Binds Tab2ShouCangModel rows in the favorites list with title, duration in seconds and singer,
 * and draws a play or pause icon from the row's playing flag. Taps on the play icon, the title or
 * the leading icon all go to an optional OnShouCangPlayListener with that row's model.
 */
package com.frank.ffmpeg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.model.ShouCangModel;
import com.frank.ffmpeg.model.Tab2ShouCangModel;

import java.util.List;

public class MyShouCangAdapter extends BaseQuickAdapter<Tab2ShouCangModel, BaseViewHolder> {
    private List<ShouCangModel> models;
    public MyShouCangAdapter(List<Tab2ShouCangModel> data) {
        super(R.layout.my_shoucang_item_ui, data);
    }

    private int selectType = -1;
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    private OnShouCangPlayListener onPlayListener;
    public void setOnPlayListener(OnShouCangPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Tab2ShouCangModel vo) {
        getItemPosition(vo);
        helper.setText(R.id.tvAudioName, vo.getTitle());
        helper.setText(R.id.tvTime, vo.getDuration()+"s");
        helper.setText(R.id.tvSize, vo.getSinger());
        // The icon follows the model's playing flag only when the row is bound again, so the
        // caller must change isPlaying and refresh the row to swap between play and pause.
        if (vo.isPlaying()) {
            helper.setBackgroundResource(R.id.ivPlay, R.mipmap.pause);
        } else {
            helper.setBackgroundResource(R.id.ivPlay, R.mipmap.play);
        }
        helper.getView(R.id.ivPlay).setOnClickListener(view -> {
            if (null != onPlayListener) {
                onPlayListener.play(vo);
            }
        });
        // Title and icon taps forward through performClick, so every tap reaches the listener by
        // the same path as the play icon.
        helper.getView(R.id.tvAudioName).setOnClickListener(view -> {
            helper.getView(R.id.ivPlay).performClick();
        });

        helper.getView(R.id.ivIcon).setOnClickListener(view -> {
            helper.getView(R.id.ivPlay).performClick();
        });

    }
    public interface OnShouCangPlayListener {
        void play(Tab2ShouCangModel vo);
    }

}
