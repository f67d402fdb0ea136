/*
 * Binds clip entries into single-TextView cells whose text is the clip title wrapped after six
 * characters. Each cell's background and text color reflect the entry's checked flag. The
 * constructor keeps the given list by reference, so toggling isCheck on its entries and then
 * refreshing the adapter moves the highlight.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.VideoClipBean;

import java.util.ArrayList;
import java.util.List;

public class NumAdapter extends BaseAdapter {
private List<VideoClipBean.ClipBean> mData ;
private Context context;
private String title;

public NumAdapter(Context context,List<VideoClipBean.ClipBean> mData) {
// A null list is replaced with an empty one, so getCount and getItem need no null check.
if (mData == null){
mData = new ArrayList<>();
}
this.mData = mData;
this.context = context;
}

@Override
public int getCount() {
return mData.size();
}

@Override
public Object getItem(int position) {
return mData.get(position);
}

@Override
public long getItemId(int position) {
return position;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
ViewHolder holder;
//判断，如果convertView是空的话，则重新绘制一个出来，如果不是，则表示可以复用。
if (convertView == null) {
holder = new ViewHolder();
convertView = LayoutInflater.from(context).inflate(R.layout.jx_item_adapter, null);
holder.numText = convertView.findViewById(R.id.tv_num);
convertView.setTag(holder);
} else {
holder = (ViewHolder) convertView.getTag();
}
String text = mData.get(position).getTitle();
// Titles longer than six characters are split at index 6 onto two lines, so "ABCDEFGHIJ" becomes
// "ABCDEF" above "GHIJ"; shorter titles are shown as they are. The title field only holds this
// bind's text.
if (text.length()>6){
 title = text.substring(0, 6)+"\n"+text.substring(6,text.length());

}else {
title = text;
}
holder.numText.setText(title);

// Both branches set the background and the text color, so a recycled cell never keeps the previous
// item's checked look.
if (mData.get(position).isCheck()){
holder.numText.postInvalidate();
holder.numText.setBackgroundResource(R.drawable.jx_clip_bg_pressed);
holder.numText.setTextColor(context.getResources().getColor(R.color.jx_white));
}else {
holder.numText.postInvalidate();
holder.numText.setBackgroundResource(R.drawable.jx_clip_bg_normal);
holder.numText.setTextColor(context.getResources().getColor(R.color.jx_black));
}

        return convertView;
        }

class ViewHolder{
TextView numText;
}
        }
