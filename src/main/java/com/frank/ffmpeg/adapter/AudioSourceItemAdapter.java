/*
 * Binds AudioEntityVo rows with name, duration and formatted file size, and shows either a more
 * icon or a select icon depending on a selection mode. The select and play icons are drawn from
 * the entity's selected and playing flags. Taps on the play icon, the name or the leading icon all
 * reach an optional play listener with the row's entity.
 */
package com.frank.ffmpeg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.listener.OnPlayListener;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.FileUtil;

public class AudioSourceItemAdapter extends BaseQuickAdapter<AudioEntityVo, BaseViewHolder> {

    public AudioSourceItemAdapter() {
        super(R.layout.my_audio_item_ui);
    }

    /**
     * -1 means no selection mode, so the more icon shows and the select icon hides; any other
     * value swaps them. A change affects only rows bound afterwards.
     */
    private int selectType = -1;

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    private OnPlayListener onPlayListener;

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AudioEntityVo vo) {

        helper.setText(R.id.tvAudioName, vo.getName());
        helper.setText(R.id.tvTime, vo.getAudioTime());
        helper.setText(R.id.tvSize, FileUtil.formatFileSize(vo.getFileSize()));

        helper.setVisible(R.id.ivMore, -1 == selectType);
        helper.setVisible(R.id.ivSelect, -1 != selectType);

        if (vo.isSelected()) {
            helper.setBackgroundResource(R.id.ivSelect, R.mipmap.selected_icon);
        } else {
            helper.setBackgroundResource(R.id.ivSelect, R.mipmap.unselect_icon);
        }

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
        // Name and icon taps reuse the play icon's click through performClick, so all three share
        // one path to the listener.
        helper.getView(R.id.tvAudioName).setOnClickListener(view -> {
            helper.getView(R.id.ivPlay).performClick();
        });

        helper.getView(R.id.ivIcon).setOnClickListener(view -> {
            helper.getView(R.id.ivPlay).performClick();
        });

    }

}
