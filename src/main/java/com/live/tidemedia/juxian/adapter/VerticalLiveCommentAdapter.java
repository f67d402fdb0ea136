/*
 * BaseQuickAdapter that binds each ChatBean into an item_live_message row as the sender's name in
 * a tinted color, followed by two spaces and the message text.
 */
package com.live.tidemedia.juxian.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.ChatBean;

public class VerticalLiveCommentAdapter extends BaseQuickAdapter<ChatBean, BaseViewHolder> {

    public VerticalLiveCommentAdapter() {
        super(R.layout.item_live_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        // Name and message are HTML-escaped before Html.fromHtml, so markup typed into chat shows
        // as literal text; String.valueOf turns a null field into "null".
        tv_content.setText(Html.fromHtml("<font color='#a4faff'>"+TextUtils.htmlEncode(String.valueOf(item.getUser_name()))+"</font>  "+TextUtils.htmlEncode(String.valueOf(item.getMsg_content()))));
    }


}
