/*
 * Binds live-event rows, each showing a title, an online count, a cover image sized to a 16:9 box
 * and a status badge chosen from the bean's live state. getView inflates a row the first time and
 * reuses its ViewHolder afterwards, then resets the bound views from the current bean. setNewData
 * only swaps the list reference and does not notify the list.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.LiveListBean;
import com.live.tidemedia.juxian.util.Utils;
import com.live.tidemedia.juxian.view.RoundRadiusImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JxLiveListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LiveListBean> mList;

    public JxLiveListAdapter(Context context) {
        this.mContext = context;
    }

    public void setNewData(List<LiveListBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the LiveListBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //判断，如果convertView是空的话，则重新绘制一个出来，如果不是，则表示可以复用。
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jx_live_list_item, null);
            holder.tvTitle = convertView.findViewById(R.id.video_downTextViewTitle);
            holder.video_downImageView = convertView.findViewById(R.id.video_downImageView);
            holder.video_companylive_img = convertView.findViewById(R.id.video_companylive_img);
            holder.tv_video_companylive = convertView.findViewById(R.id.tv_video_companylive);
            holder.ll_live_state = convertView.findViewById(R.id.ll_live_state);
            holder.iv_img_live_state = convertView.findViewById(R.id.iv_img_live_state);
            holder.view_live_point = convertView.findViewById(R.id.view_live_point);
            holder.video_companylive_count = convertView.findViewById(R.id.video_companylive_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveListBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());   //标题
        holder.video_companylive_count.setText(bean.getOnline_number());

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .build();
        x.image().bind(holder.video_downImageView, bean.getCoverpicture()); //地址
        // The cover height is derived from the screen width minus a 20 dp margin at a 16:9 ratio.
        // For a 1080 px screen where the margin converts to 60 px, the height is (1080 - 60) * 9 /
        // 16 = 573 px, because integer division drops the fraction. The cast requires the image's
        // parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.video_downImageView.getLayoutParams();
        params.height = (Utils.getScreenWidth(mContext) - Utils.dip2px(mContext, 20)) * 9 / 16;
        holder.video_downImageView.setLayoutParams(params);
        // State 0 shows the not-started label, 1 the live label and 2 the replay label, each with
        // its own icon and badge background. Only the live state shows the status image and hides
        // the dot; the other two do the reverse. Any other value leaves these views as a recycled
        // row last set them.
        int live_state = bean.getLive_state();
        if (live_state == 0) {
            holder.video_companylive_img.setImageResource(R.mipmap.ic_companylive_pre);
            holder.tv_video_companylive.setText("未开始");
            holder.ll_live_state.setBackgroundResource(R.drawable.shape_live_state_un);
            holder.iv_img_live_state.setVisibility(View.GONE);
            holder.view_live_point.setVisibility(View.VISIBLE);
        } else if (live_state == 1) {
            holder.video_companylive_img.setImageResource(R.mipmap.ic_companylive_ing);
            holder.tv_video_companylive.setText("直播中");
            holder.ll_live_state.setBackgroundResource(R.drawable.shape_live_state);
            holder.iv_img_live_state.setVisibility(View.VISIBLE);
            holder.view_live_point.setVisibility(View.GONE);
        } else if (live_state == 2) {
            holder.video_companylive_img.setImageResource(R.mipmap.ic_companylive_done);
            holder.tv_video_companylive.setText("可回看");
            holder.ll_live_state.setBackgroundResource(R.drawable.shape_live_state_un);
            holder.iv_img_live_state.setVisibility(View.GONE);
            holder.view_live_point.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Caches the row's child views so that reused rows skip findViewById.
     */
    class ViewHolder {
        TextView tvTitle;
        RoundRadiusImageView video_downImageView;
        ImageView video_companylive_img;
        TextView tv_video_companylive;
        TextView video_companylive_count;
        LinearLayout ll_live_state;
        ImageView iv_img_live_state;
        View view_live_point;
    }
}
