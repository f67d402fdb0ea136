/*
 * Binds program schedule entries into a RecyclerView, showing each entry's start time as hours and
 * minutes, its title, and either a play icon or a live tag. Row styling depends on the media type,
 * on whether the entry is flagged as playing, and on whether its time window contains the current
 * clock, compared as "yyyy-MM-dd HH:mm:ss" strings. The first bind of an entry whose window covers
 * the current time marks it as playing and clears isFirst, so at most one entry is auto-selected
 * per adapter instance. A row click passes the holder's current adapter position to the
 * OnItemClickListener, and getItem lets the caller fetch the matching entry.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.Jmd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ProgramDetailAdapter extends RecyclerView.Adapter<ProgramDetailAdapter.ViewHolder> {

    private ArrayList<Jmd.Epg> topicCategoryItemBean;

    private Context mContext;
    /**
     * A value of 1 greys out entries that start in the future; any other value shows every
     * non-playing entry in black.
     */
    private int mMediaType = 1;
    /**
     * The constructor sets it to true, and it is cleared once the current-time entry has been
     * auto-selected.
     */
    private boolean isFirst = false;
    /**
     * Held so that binding the playing entry can scroll the list.
     */
    private RecyclerView recyclerView;

    public ProgramDetailAdapter(RecyclerView recyclerView, ArrayList<Jmd.Epg> topicCategoryItemBean,
                                Context context, int mediaType) {
        this.topicCategoryItemBean = topicCategoryItemBean;
        this.mContext = context;
        this.mMediaType = mediaType;
        this.recyclerView = recyclerView;
        this.isFirst = true;
    }

    /**
     * Replaces the list reference and redraws all rows. isFirst is not reset here, so a new
     * schedule gets no automatic selection once one has already happened.
     */
    public void setNewData(ArrayList<Jmd.Epg> topicCategoryItemBean) {
        this.topicCategoryItemBean = topicCategoryItemBean;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jmd, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Jmd.Epg epgBean = topicCategoryItemBean.get(position);
        // Shows only the HH:mm part of the start time, so a start ending in "08:05:00" shows
        // "08:05".
        holder.tv_title.setText(getDateHM(epgBean.getStarttime()));
        holder.tv_summary.setText(epgBean.getTitle());
        String currentDate2 = getCurrentDate2();
        String clickStartDate = epgBean.getStarttime();
        String clickEndDate = epgBean.getEndtime();
        if (mMediaType == 1) {
            // The playing entry is drawn in the accent color with the playing icon. When it sits
            // beyond position 3, scrollToPosition is called with the position three above it, and
            // this runs on every bind of that row.
            if (epgBean.isPlaying()) {  //如果是播放点击的item，则不再走这里的逻辑
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                holder.tv_summary.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_ing); //显示播放图标
                if (holder.getAdapterPosition() > 3) recyclerView.scrollToPosition(holder.getAdapterPosition() - 3);
            } else {
                // A start later than the current time means the entry has not aired yet, so it is
                // drawn grey; entries that are past or current are drawn black.
                if (clickStartDate.compareTo(currentDate2) > 0) {
                    holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.jx_prog_gray));
                    holder.tv_summary.setTextColor(mContext.getResources().getColor(R.color.jx_prog_gray));
                    holder.iv_play_status.setVisibility(View.GONE);
                    holder.tv_sign_live.setVisibility(View.GONE);
                    holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_default); //显示无点击图标
                } else {
                    holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.jx_black));
                    holder.tv_summary.setTextColor(mContext.getResources().getColor(R.color.jx_black));
                    holder.iv_play_status.setVisibility(View.VISIBLE);
                    holder.tv_sign_live.setVisibility(View.GONE);
                    holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_default); //显示无点击图标
                }
            }
            // This runs after the branch above and decides the final visibility of the play icon
            // and the live tag. Only an entry whose window covers the current time shows the tag;
            // every other row shows the play icon, whatever the branch above set.
            if (clickStartDate.compareTo(currentDate2) <= 0 && clickEndDate.compareTo(currentDate2) >= 0) {  //当前时间节点
                holder.iv_play_status.setVisibility(View.GONE);
                holder.tv_sign_live.setVisibility(View.VISIBLE); //显示标签
            } else {
                holder.iv_play_status.setVisibility(View.VISIBLE);
                holder.tv_sign_live.setVisibility(View.GONE); //不显示标签
            }
        } else {
            // Same as the branch above, except that every non-playing row is drawn black
            // regardless of its start time.
            if (epgBean.isPlaying()) {  //如果是播放点击的item，则不再走这里的逻辑
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                holder.tv_summary.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_ing); //显示播放图标
                if (holder.getAdapterPosition() > 3) recyclerView.scrollToPosition(holder.getAdapterPosition() - 3);
            } else {
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.jx_black));
                holder.tv_summary.setTextColor(mContext.getResources().getColor(R.color.jx_black));
                holder.iv_play_status.setVisibility(View.GONE);
                holder.tv_sign_live.setVisibility(View.GONE);
                holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_default); //显示无点击图标
            }
            if (clickStartDate.compareTo(currentDate2) <= 0 && clickEndDate.compareTo(currentDate2) >= 0) {  //当前时间节点
                holder.iv_play_status.setVisibility(View.GONE);
                holder.tv_sign_live.setVisibility(View.VISIBLE); //显示标签
            } else {
                holder.iv_play_status.setVisibility(View.VISIBLE);
                holder.tv_sign_live.setVisibility(View.GONE); //不显示标签
            }
        }
        // The first bound row that covers the current time also gets the accent color, and its
        // bean is flagged as playing, so later binds of that row take the isPlaying branch.
        // Because isFirst is cleared right after, this happens at most once per adapter.
        if (isFirst) {  //默认选中第一个现在节目
            if (clickStartDate.compareTo(currentDate2) <= 0 && clickEndDate.compareTo(currentDate2) >= 0) {  //当前时间节点
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                holder.tv_summary.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                epgBean.setPlaying(true);
                isFirst = false;
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so the position stays correct after
                // inserts or removals; it can be RecyclerView.NO_POSITION while the row is being
                // removed.
                if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicCategoryItemBean == null ? 0 : topicCategoryItemBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_play_status;
        TextView tv_sign_live;
        TextView tv_title;
        TextView tv_summary;

        ViewHolder(View itemView) {
            super(itemView);
            iv_play_status = itemView.findViewById(R.id.iv_play_status);
            tv_sign_live = itemView.findViewById(R.id.tv_sign_live);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_summary = itemView.findViewById(R.id.tv_summary);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Produces the current time in the same zero-padded layout as the schedule strings, which is
     * what lets the compareTo checks order times correctly.
     */
    private String getCurrentDate2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns null when no list has been set; otherwise an out-of-range index throws, as
     * ArrayList.get does.
     */
    public Jmd.Epg getItem(int i) {
        if (null == topicCategoryItemBean) return null;
        return topicCategoryItemBean.get(i);
    }

    /**
     * 某一时间得到时分
     *
     * @param time 时间
     */
    private String getDateHM(String time) {
        // A parse failure prints the exception and shows an empty string.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        try {
            long lt = stringToLong(time);
            return format.format(lt);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 根据String 类型的日期经过一系列转型后 转为Long型
     */
    private long stringToLong(String time) throws ParseException {
        // The input is parsed as "yyyy-MM-dd HH:mm:ss", the same layout the comparisons above
        // depend on, and a null parse result maps to 0 milliseconds.
        Date d = stringToDate(time, "yyyy-MM-dd HH:mm:ss");
        if (d == null) return 0;
        return dateToLong(d);
    }

    /**
     * date类型转换为long类型
     */
    private long dateToLong(java.util.Date date) {
        return date.getTime();
    }

    /**
     * string类型转换为date类型
     * strTime要转换的string类型的时间
     * formatType要转换的格式
     *
     * @return Date类型
     */
    private Date stringToDate(String strTime, String formatType) throws ParseException {
        return new SimpleDateFormat(formatType, Locale.CHINA).parse(strTime);
    }
}
