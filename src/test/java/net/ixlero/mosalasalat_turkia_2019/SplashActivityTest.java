/*
 * Tests where the splash screen leads. A guest goes to SignInActivity and a signed-in user goes to
 * MainActivity, and leaving the splash before its wait ends starts nothing.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {

    @Test
    public void guestGoesToSignInAfterTheSplash() {
        launch(SplashActivity.class);
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesToTheMainScreen() {
        signIn();
        launch(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashDuringTheWaitOpensNothing() throws Exception {
        // Back is pressed, then the launched controller drives the activity through pause, stop
        // and destroy.
        launch(SplashActivity.class).onBackPressed();
        launched.pause().stop().destroy();
        // Sleeps 2.5 s of real time so that a delayed start would have come due by now; none may
        // be recorded.
        Thread.sleep(2500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
