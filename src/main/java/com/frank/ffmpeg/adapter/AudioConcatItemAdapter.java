/*
 * Binds each AudioEntityVo to one row of the concat list, showing its name and time, and passes a
 * tap on the row's delete icon to an optional listener together with that row's entity.
 */
package com.frank.ffmpeg.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.listener.OnItemDelClickListener;
import com.frank.ffmpeg.model.AudioEntityVo;

public class AudioConcatItemAdapter extends BaseQuickAdapter<AudioEntityVo, BaseViewHolder> {

    public AudioConcatItemAdapter() {
        super(R.layout.audio_concat_item_ui);
    }

    /**
     * Read when the icon is clicked, not when the row is bound, so a listener set after binding
     * still gets delete taps; while null, the icon does nothing.
     */
    private OnItemDelClickListener listener;

    @Override
    protected void convert(BaseViewHolder helper, final AudioEntityVo vo) {
        helper.setText(R.id.tvAudioName, vo.getName());
        helper.setText(R.id.tvEndTime, vo.getAudioTime());

        helper.getView(R.id.ivDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delete(vo);
                }
            }
        });
    }

    public void setItemDelClickListener(OnItemDelClickListener listener) {
        this.listener = listener;
    }
}
