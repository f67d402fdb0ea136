/*
 * Hosts the home screen's top bar and embeds a HomeFragment below it, handing that child the menu
 * id this fragment was created with. newInstance stores the id in the arguments bundle, and
 * onCreateView wires the bar's views before adding the child into contentView. The search area
 * opens search, the brokeNews button routes to the UGC activity, and a logo URL kept in SpManager
 * is shown at a fixed height. Page-show notifications are forwarded to the child, which exists
 * only once the view has been created.
 */
package com.evterio.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.page.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeMainFragment extends BasePageFragment {

    private ImageView home_logo;
    private LinearLayout topLayout;
    private RelativeLayout searchLayout;
    private ImageView brokeNews;
    /**
     * Assigned in onCreateView and null before then; onPageShow dereferences it without a check.
     */
    private HomeFragment homeFragment;

    /**
     * The id is stored under "menuId", the same key onCreateView reads back.
     */
    public static HomeMainFragment newInstance(String menuId) {
        HomeMainFragment fragment = new HomeMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menuId", menuId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.news_fragment_homemain_layout, container, false);
        initViews(v);
        // A fragment built without arguments gets an empty menu id rather than null.
        String menuid = getArguments() != null ? getArguments().getString("menuId") : "";
        homeFragment = HomeFragment.newInstance(menuid);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // instead of throwing; such an add can be lost if state is later restored.
        getChildFragmentManager().beginTransaction().add(R.id.contentView, homeFragment).commitAllowingStateLoss();
        return v;
    }

    private void initViews(View v) {
        topLayout = v.findViewById(R.id.topLayout);
        // Pads the bar so its content sits below the status bar.
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        searchLayout = v.findViewById(R.id.search_layout);
        brokeNews = v.findViewById(R.id.brokeNews);
        home_logo = v.findViewById(R.id.home_logo);
        topLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SearchActivity.launch(view.getContext());
                // The analytics click is recorded after the action has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        brokeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The WORD_TYPE extra carries the fixed label 报料 to the routed activity.
                bundle.putString("WORD_TYPE", "报料");
                Router.startActivity("/ugc/UgcCommonActivity", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With no stored logo URL the logo view keeps its layout default.
        final String logoUrl = SpManager.getInstance().get("TOP_LOGO", "");
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageBinder.bindToImageViewWH(home_logo, logoUrl, new ImageBinder.UpdateImageViewWH() {
                @Override
                public void updateSuccessWH(int width, int height, int spw) {
                    ViewGroup.LayoutParams params = home_logo.getLayoutParams();
                    params.height = DPUtils.dp2px(34);
                    params.width = (int) ((width * 1.0 / height) * (params.height));
                    // After sizing, the image is bound again with a placeholder, through the GIF
                    // loader for GIF URLs and the normal loader otherwise.
                    if (UrlUtils.isGif(logoUrl)) {
                        ImageBinder.bindGifFromNet(home_logo, logoUrl,R.drawable.base_title_left_image);
                    } else {
                        ImageBinder.bind(home_logo, logoUrl, R.drawable.base_title_left_image);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageShow() {
        // Call only after onCreateView, since the child fragment is created there.
        super.onPageShow();
        homeFragment.onPageShow();
    }
}
