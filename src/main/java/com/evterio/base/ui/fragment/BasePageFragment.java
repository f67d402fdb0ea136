package com.evterio.base.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of a pager. The host calls onPageShow() when the page becomes the one shown; pages
 * refresh or report their view there.
 */
public class BasePageFragment extends Fragment {

    public void onPageShow() {
    }
}
