/*
 * Binds chat messages into single-TextView rows that show the sender name in a fixed color
 * followed by the message text, rendered through Html.fromHtml. Tapping a row passes the message's
 * id, sender and content to the SoftKeyVisibleInterface listener set through
 * setSoftKeyVisibleInterface. setNewData both swaps the list and calls notifyDataSetChanged.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.ChatBean;
import com.live.tidemedia.juxian.customInterface.SoftKeyVisibleInterface;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChatBean> mList;
    private SoftKeyVisibleInterface mlistener;

    public MessageListAdapter(Context context) {
        this.mContext = context;
    }

    public void setNewData(List<ChatBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        //判断，如果convertView是空的话，则重新绘制一个出来，如果不是，则表示可以复用。
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_message, null);
            holder = new MessageViewHolder();
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        ChatBean bean = mList.get(position);
        // The name and the content are HTML-escaped before being embedded, so markup characters in
        // a message appear as text instead of changing the formatting; a null value shows as the
        // literal word "null".
        holder.tv_content.setText(Html.fromHtml("<font color='#a4faff'>" + htmlText(bean.getUser_name()) + "</font>" + "  " + htmlText(bean.getMsg_content())));
        // A fresh listener is set on every bind, so a recycled row reports the position it now
        // shows. It reads the message from mList at click time, so a list swapped in after binding
        // is the one that gets read.
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mlistener.showMsgReply(mList.get(position).getId(), mList.get(position).getUser_name(), mList.get(position).getMsg_content());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    class MessageViewHolder{
        TextView tv_content;
    }

    /**
     * TextUtils.htmlEncode escapes characters such as <, >, & and quotes.
     */
    private static String htmlText(String text) {
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    public void setSoftKeyVisibleInterface(SoftKeyVisibleInterface listener) {
        this.mlistener = listener;
    }
}
