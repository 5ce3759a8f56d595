package com.mirilia.sharedpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.login.SMSLoginActivity;
import com.mirilia.sharedpark.utils.baseutils.MyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void splashShowsVersionThenOpensMain() {
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity a = c.get();
        assertEquals("版本号：1.1.3", ((TextView) a.findViewById(R.id.bbh)).getText().toString());
        assertEquals(23, MyShare.get(a).getInt("LAST_VERSION"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        TestSupport.idleFor(2000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void ordersTabWithoutLoginOpensLogin() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        a.findViewById(R.id.main_nav1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SMSLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
