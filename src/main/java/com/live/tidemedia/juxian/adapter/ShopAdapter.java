/*
 * BaseAdapter for a list of goods that shows a photo loaded by Glide, a title and a price for each
 * row. Tapping either the row or its buy button opens WebCommentActivity with a URL made by
 * appending the good's url to NetConstant.getNewBasicUrl(). Row views are recycled through a
 * holder kept in the view tag, and one RequestOptions built in the constructor is shared by every
 * image load.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.ActInfoBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.ui.WebCommentActivity;
import com.live.tidemedia.juxian.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;

    private List<ActInfoBean.GoodBean> mData;
    private RequestOptions options;
    private String liveId;

    public ShopAdapter(Context context, List<ActInfoBean.GoodBean> data,String liveId) {
        // A null list becomes an empty one so getCount returns 0 instead of throwing.
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            mData = data;
        }
        this.context = context;
        this.liveId = liveId;
        // The options are built once here and reused for every row: high priority, the same
        // placeholder for loading and error, and center-crop then rounded corners.
        this.options = new RequestOptions();
        options.priority(Priority.HIGH);
        options.placeholder(R.mipmap.ic_load);
        options.error(R.mipmap.ic_load);
        // CenterCrop runs before RoundedCorners(6), so the corners are rounded on the already
        // cropped bitmap.
        options.transform(new MultiTransformation(new CenterCrop(),
                new RoundedCorners(6)));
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
        // The id is just the position, so it does not identify a good once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A new row is inflated and its child views are looked up once and cached in the tag; a
        // recycled row takes its holder from the tag and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
            holder.iv_shop_pic = view.findViewById(R.id.iv_shop_pic);
            holder.tv_shop_title = view.findViewById(R.id.tv_shop_title);
            holder.tv_shop_price = view.findViewById(R.id.tv_shop_price);
            holder.tv_go_buy = view.findViewById(R.id.tv_go_buy);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ActInfoBean.GoodBean good = mData.get(position);
        String img = good.getPhoto();
        if (good.getPhoto().startsWith("//")) {
            img = "http://" + good.getPhoto().substring(2, good.getPhoto().length());
        }
        Glide.with(context)
                .load(img)
                .apply(options)
                .into(holder.iv_shop_pic);
        // The title is shown when Utils.checkStringIsNull returns true for it; otherwise the
        // placeholder "未命名商品" is shown. The price follows the same test, leaving only "¥ " when it
        // fails.
        holder.tv_shop_title.setText(Utils.checkStringIsNull(good.gettitle()) ? good.gettitle() : "未命名商品");
        holder.tv_shop_price.setText(Utils.checkStringIsNull(good.getPrice()) ? "¥ " + good.getPrice() : "¥ ");

        // Listeners are set again on every bind so they capture the good now at this position, not
        // the one the recycled view first showed.
        holder.tv_go_buy.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebCommentActivity.class);
                intent.putExtra("url", NetConstant.getNewBasicUrl() + good.getUrl());
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The whole row opens the same page as the buy button.
        view.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebCommentActivity.class);
                intent.putExtra("url", NetConstant.getNewBasicUrl() + good.getUrl());
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView iv_shop_pic;
        TextView tv_shop_title;
        TextView tv_shop_price;
        TextView tv_go_buy;
    }
}
