/*
 * Lists VoiceEntity titles, colouring the title at currPosition red and every other title black;
 * setCurrPosition moves the highlight.
 */
package com.frank.ffmpeg.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.model.VoiceEntity;

public class VoiceAdapter extends BaseQuickAdapter<VoiceEntity, BaseViewHolder> {

    private int currPosition = -1;

    public VoiceAdapter() {
        super(R.layout.item_voice);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceEntity item) {
        helper.setText(R.id.title, item.getTitle());
        int itemPosition = getItemPosition(item);
        if (itemPosition == currPosition) {
            helper.setTextColor(R.id.title, Color.parseColor("#FFFF0000"));
        } else {
            helper.setTextColor(R.id.title, Color.parseColor("#FF000000"));
        }
    }

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
        // Rebinds the whole list so that both the old and the new highlighted rows get their
        // colours updated.
        notifyDataSetChanged();
    }
}
