/*
 * Feeds a list of feed posts, picking one of three row layouts per post: photos, video, or text
 * only. getView asks getItemViewType which kind applies and hands off to getPhotoView,
 * getVideoView or getTextOnlyView. Each helper inflates its layout once, keeps the child views in
 * a holder stored as the row's tag, and rebinds text, images and visibility on every call. Photo
 * rows show either one large image, a grid driven by DynamicPhotosAdapter for two photos, or a
 * grid driven by DynamicPhotosTAdapter for three or more. Tapping a photo or the play icon starts
 * another activity through the LibLiveActivity passed in.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.ui.ImageViewPageActivity;
import com.live.tidemedia.juxian.view.PhotoGridView;
import com.live.tidemedia.juxian.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DynamicAdapter extends BaseAdapter {
    /**
     * Rows shown by the list. It is never null after construction because setData swaps null for
     * an empty list. The caller's list is held as given, not copied, so later edits to it change
     * what the adapter reports.
     */
    private List<DynamicBean.ListBean.ResultBean> mData;
    private LibLiveActivity mActivity;
    /**
     * Used only for avatars in photo rows: 120dp square, 5dp corner radius, stretched to fit, with
     * the login placeholder while loading or on failure.
     */
    private ImageOptions avatarOptions;
    /**
     * Shared by single photo covers, video covers and the avatars of video and text rows: 120dp
     * square, center-cropped, with the generic picture placeholder.
     */
    private ImageOptions imageOptions;

    /**
     * Row kinds returned by getItemViewType. The list also uses them as recycle slot indexes, so
     * each value must stay below getViewTypeCount.
     */
    private class Type {
        //图片
        public static final int TYPE_PHOTO = 1;
        //视频
        public static final int TYPE_VIDEO = 2;
        //纯文字
        public static final int TYPE_TEXT = 3;
    }

    /**
     * Both option sets are built once here so every bound row reuses them. The activity is both
     * the inflation context and the launcher for the preview and playback intents.
     */
    public DynamicAdapter(List<DynamicBean.ListBean.ResultBean> data,LibLiveActivity activity) {
        mActivity = activity;
        avatarOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120),DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                // drawable资源id
                .setLoadingDrawableId(R.mipmap.jx_ic_login_default)
                // drawable资源id
                .setFailureDrawableId(R.mipmap.jx_ic_login_default)
                .build();
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120),DensityUtil.dip2px(120))
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                // drawable资源id
                .setLoadingDrawableId(R.mipmap.jx_nor_pic)
                // drawable资源id
                .setFailureDrawableId(R.mipmap.jx_nor_pic)
                .build();
        setData(data);
    }

    /**
     * Null input becomes an empty list, so getCount returns 0 and the helpers can call mData.get
     * without a null check.
     */
    private void setData(List<DynamicBean.ListBean.ResultBean> data) {
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    /**
     * Photos take priority over video: a post with a non-empty photo list and a video is shown as
     * a photo row. A post with neither is a text row, even if it has no text. Example: an empty
     * photo list and a null video give TYPE_TEXT.
     */
    @Override
    public int getItemViewType(int position) {
        if((mData.get(position).getPhotos()!=null) && mData.get(position).getPhotos().size()>0){
            return Type.TYPE_PHOTO;
        }else if(mData.get(position).getVideo()!=null){
            return Type.TYPE_VIDEO;
        }else {
            return Type.TYPE_TEXT;
        }
    }

    /**
     * Type value 0 is never returned, so one recycle slot simply stays empty.
     */
    @Override
    public int getViewTypeCount() {
        // 类型值为1到3，所以返回4
        return 4;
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
        // Ids are just positions, so they do not follow a post when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles convertView per view type, so a view handed in here was built by the
        // same helper and carries the matching holder class.
        switch (getItemViewType(position)) {
            case Type.TYPE_PHOTO:
                convertView = getPhotoView(position, convertView, parent);
                break;
            case Type.TYPE_VIDEO:
                convertView = getVideoView(position, convertView, parent);
                break;
             case Type.TYPE_TEXT:
                convertView = getTextOnlyView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Binds a photo row. It is reached only through getView for posts whose photo list is
     * non-empty, and exactly one of the three image containers is left visible.
     */
    public View getPhotoView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            // Child views are looked up once and kept in the holder, so recycled rows skip
            // findViewById.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.jx_dynamic_item_mic, null);
            holder.mAvatar = convertView.findViewById(R.id.head_img);
            holder.mNickname = convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = convertView.findViewById(R.id.tv_content);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.cover = convertView.findViewById(R.id.iv_image);
            holder.mHonor = convertView.findViewById(R.id.tv_admin);
            holder.mPhoto = convertView.findViewById(R.id.dynamic_photo_grid_view2);
            holder.mPhoto2 = convertView.findViewById(R.id.dynamic_photo_grid_view3);
            holder.mTop = convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (DynamicAdapter.PhotoViewHolder) convertView.getTag();
        }

        // Only photo rows use avatarOptions. The other row kinds load avatars with imageOptions.
        x.image().bind(holder.mAvatar, mData.get(position).getUser_logo(),avatarOptions);
        //单张图片和两张图片的布局根据item的size进行区分,只有一张图片的时候，隐藏九宫格布局显示大图
        if(!mData.get(position).getPhotos().isEmpty()&&mData.get(position).getPhotos().size()==1){
            //只有一张图片
            holder.cover.setVisibility(View.VISIBLE);
            // All three containers are set on each bind because a recycled row may still show the
            // layout chosen for an earlier post with a different photo count.
            holder.mPhoto.setVisibility(View.GONE);
            holder.mPhoto2.setVisibility(View.GONE);
            x.image().bind(holder.cover,mData.get(position).getPhotos().get(0).getBig(),imageOptions);
            // position is captured, so the click reads this post's photos from mData when tapped.
            // The preview opens at index 0 with the whole one-item list.
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //预览图片
                    Intent intent = new Intent(mActivity, ImageViewPageActivity.class);
                    intent.putExtra("position", 0);
                    intent.putParcelableArrayListExtra("image", mData.get(position).getPhotos());
                    mActivity.startActivity(intent);
                }
            });
        }else if(mData.get(position).getPhotos().size()==2){
            //两张图片显示自定义宫格布局类
            holder.cover.setVisibility(View.GONE);
            holder.mPhoto.setVisibility(View.VISIBLE);
            holder.mPhoto2.setVisibility(View.GONE);
            // A new grid adapter is built on every bind, so a recycled grid never shows photos
            // from an earlier post.
            holder.mPhoto.setAdapter(new DynamicPhotosAdapter(mData.get(position).getPhotos(),mActivity));
        }else {
            //三张以上任意张数都用九宫格布局进行区分
            holder.cover.setVisibility(View.GONE);
            holder.mPhoto.setVisibility(View.GONE);
            holder.mPhoto2.setVisibility(View.VISIBLE);
            // Three or more photos land here. This grid adapter differs from the two-photo one
            // only in its cell layout.
            holder.mPhoto2.setAdapter(new DynamicPhotosTAdapter(mData.get(position).getPhotos(),mActivity));
        }
        holder.mHonor.setText(mData.get(position).getHost_name());
        holder.mNickname.setText(mData.get(position).getUser_name());
        holder.time.setText(mData.get(position).getDate());
        //控制文字换行
        if(mData.get(position).getMsg_content()!=null&&!mData.get(position).getMsg_content().equals("")) {
            holder.mContent.setVisibility(View.VISIBLE);
            String content = mData.get(position).getMsg_content();
            // Text may carry a literal backslash followed by n, which is turned into a real line
            // break. Example: the four characters a, \, n, b display as a on one line and b on the
            // next.
            if (content.contains("\\n")) {
                content = content.replace("\\n", "\n");
            }
            holder.mContent.setText(content);
        }else{
            holder.mContent.setVisibility(View.GONE);
        }
        // Both branches set visibility because a recycled row keeps the pinned marker of the post
        // it showed before.
        if(mData.get(position).isTop()){
            holder.mTop.setVisibility(View.VISIBLE);
        }
        else{
            holder.mTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Binds a video row. getView sends only posts with no photos and a non-null video here, so
     * getVideo() is non-null at bind time.
     */
    public View getVideoView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.jx_dynamic_item_video, null);
            holder.mAvatar = convertView.findViewById(R.id.head_img);
            holder.mNickname = convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = convertView.findViewById(R.id.tv_content);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.mCover = convertView.findViewById(R.id.iv_image);
            holder.mHonor = convertView.findViewById(R.id.tv_admin);
            holder.mOpenPlayer = convertView.findViewById(R.id.iv_play);
            holder.mTop = convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (DynamicAdapter.VideoViewHolder) convertView.getTag();
        }
        // The avatar uses imageOptions here, so it gets neither the 5dp radius nor the login
        // placeholder used in photo rows.
        x.image().bind(holder.mAvatar, mData.get(position).getUser_logo(),imageOptions);
        x.image().bind(holder.mCover,mData.get(position).getVideo().getPic(),imageOptions);
        holder.mHonor.setText(mData.get(position).getHost_name());
        holder.mNickname.setText(mData.get(position).getUser_name());
        holder.time.setText(mData.get(position).getDate());
        //控制文字换行
        if(mData.get(position).getMsg_content()!=null&&!mData.get(position).getMsg_content().equals("")) {
            holder.mContent.setVisibility(View.VISIBLE);
            String content = mData.get(position).getMsg_content();
            if (content.contains("\\n")) {
                content = content.replace("\\n", "\n");
            }
            holder.mContent.setText(content);
        }else{
            holder.mContent.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so a recycled play icon opens this row's video
        // rather than an earlier one.
        holder.mOpenPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is offered to any app that handles video MIME types. The orientation
                // extra only has an effect if the receiving app reads it.
                Uri intentUrl = Uri.parse(mData.get(position).getVideo().getUrl());
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(intentUrl, "video/*");
                //设置屏幕方向竖屏
                it.putExtra("android.intent.extra.screenOrientation", 1);
                // With no matching app, startActivity throws ActivityNotFoundException. It is
                // caught here and a long toast tells the user that no player is available.
                try {
                    mActivity.startActivity(it);
                } catch (Exception e) {
                   Toast.makeText(mActivity,"没有默认的播放器",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        if(mData.get(position).isTop()){
            holder.mTop.setVisibility(View.VISIBLE);
        }
        else{
            holder.mTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Binds a text row. Unlike the other row kinds, the content view is never hidden, even when
     * the text is null or empty.
     */
    public View getTextOnlyView(final int position, View convertView, ViewGroup parent) {
        DynamicAdapter.TextOnlyViewHolder holder;
        if (convertView == null) {
            holder = new DynamicAdapter.TextOnlyViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.jx_dynamic_item_text, null);
            holder.mAvatar = convertView.findViewById(R.id.head_img);
            holder.mNickname = convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = convertView.findViewById(R.id.tv_content);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.mHonor = convertView.findViewById(R.id.tv_admin);
            holder.mTop = convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (DynamicAdapter.TextOnlyViewHolder) convertView.getTag();
        }
       x.image().bind(holder.mAvatar, mData.get(position).getUser_logo(),imageOptions);

        holder.mHonor.setText(mData.get(position).getHost_name());
        holder.mNickname.setText(mData.get(position).getUser_name());
        holder.time.setText(mData.get(position).getDate());
        // Null text is passed straight to setText, which leaves the view blank. Only non-null text
        // is checked for the literal backslash-n sequence.
        String content = mData.get(position).getMsg_content();
        //控制文字换行
        if(content != null && content.contains("\\n")){
            content = content.replace("\\n","\n");
        }
        holder.mContent.setText(content);

        if(mData.get(position).isTop()){
            holder.mTop.setVisibility(View.VISIBLE);
        }
        else{
            holder.mTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a photo row's views. It is stored as the row's tag and read back when the list
     * recycles the row.
     */
    private class PhotoViewHolder {
        //头像昵称
        RoundImageView mAvatar;
        TextView mNickname;
        //职位 时间
        TextView mHonor;
        TextView time;
        //文字内容
        TextView mContent;
        //只有一张图片时，展示的图片
        ImageView cover;
        //九宫格布局两张图片
        PhotoGridView mPhoto;
        //九宫格布局三张以上图片
        PhotoGridView mPhoto2;
        TextView mTop;
    }
    /**
     * Views of a video row, cached on the row's tag in the same way.
     */
    private class VideoViewHolder {
       // 头像昵称
        RoundImageView mAvatar;
        TextView mNickname;
        //视频播放器
        ImageView mOpenPlayer;
        TextView mHonor;
        TextView time;
        TextView mContent;
        //播放器的封面
        ImageView mCover;
        //动态置顶
        TextView mTop;
    }

    /**
     * Views of a text row, cached on the row's tag.
     */
    private class TextOnlyViewHolder {
       //头像昵称
        RoundImageView mAvatar;
        TextView mNickname;
        //职位 时间
        TextView mHonor;
        TextView time;
        //文字内容
        TextView mContent;
        ImageView mCover;
        ImageView mOpenPlayer;
        TextView mTop;
    }

}
