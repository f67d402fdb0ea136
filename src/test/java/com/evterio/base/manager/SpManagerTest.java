/*
 * Robolectric tests of the shared-preferences wrapper and of the main-color lookups that read it.
 * The first test checks that get returns the supplied default for absent keys and the stored value
 * otherwise. The second checks the fallback order for the tab color: the tab-selected key first,
 * then the main color key, then the built-in resource color.
 */
package com.evterio.base.manager;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpManagerTest {

    @Before
    public void setUp() {
        // init must run before getInstance and supplies the application context.
        SpManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unsetKeysGiveTheDefaultAndSetKeysTheirValue() {
        SpManager sp = SpManager.getInstance();
        assertEquals(17, sp.get("TITLE_FONT_SIZE_KEY", 17));
        assertEquals("1", sp.get("TOP_LOGO", "1"));
        assertEquals("", sp.get("NEW_TIMES_CENTER_COMPANYID", ""));

        sp.setCommit("TOP_LOGO", "http://img.example/logo.png");
        sp.set("TOP_LOGO_EMPTY", "");
        assertEquals("http://img.example/logo.png", sp.get("TOP_LOGO", "1"));
        // a stored empty value is a value, not a missing key
        assertEquals("", sp.get("TOP_LOGO_EMPTY", "1"));
    }

    @Test
    public void tabColourFallsBackToMainColourThenToTheBuiltIn() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        int builtIn = context.getResources().getColor(com.evterio.base.R.color.base_main_color);
        assertEquals(builtIn, MainColorUtils.getMainColor(context));
        assertEquals(builtIn, MainColorUtils.getMainTabColor(context));

        // With only the main color set, the tab color follows it.
        SpManager.getInstance().set("APP_MAIN_COLOR_KEY", "#D4380D");
        assertEquals(Color.parseColor("#D4380D"), MainColorUtils.getMainTabColor(context));
        SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY", "#0000FF");
        // Once a tab color is set it takes priority for tabs, while getMainColor keeps returning
        // the main color.
        assertEquals(Color.BLUE, MainColorUtils.getMainTabColor(context));
        assertEquals(Color.parseColor("#D4380D"), MainColorUtils.getMainColor(context));
    }
}
