/*
 * Shows one history record as a row: title, optional thumbnail, author or source, a relative time,
 * and a checkbox that is visible only in edit mode. The layout is inflated into this view itself,
 * and its children are cached at construction. Every checkbox change, whether from a user tap or
 * from selectNews, is reported with the bound model to the NewsSelectedListener, so the listener's
 * owner can track the selection.
 */
package com.evterio.usercenter.history;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HistoryItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * This is the model passed to the selection callbacks; it is replaced on every bind.
     */
    private CollectionModel data;
    private NewsSelectedListener newsSelectedListener;
    private CheckBox checkbox;
    private TextView title;
    private TextView time;
    private TextView creator;
    private ImageView icon_video;
    private ImageView icon_pic;
    private FrameLayout imageLayout;

    public HistoryItemView(Context context) {
        // The adapter uses this constructor, so no XML attributes are ever applied.
        this(context, null);
    }

    public HistoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Full-width params are set here because the adapter creates the row without a parent to
        // supply them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, which the findViewById calls below depend on.
        inflate(context, R.layout.feuc_history_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        checkbox = findViewById(R.id.checkbox);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        creator = findViewById(R.id.creator);
        icon_pic = findViewById(R.id.icon_pic);
        icon_video = findViewById(R.id.icon_video);
        imageLayout = findViewById(R.id.imageLayout);
        // The listener is registered once, so programmatic checks made by selectNews are reported
        // just like taps.
        checkbox.setOnCheckedChangeListener(this);
    }

    public void setCheckboxVisibility(boolean show) {
        checkbox.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * CheckBox fires onCheckedChanged only when the state actually changes, so re-selecting an
     * already checked row sends no callback.
     */
    public void selectNews(boolean isSelected) {
        checkbox.setChecked(isSelected);
    }

    public void setData(CollectionModel data) {
        this.data = data;
        // A null model is stored but leaves the previous texts and checkbox on screen.
        if (data == null)
            return;
        title.setText(data.getBeFollowedName());
        // With no thumbnail the whole image area is removed, letting the text take the row.
        if (TextUtils.isEmpty(data.getThumbnail())){
            imageLayout.setVisibility(View.GONE);
        }else {
            imageLayout.setVisibility(View.VISIBLE);
            ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
        }
        // The author is shown when present; otherwise the source is shown.
        if(!TextUtils.isEmpty(data.getAuthor())){
            creator.setText(data.getAuthor());
        }else {
            creator.setText(data.getSource());
        }
        // The creation time is trimmed before relative formatting, so stray whitespace in the
        // value does not reach the formatter.
        time.setText(RelativeDateFormat.format(data.getCtime().trim()));
        // Restoring the checkbox from the model keeps a recycled row from showing the previous
        // record's checked state.
        selectNews(data.isSelect());
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches skip the callback when no listener is set, which happens during the first
        // bind because the adapter sets the listener after setData.
        if (isChecked) {
            if (newsSelectedListener != null)
                newsSelectedListener.onSelected(data);
        } else {
            if (newsSelectedListener != null)
                newsSelectedListener.onUnSelected(data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    /**
     * Implemented by the owner of the selection, which receives the bound model on every check and
     * uncheck.
     */
    public interface NewsSelectedListener {
        void onSelected(CollectionModel news);

        void onUnSelected(CollectionModel news);
    }

    public void setNewsSelectedListener(NewsSelectedListener newsSelectedListener) {
        this.newsSelectedListener = newsSelectedListener;
    }
}
