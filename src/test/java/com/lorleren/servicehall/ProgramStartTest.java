/*
 * Checks the start-up path and the main screen's tab switching under Robolectric. The first test
 * follows the launcher's chain of started activities through StartProgram.launch. The second
 * drives the permission gate by hand and feeds it a denial. The third clicks MainActivity's bottom
 * tabs before and after the shared preferences mark the user as logged in, and visible tells which
 * fragment each click left showing.
 */
package com.lorleren.servicehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorleren.servicehall.activity.CheckPermisionActivity;
import com.lorleren.servicehall.activity.LoginActivity;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.fragment.UserCenter_Fragment;
import com.lorleren.servicehall.mvp.adstartup.StartUpActivity;
import com.lorleren.servicehall.mvp.discover.DiscoverFragment;
import com.lorleren.servicehall.mvp.netconnect.NetFragmentNewest;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.PermissionsActivity;
import com.youxin.servicehall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Before
    public void setUp() {
        AppHarness.pointAppAtServer();
    }

    @Test
    public void launcherReachesMainActivityShowingTheNetTab() {
        // launch follows at most four screens; only the first two and the last are pinned, so the
        // screens in between may vary.
        List<Activity> chain = StartProgram.launch(4);
        assertEquals(CheckPermisionActivity.class, chain.get(0).getClass());
        assertEquals(StartUpActivity.class, chain.get(1).getClass());
        Activity main = chain.get(chain.size() - 1);
        assertEquals(MainActivity.class, main.getClass());
        // MainActivity must show the net tab without any click.
        assertTrue(visible((FragmentActivity) main) instanceof NetFragmentNewest);
    }

    @Test
    public void lackingPermissionGoesThroughThePermissionScreenThenStartsUpWhateverItsAnswer() {
        ActivityController<CheckPermisionActivity> gate = Robolectric.buildActivity(CheckPermisionActivity.class).setup();
        // Unlike launch, this test grants no phone-state permission, so the gate's first started
        // activity is the permission screen.
        Intent asked = shadowOf(gate.get()).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());

        // the permission screen answers "denied" (1); start-up goes on all the same
        shadowOf(gate.get()).receiveResult(asked, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertEquals(StartUpActivity.class.getName(), shadowOf(gate.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.get().isFinishing());
    }

    @Test
    public void tabsSwitchForASignedInUserAndAskALoggedOutOneToSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_discover).performClick();
        // Before the login flag is set, the discover tab starts LoginActivity instead of switching
        // fragments.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Only the stored flag changes; the same MainActivity is reused, so the next click takes
        // the signed-in branch.
        SharePreUtil.getInstance().setHasLogin(true);
        main.findViewById(R.id.rb_discover).performClick();
        AppHarness.waitFor(() -> true);
        assertTrue(visible(main) instanceof DiscoverFragment);
        main.findViewById(R.id.rbMore).performClick();
        AppHarness.waitFor(() -> true);
        assertTrue(visible(main) instanceof UserCenter_Fragment);
        main.findViewById(R.id.rbToNet).performClick();
        AppHarness.waitFor(() -> true);
        assertTrue(visible(main) instanceof NetFragmentNewest);
    }

    /**
     * Returns the first fragment the support manager reports as visible, or null when none is, so
     * a failed instanceof check fails the assertion rather than throwing.
     */
    private static Fragment visible(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
