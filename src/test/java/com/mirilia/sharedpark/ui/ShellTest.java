/*
 * Checks the app's shell screens on a fresh server with location permissions granted. It covers
 * the splash's version label and its hand-off to MainActivity, and MainActivity's footer tabs and
 * back-button handling. It also covers the jump to wireless settings when there is no network, and
 * the jump to SMS login when the Orders tab is tapped while logged out. The fragment() helper
 * finds a tab's fragment by class among the fragments of MainActivity's support fragment manager.
 */
package com.mirilia.sharedpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.TestSupport;
import com.mirilia.sharedpark.ui.fragment.HomeFragment;
import com.mirilia.sharedpark.ui.fragment.SOrderFragment;
import com.mirilia.sharedpark.ui.login.SMSLoginActivity;
import com.mirilia.sharedpark.utils.baseutils.MyShare;
import com.mirilia.sharedpark.view.NavView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        // These are granted before each test, so a location permission check in any screen finds
        // them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void splashShowsVersionThenOpensMain() {
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity a = c.get();
        assertEquals("版本号：1.1.3", ((TextView) a.findViewById(R.id.bbh)).getText().toString());
        // The version code is stored during setup(), before the looper clock has moved at all.
        assertEquals(23, MyShare.get(a).getInt("LAST_VERSION"));
        // Nothing is started right after setup. idleFor(2000) moves the looper clock far enough
        // for the splash to start MainActivity and finish itself.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        TestSupport.idleFor(2000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void footerSwitchesTabsAndBackReturnsHomeThenExits() throws Exception {
        // Logging in first matters, because the same tap with no stored user opens SMS login
        // instead, as ordersTabWithoutLoginOpensLogin shows.
        TestSupport.login("13800000000");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        a.findViewById(R.id.main_nav1).performClick();
        TestSupport.idleUntil(() -> true);
        assertNull(shadowOf(a).getNextStartedActivity());
        Fragment orders = fragment(a, SOrderFragment.class);
        assertTrue(orders.isVisible());
        assertFalse(fragment(a, HomeFragment.class).isVisible());
        // A back press on the Orders tab returns to Home rather than leaving. The next press, on
        // Home, only shows the exit toast, and the third finishes the activity.
        a.onBackPressed();
        TestSupport.idleUntil(() -> true);
        assertTrue(fragment(a, HomeFragment.class).isVisible());
        assertFalse(orders.isVisible());
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noNetworkOpensNetworkSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, MainActivity's own setup starts the wireless settings
        // screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    private static Fragment fragment(MainActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f;
        // A missing tab fragment fails here with its class name, rather than as a null pointer in
        // a later assertion.
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    @Test
    public void ordersTabWithoutLoginOpensLogin() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        a.findViewById(R.id.main_nav1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SMSLoginActivity.class.getName(), next.getComponent().getClassName());
        // The tap is refused: Home's tab stays checked and Orders' stays unchecked while login
        // opens.
        assertTrue(((NavView) a.findViewById(R.id.main_nav0)).isChecked());
        assertFalse(((NavView) a.findViewById(R.id.main_nav1)).isChecked());
    }
}
