/*
 * Base fragment that stores the attached Context. Inside onCreateView it runs the UiOperation
 * steps in a fixed order around inflating the layout. init runs before the layout exists, so it
 * must not look up views; initView, initData and initListener can use findView.
 */
package com.live.tidemedia.juxian.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按 UiOperation 的顺序建立页面：init、布局、initView、initData、initListener
 */
public abstract class BaseFragment extends Fragment implements UiOperation {
    protected Context mContext;
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init();
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        mRootView = inflater.inflate(setLayoutId(), container, false);
        initView();
        initData();
        initListener();
        return mRootView;
    }

    public View findView(int id) {
        // Works only after onCreateView, since mRootView is null before then.
        return mRootView.findViewById(id);
    }
}
