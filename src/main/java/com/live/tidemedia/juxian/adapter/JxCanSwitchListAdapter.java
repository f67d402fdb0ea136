/*
 * Binds a list of channel rows, each showing an image, a title and a "now playing" line that a
 * network request fills in afterwards. getView inflates or reuses a row, binds the bean's photo
 * and title, then calls getLiveList. getLiveList fetches that channel's program schedule and
 * writes the title of the entry whose time window covers the current clock. Rows are recycled, so
 * the request tags the TextView with the channel id, and a callback writes only if the tag still
 * matches. setNewData only swaps the list reference and does not call notifyDataSetChanged.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.Jmd;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.TelevisionBean;
import com.live.tidemedia.juxian.view.RoundRadiusImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JxCanSwitchListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TelevisionBean> mList;
    private int baseUrlType;
    /**
     * Supplies the base URL and path code for the schedule request; the one-argument constructor
     * leaves it null, and getLiveList reads it on every bind, so rows can only be bound when the
     * three-argument constructor was used.
     */
    private JxManagerBean jxManagerBean;

    public JxCanSwitchListAdapter(Context context) {
        this.mContext = context;
    }

    public JxCanSwitchListAdapter(Context context, int baseUrlType, JxManagerBean jxManagerBean) {
        this.mContext = context;
        this.baseUrlType = baseUrlType;
        this.jxManagerBean = jxManagerBean;
    }

    public void setNewData(List<TelevisionBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jx_switch_list_item, null);
            holder.ivIcon = convertView.findViewById(R.id.iv_icon);
            holder.tv_title = convertView.findViewById(R.id.tv_switch_title);
            holder.tv_comefrom = convertView.findViewById(R.id.tv_switch_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TelevisionBean bean = mList.get(position);
        x.image().bind(holder.ivIcon, bean.getPhoto());
        holder.tv_title.setText(bean.getTitle());
        getLiveList(bean.getContentID(), holder.tv_comefrom);
        return convertView;
    }

    class ViewHolder {
        RoundRadiusImageView ivIcon;
        TextView tv_title;
        TextView tv_comefrom;
    }

    /**
     * Builds the schedule URL from the manager bean's base URL and path code, each falling back to
     * a built-in default when null, then issues a GET carrying the channel id as the "globalid"
     * parameter.
     */
    private void getLiveList(String globalId, final TextView tv) {  //请求节目单
        String domain;
        String code;
        if (jxManagerBean.getBaseUrl() == null) {
            domain = "http://media.example/";
        } else {
            domain = jxManagerBean.getBaseUrl();
        }
        if (jxManagerBean.getUrlCode() == null) {
            code = "apiv3.7/";
        } else {
            code = jxManagerBean.getUrlCode();
        }
        // The callbacks compare the tag by reference against this same captured String instance,
        // so a row rebound to another channel before the reply arrives ignores the stale result.
        tv.setTag(globalId); // 复用的行只显示最后一次绑定的频道的节目
        RequestParams requestParams = new RequestParams(domain + code + "epg_list.php");
        requestParams.addBodyParameter("globalid", globalId);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (tv.getTag() != globalId) {
                    return;
                }
                Jmd jmd = new Gson().fromJson(result, Jmd.class);
                // Despite its name, first holds the index of the last list entry, and only that
                // entry's schedule is scanned.
                int first = jmd.getList().size() - 1;
                Log.d("getLiveList", first + "-" + result);
                if (!jmd.getList().get(first).getEpg().isEmpty()) {
                    for (Jmd.Epg epg : jmd.getList().get(first).getEpg()) {
                        String currentDate2 = getCurrentDate2();
                        String starttime = epg.getStarttime();
                        String endtime = epg.getEndtime();
                        Log.d("getLiveList", "----currentDate:" + currentDate2 + "---clickStartDate:" + starttime + "---clickEndDate:" + endtime);
                        Log.d("getLiveList", "----compareTo1:" + starttime.compareTo(currentDate2) + "---compareTo2:" + endtime.compareTo(currentDate2));
                        // Times are compared as strings, which orders them correctly only because
                        // both sides use the zero-padded "yyyy-MM-dd HH:mm:ss" layout. For
                        // example, an entry running from 10:00:00 to 10:30:00 on the current day
                        // covers a current time of 10:15:00.
                        if (starttime.compareTo(currentDate2) <= 0 && endtime.compareTo(currentDate2) >= 0) {
                            tv.setText("正在播放： " + epg.getTitle());
                            return;
                        } else {
                            // Each entry that does not match writes the fallback text and the loop
                            // carries on, so the fallback remains only when no entry covers the
                            // current time; the first match overwrites it and returns.
                            tv.setText("正在播放： 精彩节目");
                        }
                    }
                } else {
                    tv.setText("正在播放： 精彩节目");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (tv.getTag() != globalId) {
                    return;
                }
                // A failed request shows the same fallback text, again only while the row still
                // belongs to this channel.
                tv.setText("正在播放： 精彩节目");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Formats the current time in the same layout the schedule strings use, so the compareTo
     * checks above line up; a new formatter is created on each call.
     */
    private String getCurrentDate2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
