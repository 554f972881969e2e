/*
 * Checks that the app's launcher intent names Sun_Exposure and that the activity it names starts
 * with the hours field and confirm button.
 */
package com.elrero.android.solarcalclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentOpensTheSunHoursScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manifest, so this checks the declared launcher
        // activity rather than a hard-coded class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Sun_Exposure.class.getName(), launch.getComponent().getClassName());

        // Loads the activity class named by the intent, so the test builds whatever the manifest
        // declares.
        Class<? extends Activity> first =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(first, launch).setup().get();
        assertNotNull(screen.findViewById(R.id.txt_sun_hrs));
        assertNotNull(screen.findViewById(R.id.btn_sun));
    }
}
