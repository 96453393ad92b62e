/*
 * Starts whatever activity the manifest declares as the launcher, checks that it is the guide, and
 * pages through its three pages to see the skip control show only on the last one. Tapping skip
 * must then start LoginActivity and finish the guide.
 */
package com.renvetix.y.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvetix.via.R;
import com.renvetix.y.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsTheGuideThenLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The MAIN/LAUNCHER intent is limited to the app's own package, so resolveActivity can
        // only answer with the launcher entry this app declares.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The class is loaded from the resolved name rather than named here, so a change of
        // launcher in the manifest shows up as a failure; setup() takes the activity through
        // create, start and resume.
        Activity guide = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        View skip = guide.findViewById(R.id.iv_qx);
        assertEquals(3, pager.getAdapter().getCount());
        // On the first page (index 0) skip is hidden; only index 2, the last of the three, shows
        // it.
        assertEquals(View.INVISIBLE, skip.getVisibility());
        pager.setCurrentItem(2);
        // The page change is handled through posted main-looper work, so the looper is idled
        // before the visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, skip.getVisibility());
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, skip.getVisibility());
        // Back to the last page, so the click below is made with skip visible again.
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        skip.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
