/*
 * Starts OneClickLoginActivity after TestApp.server() and waits until the service-agreement dialog
 * has been added under its tag. It then prints the activity's text and the dialog's text to
 * standard output. Last, it checks that the dialog names both agreements and that
 * MultiDexApplication reports this activity as the current one.
 */
package com.zendaro.zendaro;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import com.zendaro.zendaro.view.activity.OneClickLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its launcher and shows the service-agreement dialog; prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsServiceAgreement() throws Exception {
        TestApp.server();
        OneClickLoginActivity activity = Robolectric.buildActivity(OneClickLoginActivity.class).setup().get();
        // The dialog is not there right after setup, so the test polls with TestApp.idleUntil
        // until the fragment manager finds the tag.
        TestApp.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("serviceAgreementDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("serviceAgreementDialogFragment");
        String screen = TestApp.screenText(dialog.getDialog().getWindow().getDecorView());
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n"
                + TestApp.screenText(activity.getWindow().getDecorView()) + "== dialog ==\n" + screen);
        // Passing screen as the failure message prints the whole dialog text when either name is
        // missing.
        assertTrue(screen, screen.contains("User Agreement") && screen.contains("Privacy Policy"));
        assertSame(activity, MultiDexApplication.getCurrentActivity());
    }
}
