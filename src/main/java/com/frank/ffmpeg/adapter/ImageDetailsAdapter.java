/*
 * Feeds a pager based on VideoPlayAdapter with BizhiInfo entries, one image view per page, each
 * loaded through Glide with a placeholder. The adapter owns the image list, and setData replaces
 * the whole list and then redraws every page. When the base class reports a selected page, the
 * adapter stores its position and passes it on to the optional OnPageSelectedLister.
 */
package com.frank.ffmpeg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.model.BizhiInfo;
import com.frank.ffmpeg.util.VideoPlayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailsAdapter extends VideoPlayAdapter<ImageDetailsAdapter.ViewHolder> {
    private Context mContext;
    private OnPageSelectedLister lister;
    private int mCurrentPosition;
    /**
     * Public and created empty in the constructor, so getItemCount returns 0 until setData runs.
     */
    public List<BizhiInfo> imgList;

    public ImageDetailsAdapter(Context context, OnPageSelectedLister lister) {
        this.mContext = context;
        this.lister = lister;
        imgList = new ArrayList<>();
    }

    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_image_details, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RESOURCE caches only the decoded, transformed image on disk, not the original download.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext).load(imgList.get(position).getImg()).placeholder(R.mipmap.img_default).apply(requestOptions).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    @Override
    public void onPageSelected(int position, View view) {
        mCurrentPosition = position;
        if (lister != null) {
            lister.onPageSelected(position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }


    public void setData(List<BizhiInfo> infoList) {
        // Clears and then appends, so afterwards the list holds exactly infoList's entries; an
        // empty infoList leaves no pages.
        if (imgList != null && imgList.size() > 0) {
            imgList.clear();
        }
        imgList.addAll(infoList);
        notifyDataSetChanged();
    }


    public interface OnPageSelectedLister {
        void onPageSelected(int position);
    }

}
