/*
 * Binds a growing list of CollectionModel records to HistoryItemView rows. One shared show flag
 * switches every row between browsing mode and selection mode. In browsing mode a tap opens a
 * media number, live or short video screen, chosen by the record type. In selection mode a tap
 * flips the record's select flag and the row checkbox, which reports to the listener handed to
 * every row. Each row carries its model as its tag, so the single click listener can find which
 * record was tapped.
 */
package com.evterio.usercenter.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.router.Router;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setData or getData is first called; getItemCount treats null as an empty
     * list.
     */
    private ArrayList<CollectionModel> data;
    private HistoryItemView.NewsSelectedListener newsSelectedListener;
    private boolean show;

    public void setNewsSelectedListener(HistoryItemView.NewsSelectedListener newsSelectedListener) {
        this.newsSelectedListener = newsSelectedListener;
    }

    public ArrayList<CollectionModel> getData() {
        if (data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * The first call adopts the caller's list as the backing list, and later calls append to it.
     * Ten rows plus setData of ten more gives twenty, so callers reset the list with
     * getData().clear() before loading a first page.
     */
    public void setData(ArrayList<CollectionModel> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
    }

    /**
     * Only stores the flag; rows pick it up on their next bind, so the caller must notify the
     * adapter afterwards.
     */
    public void setCheckboxVisibility(boolean show) {
        this.show = show;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // There is a single view type, so every holder wraps a fresh HistoryItemView.
        return new CollectionViewHolder(new HistoryItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (view instanceof HistoryItemView) {
            HistoryItemView itemView = (HistoryItemView) view;
            // setData sets the checkbox from the model's select flag, and that can fire the
            // recycled row's existing listener; every row gets the same listener, so the selection
            // stays in step with each model's flag.
            itemView.setData(data.get(position));
            itemView.setOnClickListener(onClickListener);
            itemView.setCheckboxVisibility(show);
            itemView.setNewsSelectedListener(newsSelectedListener);
            // The tag is how onClickListener maps a tapped row back to its record.
            itemView.setTag(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * One listener instance is shared by all rows and reads the show flag at tap time, so a mode
     * change takes effect without rebinding listeners.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CollectionModel model = (CollectionModel) v.getTag();
            if (!show) {
                if (model != null) {
                    // Only three type strings open a screen; any other type, or a null type, makes
                    // the tap do nothing beyond tracking.
                    String type = model.getType();
                    //媒体号
                    if ("CLOUDTYPE".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("DOC_ID", model.getBeFollowedId());
                        Router.launchMediaNumNewsActivity(v.getContext(), bundle,false);
                    //直播
                    } else if ("LIVETYPE".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("LIVE_ID", model.getBeFollowedId());
                        Router.launchLiveDetailActivity(v.getContext(), bundle);
                    //短视频
                    } else if ("VIDEO".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("DOC_ID", model.getBeFollowedId());
                        Router.launchVideodetailActivity(v.getContext(), bundle,false);
                    }
                }
            } else {
                // Flipping the model first and then the checkbox fires the row's onCheckedChanged,
                // which passes the change on to the NewsSelectedListener.
                if (v instanceof HistoryItemView) {
                    model.setSelect(!model.isSelect());
                    ((HistoryItemView) v).selectNews(model.isSelect());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
