/*
 * Lists history records of one type on top of BaseRecyclerViewFragment, which provides the
 * recycler view, refresh layout, title bar and a bottom bar with clear and delete buttons.
 * newInstance stores the title and type, and getDataFromBundle reads them back. requestData asks
 * CollectionApi for a page, and the listener replaces the rows on page 1 and appends them on later
 * pages. The edit button toggles a mode that shows the bottom bar and row checkboxes and turns off
 * pull-to-refresh. Selected records are kept in a map fed by the rows, and the delete label shows
 * how many are selected. Clear and delete each ask for confirmation in a dialog; confirming
 * dismisses it and shows a toast.
 */
package com.evterio.usercenter.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryFragment extends BaseRecyclerViewFragment implements View.OnClickListener {

    private String titleStr;
    private String type;
    private TextView edit;
    private boolean isEdit = false;
    private HistoryAdapter adapter;
    private CollectionApi collectionApi;
    /**
     * Keyed by record id, so selecting the same record twice counts it once in the delete label
     * and dialog.
     */
    private Map<String, CollectionModel> selectedNews;

    public static Fragment newInstance(String title, String type) {
        Fragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // Both values come from the arguments set in newInstance, and type is later sent with
        // every page request.
        titleStr = getArguments().getString("title");
        type = getArguments().getString("type");
        // The selection callbacks write to this map, so it must be created before any row is
        // checked.
        selectedNews = new HashMap<>();
    }

    @Override
    protected void addAction() {
        // oneKeyClear and delete are views held by the base fragment; both are routed to this
        // fragment's onClick.
        oneKeyClear.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    protected boolean init() {
        collectionApi = new CollectionApi();
        collectionApi.setListener(new CollectionApi.CollectionListener() {
            @Override
            public void onSuccess(final int page, final ArrayList<CollectionModel> models) {
                if (models != null && models.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    //第一页
                    if (page == 1) {
                        // Clearing through getData keeps the same list instance, so the following
                        // setData takes its append path; without the clear, a refresh would
                        // duplicate the rows.
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    adapter.setData(models);
                    hasMoreData(models.size(), page);
                    adapter.notifyDataSetChanged();
                } else if (page == 1) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    requestEmpty();
                    // The recycler view is hidden when there are no records and shown again at the
                    // start of the next non-empty result.
                    recyclerView.setVisibility(View.GONE);
                }else {
                    hasMoreData(0, page);
                }
            }
        });
        return super.init();
    }

    @Override
    public void requestData(int page) {
        // The page number passes straight through, and type limits the results to this screen's
        // category.
        collectionApi.queryCollectionList(page, type);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter field is assigned here, and onClick and onSuccess use it; the selection
        // listener is attached before the adapter is returned.
        adapter = new HistoryAdapter();
        adapter.setNewsSelectedListener(newsSelectedListener);
        return adapter;
    }

    /**
     * As a field initializer it already exists when getAdapter runs, so rows never receive a null
     * listener from this fragment.
     */
    private HistoryItemView.NewsSelectedListener newsSelectedListener = new HistoryItemView.NewsSelectedListener() {
        @Override
        public void onSelected(CollectionModel news) {
            selectedNews.put(news.get_id(), news);
            updateDelete(selectedNews.size());
        }

        @Override
        public void onUnSelected(CollectionModel news) {
            // Unchecks can arrive for records that were never selected, such as a recycled row
            // being rebound, so the label is only updated when an entry is actually removed.
            if (selectedNews.containsKey(news.get_id())) {
                selectedNews.remove(news.get_id());
                updateDelete(selectedNews.size());
            }
        }
    };

    /**
     * With three records selected the label reads "删除(3)"; with none it drops the count.
     */
    private void updateDelete(int selectedNumber) {
        if (selectedNumber > 0) {
            delete.setText(String.format("删除(%s)", String.valueOf(selectedNumber)));
        } else {
            delete.setText("删除");
        }
    }

    @Override
    public int getTitleVisible() {
        // Beyond returning the visibility, this sets up the title bar: the back button finishes
        // the host activity, the title shows the argument text, and the right text becomes the
        // edit toggle.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = commonTitle.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(titleStr);
        edit = commonTitle.findViewById(R.id.rightText);
        edit.setVisibility(View.VISIBLE);
        edit.setText("编辑");
        edit.setOnClickListener(this);
        return View.VISIBLE;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == edit) {
            // Every row has to be rebound to show or hide its checkbox, so the whole data set is
            // notified; refresh stays off while editing so the list does not reload under the
            // selection.
            isEdit = !isEdit;
            edit.setText(isEdit ? "取消" : "编辑");
            bottomLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            adapter.setCheckboxVisibility(isEdit);
            adapter.notifyDataSetChanged();
            refreshLayout.setEnableRefresh(!isEdit);
        } else if(v == oneKeyClear){
            final CommonDialog commonDialog = new CommonDialog(getActivity());
            commonDialog.setMessage("确定要清空吗？");
            commonDialog.setLeftButtonText("取消");
            commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commonDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commonDialog.setRightButtonText("清空");
            commonDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commonDialog.dismiss();
                    ToastUtils.show("一键清空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commonDialog.show();
        }else if(v == delete){
            // With nothing selected it shows a toast and returns early, so the click is tracked
            // here because the final tracking call is skipped.
            if (selectedNews.size() == 0){
                ToastUtils.show("请选择要删除的记录");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            final CommonDialog commonDialog = new CommonDialog(getActivity());
            // The count comes from the map size; two selected records give the message with 2
            // inserted.
            commonDialog.setMessage(String.format("确定删除%s条历史记录吗？",String.valueOf(selectedNews.size())));
            commonDialog.setLeftButtonText("取消");
            commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commonDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commonDialog.setRightButtonText("删除");
            commonDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commonDialog.dismiss();
                    ToastUtils.show("删除");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commonDialog.show();
        }
        // Reached on every path except the empty-selection return above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
