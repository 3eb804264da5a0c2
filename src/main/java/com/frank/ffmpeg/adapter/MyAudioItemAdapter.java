package com.frank.ffmpeg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.model.AudioEntityVo;

import java.util.Collection;

/**
 * Audio list adapter whose convert binds nothing, so its rows keep the layout defaults.
 */
public class MyAudioItemAdapter extends BaseQuickAdapter<AudioEntityVo, BaseViewHolder> {

    public MyAudioItemAdapter() {
        super(R.layout.my_audio_item_ui);
    }

    /**
     * Clears the backing data and tells the list, then adds through the base class so the insert
     * notification covers only the new entries.
     */
    public void clearAddData(Collection<? extends AudioEntityVo> entities) {
        getData().clear();
        notifyDataSetChanged();
        super.addData(entities);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AudioEntityVo vo) {

    }
}
