/*
 * RecyclerView adapter that shows the title of each Jmd.JmdBean in a RadioButton row and checks
 * only the row whose position equals mSelectPosition. A tap does not move the check mark itself:
 * it reports the holder's current position through OnItemClickListener, and the caller is expected
 * to call setSelect, which stores the index and rebinds every row. setNewData swaps the list but
 * keeps the stored selection index.
 */
package com.live.tidemedia.juxian.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.Jmd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ProgramWeekAdapter extends RecyclerView.Adapter<ProgramWeekAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton tv_school_province;

        ViewHolder(View itemView) {
            super(itemView);
            tv_school_province = itemView.findViewById(R.id.tv_school_province);
        }
    }

    private ArrayList<Jmd.JmdBean> mJmds;
    /**
     * A value of -1 leaves every row unchecked because positions start at 0; the constructor
     * replaces it with defaultSelect.
     */
    private int mSelectPosition = -1;
    private boolean mIsCompany;

    public ProgramWeekAdapter(ArrayList<Jmd.JmdBean> jmds, boolean isCompany, int defaultSelect) {
        mIsCompany = isCompany;
        mJmds = jmds;
        mSelectPosition = defaultSelect;
    }

    public void setNewData(ArrayList<Jmd.JmdBean> jmds) {
        mJmds = jmds;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topiccategory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // mJmds is not null-checked here, but getItemCount reports 0 for a null list, so no row is
        // bound in that case.
        holder.tv_school_province.setText(mJmds.get(position).getTitle());
        Log.d("ProgramWeekAdapter", "mSelectPosition==" + mSelectPosition + "---:" + position);
        // Both branches set the state explicitly because a recycled holder still carries the
        // checked state of the row it showed before.
        if (position == mSelectPosition) {
            holder.tv_school_province.setChecked(true);
        } else {
            holder.tv_school_province.setChecked(false);
        }
        holder.tv_school_province.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than captured at bind time,
                    // so it reflects later inserts or moves and can be RecyclerView.NO_POSITION
                    // (-1).
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mJmds == null ? 0 : mJmds.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener onItemClickListener;

    /**
     * 设置选中的item
     */
    public void setSelect(int position) {
        mSelectPosition = position;
        // A full rebind is needed so the previously checked row is unchecked as well as the new
        // one checked.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
