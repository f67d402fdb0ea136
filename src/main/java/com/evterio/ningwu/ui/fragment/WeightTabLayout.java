/*
 * Makes every tab of a TabLayout take an equal share of the strip width. After each tab is added,
 * reflection reaches the tab's private view field and gives it match-parent size with weight 1.
 * For example, four tabs in a 1080-pixel strip get 270 pixels each, before padding. If the field
 * is absent or cannot be read, the error is printed and the tab keeps its default layout.
 */
package com.evterio.ningwu.ui.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class WeightTabLayout extends TabLayout {
    public WeightTabLayout(Context context) {
        super(context);
    }

    public WeightTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // super runs first so the tab's view exists before its layout parameters are replaced.
        super.addTab(tab, position, setSelected);
        setTab(tab);
    }

    void setTab(Tab tab) {
        Field field;
        try {
            // Depends on the design library's tab class having a field named "view" that holds a
            // LinearLayout; otherwise the cast or lookup fails here.
            field = TabLayout.Tab.class.getDeclaredField("view");
            field.setAccessible(true);
            LinearLayout mView = (LinearLayout) field.get(tab);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight=1;
            mView.setLayoutParams(layoutParams);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
