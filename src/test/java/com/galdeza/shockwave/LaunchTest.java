/*
 * Runs the launcher activity under Robolectric and advances the main looper's clock by hand. It
 * first checks that the package's MAIN/LAUNCHER intent resolves to LaunchActivity. It then
 * advances 50 ms, 1000 ms and 2100 ms in turn, reading the countdown text through the activity's
 * binding and finally the activity it starts.
 */
package com.galdeza.shockwave;

import android.content.Intent;
import android.view.View;

import com.galdeza.shockwave.moudle.launch.ui.activity.LaunchActivity;
import com.galdeza.shockwave.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher counts down from 3 and then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherCountsDownThenOpensMain() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LaunchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The first 50 ms let the countdown's first step run, which must already show 3.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, launch.binding.textView2.getVisibility());
        assertEquals("3", launch.binding.textView2.getText().toString());

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("2", launch.binding.textView2.getText().toString());

        // After 3150 ms of simulated time in all (50 + 1000 + 2100) the countdown has ended: the
        // next started intent names MainActivity and the launcher is finishing.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
