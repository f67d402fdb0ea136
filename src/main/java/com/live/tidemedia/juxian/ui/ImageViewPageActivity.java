/*
 * Full-screen image pager built in code: a black FrameLayout holding a ViewPager, with an
 * "n/total" counter at the bottom centre. The photo list arrives as a parcelable list extra named
 * "image". Each page is an ImageView filled from its big address through xUtils, and tapping any
 * image closes the activity.
 */
package com.live.tidemedia.juxian.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.tidemedia.juxian.bean.DynamicBean;

import java.util.ArrayList;

import org.xutils.x;

/**
 * 动态图片的大图浏览：extra image 为图片列表，position 为先显示的一张
 */
public class ImageViewPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> images =
                getIntent().getParcelableArrayListExtra("image");
        // A missing extra gives zero pages, so instantiateItem is never called with a null list.
        final int count = images == null ? 0 : images.size();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        root.addView(pager);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys: instantiateItem returns the ImageView it added, so the
                // object handed back here is that same view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                x.image().bind(image, images.get(position).getBig());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page when the ViewPager drops it, so only pages near the current one
                // stay attached.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based position to a one-based counter; for example, position 2
                // of 5 shows "3/5".
                index.setText((position + 1) + "/" + count);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // Set directly as well, because setCurrentItem to position 0 on a fresh pager does not
        // fire onPageSelected.
        index.setText((position + 1) + "/" + count);
    }
}
