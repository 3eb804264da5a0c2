/*
 * Shows BizhiInfo images in a staggered grid where neighbouring items alternate in height. convert
 * starts a plain Glide load. onBindViewHolder then runs the base bind, resizes the image and item
 * views, and loads the image again at that size with rounded corners.
 */
package com.frank.ffmpeg.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.model.BizhiInfo;
import com.frank.ffmpeg.util.GlideRoundTransform;
import com.frank.ffmpeg.util.Utils;

import java.util.List;

public class WallPaperAdapter extends BaseQuickAdapter<BizhiInfo, BaseViewHolder> {
    public WallPaperAdapter(List<BizhiInfo> data) {
        super(R.layout.tab2_img_item, data);
    }

    /**
     * Use this constructor when the data is set later.
     */
    public WallPaperAdapter() {
        super(R.layout.tab2_img_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BizhiInfo item) {
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.img_default).into((ImageView) helper.findView(R.id.iv));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Runs convert first, so the load below replaces the one started there for the same
        // ImageView.
        super.onBindViewHolder(holder, position);
        ImageView iv = holder.findView(R.id.iv);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // This cast requires the RecyclerView to use a StaggeredGridLayoutManager; any other
        // layout manager throws a ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams itemLayoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Even positions get 181dp and odd ones get 208dp. For example, position 3 gives 3 % 2 = 1
        // and so 208dp, which makes neighbouring items differ in height.
        if (position % 2 == 0) {
            layoutParams.height = Utils.dip2px(getContext(), 181);
            itemLayoutParams.height = Utils.dip2px(getContext(), 181);
        } else {
            layoutParams.height = Utils.dip2px(getContext(), 208);
            itemLayoutParams.height = Utils.dip2px(getContext(), 208);
        }
        iv.setLayoutParams(layoutParams);
        holder.itemView.setLayoutParams(itemLayoutParams);
        // The override size comes from the layout params just set, so Glide decodes the image to
        // the chosen height before GlideRoundTransform rounds it with radius 10.
        Glide.with(getContext()).load(getItem(position).getImg()).placeholder(R.mipmap.img_default).override(layoutParams.width, layoutParams.height).apply(new RequestOptions().transform(new GlideRoundTransform(getContext(), 10))).into(iv);
    }
}
