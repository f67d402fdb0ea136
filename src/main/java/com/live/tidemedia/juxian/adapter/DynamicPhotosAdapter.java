/*
 * Supplies the image cells for the two-photo grid inside DynamicAdapter's photo rows. Each cell
 * loads its photo's big image, center-cropped, with a placeholder while loading or on failure.
 * Tapping a cell opens ImageViewPageActivity with the whole photo list and the tapped index, so
 * the preview starts at that photo. A null list is treated as empty.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.ui.ImageViewPageActivity;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DynamicPhotosAdapter extends BaseAdapter {

    /**
     * The field is an ArrayList because putParcelableArrayListExtra needs one to pass the photos
     * to the preview.
     */
    private ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> mData;
    private LibLiveActivity mActivity;
    private ImageOptions imageOptions;

    public DynamicPhotosAdapter(ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> data, LibLiveActivity activity) {
        mData = data;
        mActivity = activity;
        // Unlike DynamicAdapter's options, no fixed 120dp size is set here.
        imageOptions = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                // drawable资源id
                .setLoadingDrawableId(R.mipmap.jx_nor_pic)
                // drawable资源id
                .setFailureDrawableId(R.mipmap.jx_nor_pic)
                .build();
        // mData was just assigned, so this call only replaces a null list with an empty one.
        setData(mData);
    }

    private void setData(ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> data) {
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.jx_dynamic_photo_grid_item, null);
            holder.photo = convertView.findViewById(R.id.photo_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        x.image().bind(holder.photo, mData.get(position).getBig(),imageOptions);
        //预览图片
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ImageViewPageActivity.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("image", mData);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView photo;
    }
}
