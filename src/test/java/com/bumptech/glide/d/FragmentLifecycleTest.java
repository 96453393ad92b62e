/*
 * Drives a FragmentActivity through its lifecycle under Robolectric. It checks that the support
 * request manager fragment's lifecycle reports state 1 after start and resume, 2 after pause and
 * stop, and 3 after destroy.
 */
package com.bumptech.glide.d;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FragmentLifecycleTest {
    @Test
    public void fragmentMovesItsLifecycleWithTheActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        // The fragment is fetched after create and before start, so each later transition of the
        // activity has to reach it through the fragment manager.
        SupportRequestManagerFragment fragment = RequestManagerRetriever.get().getSupportRequestManagerFragment(controller.get().getSupportFragmentManager());
        controller.start().resume();
        assertEquals(1, fragment.getLifecycle().getState());
        controller.pause().stop();
        assertEquals(2, fragment.getLifecycle().getState());
        controller.destroy();
        assertEquals(3, fragment.getLifecycle().getState());
    }
}
