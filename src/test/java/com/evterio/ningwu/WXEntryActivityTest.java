/*
 * Checks that WXEntryActivity is already finishing once it is created and set up with no intent
 * extras.
 */
package com.evterio.ningwu;

import static org.junit.Assert.assertTrue;

import com.evterio.ningwu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void shareCallbackClosesItself() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
