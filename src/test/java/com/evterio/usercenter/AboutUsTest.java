/*
 * Checks the about screen's version and footer text, and that its privacy and agreement rows open
 * UserAgreementActivity with page 2 and page 1. It also checks what that screen shows for page 2,
 * and that Router starts a screen by path and starts nothing for an unknown path.
 * UcTestSupport.start() runs before each test.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.evterio.base.arouter.Router;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.agreement.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        UcTestSupport.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aboutUsShowsVersionAndOpensAgreementPages() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString());
        // Only the start of the footer is checked, so the text after that prefix may change.
        assertTrue(((TextView) activity.findViewById(R.id.tv_bottom)).getText().toString().startsWith("copyright©2020 "));

        activity.findViewById(R.id.secret).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(2, privacy.getIntExtra("page", 0));

        // The started intent is replayed into a new UserAgreementActivity. That screen is expected
        // to show the title 隐私政策 and to load the URL that pageUrl(2) returns.
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, privacy).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(UserAgreementActivity.pageUrl(2),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        activity.findViewById(R.id.agreement).performClick();
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("page", 0));
    }

    @Test
    public void routeTableOpensScreensByPath() {
        Bundle bundle = new Bundle();
        bundle.putString("WORD_TYPE", "报料");
        // The bundle's extras are expected to pass through unchanged to the started screen.
        Router.startActivity("/ugc/UgcCommonActivity", bundle);
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evterio.usercenter.ugc.UgcCommonActivity", post.getComponent().getClassName());
        assertEquals("报料", post.getStringExtra("WORD_TYPE"));

        // A path with no route is expected to start nothing.
        Router.startActivity("/nowhere/Activity", bundle);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
