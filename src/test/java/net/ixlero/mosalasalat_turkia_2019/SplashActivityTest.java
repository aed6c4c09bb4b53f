package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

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
}
