/*
 * Drives the start screen under Robolectric against the test server. A first launch goes from the
 * splash to the welcome step, whose Next shows a progress dialog while the location step loads. An
 * app older than the version in the realtime database is sent to the force-update screen. Timed
 * steps run by advancing the main looper's clock, and compareVersions is called on an activity
 * that is built but never set up.
 */
package com.rendator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.dialog.LoadingDialog;
import com.rendator.onboarding.SplashFragment;
import com.rendator.onboarding.WelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        // Started before any activity is built, so the requests made during setup have something
        // to answer them.
        TestApp.startServer();
    }

    @Test
    public void firstStartShowsTheSplashThenWelcomeWhoseNextRunsTheProgressToTheLocationStep() {
        // The device location is fixed before setup; the wait below expects the stored config to
        // name Dubai Marina for this point.
        TestApp.here(25.0806, 55.1404);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.panel) instanceof SplashFragment);

        // 200 ms of looper time lets the splash hand over to the welcome step; the force-update
        // test relies on the same advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.panel) instanceof WelcomeFragment);
        TestApp.waitUntil(() -> TestApp.prefs().getString("KEY_CONFIG", "").contains("Dubai Marina"));

        activity.findViewById(R.id.btn_next).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The location step is added asynchronously, so its view is read only after the fragment
        // is added.
        TestApp.waitUntil(() -> activity.getSecondFragment().isAdded());
        View location = activity.getSecondFragment().getView();
        TestApp.waitUntil(() -> location.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE);
        // A visible Next button with the not-available layout gone means the fixed location is
        // served.
        assertEquals(View.GONE, location.findViewById(R.id.layoutNotAvaiable).getVisibility());
        // A further 500 ms of looper time lets the dialog finish and close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(progress.isShowing());

        // Leaving the screen ends the dialog's progress task.
        controller.pause().stop().destroy();
        TestApp.waitUntil(() -> ((LoadingDialog) progress).progressTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void anOlderAppOpensTheForceUpdateScreen() {
        // Publishing 1.0.1 as the Android version before launch makes the installed app compare as
        // older.
        FirebaseDatabase.getInstance().getReference("version/android").setValue("1.0.1");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(ForceUpdateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The splash is still in the panel: the version check starts the next activity instead of
        // moving on to the welcome step.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.panel) instanceof SplashFragment);
    }

    @Test
    public void compareVersionsGoesPartByPartWithMissingPartsAsZero() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).get();
        // Parts compare as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as text.
        assertEquals(1, activity.compareVersions("1.10", "1.9"));
        // The absent second part of "2" counts as 0, matching the 0 in "2.0".
        assertEquals(0, activity.compareVersions("2.0", "2"));
        // Equal through 1.2; the absent third part counts as 0, which is below 1, giving -1.
        assertEquals(-1, activity.compareVersions("1.2", "1.2.1"));
    }
}
