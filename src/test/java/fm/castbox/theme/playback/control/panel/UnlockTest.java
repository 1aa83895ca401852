/*
 * Tests how LockerActivity unlocks, which it does by finishing itself, after a fingerprint match
 * or a swipe to the blank page. Before each test the player state is prepared and the shadowed
 * FingerprintManager is given hardware and one enrolled finger. Each test then opens the locker
 * through openLocker() and drives either the sensor or the pager. Whether the locker is finishing
 * shows whether it unlocked.
 */
package fm.castbox.theme.playback.control.panel;

import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.lang.reflect.Field;
import java.util.Collections;

import fm.castbox.theme.playback.control.panel.player.LockerActivity;
import fm.castbox.theme.playback.control.panel.player.LockerPlayerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * Robolectric's shadow of the system FingerprintManager. It reports success or failure to
     * whatever authentication request is pending.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        Castbox.runCallsInPlace();
        Castbox.start(Castbox.playlist(), Collections.emptyList(), 0, 3);
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    private ActivityController<LockerActivity> openLocker() {
        // setup() runs create through resume, and the tests expect authentication to be already
        // requested when the controller is returned.
        ActivityController<LockerActivity> controller = Robolectric.buildActivity(LockerActivity.class).setup();
        Castbox.idle();
        return controller;
    }

    @Test
    public void aRecognisedFingerUnlocksAndAFailedOneDoesNot() {
        LockerActivity locker = openLocker().get();
        // A failed match must leave the locker open; only a success finishes it.
        sensor.authenticationFails();
        assertFalse(locker.isFinishing());
        sensor.authenticationSucceeds();
        assertTrue(locker.isFinishing());
    }

    @Test
    public void pausingCancelsTheCheckAndResumingRestartsIt() throws ReflectiveOperationException {
        ActivityController<LockerActivity> controller = openLocker();
        // pendingCallback is a private static field of the shadow, read with get(null). The first
        // check's callback is kept so its cancel can be delivered late.
        Field pendingCallback = ShadowFingerprintManager.class.getDeclaredField("pendingCallback");
        pendingCallback.setAccessible(true);
        FingerprintManager.AuthenticationCallback first = (FingerprintManager.AuthenticationCallback) pendingCallback.get(null);
        controller.pause();
        // authenticationSucceeds throws when no request is pending, so the throw shows that
        // pausing cancelled the check.
        assertThrows(RuntimeException.class, sensor::authenticationSucceeds);
        assertFalse(controller.get().isFinishing());
        controller.resume();
        // the sensor tells of the first check's cancel only after the second one has started
        first.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Fingerprint operation canceled.");
        // The late cancel from the first check must not disturb the second one. Pausing must still
        // cancel it, and the check started on the next resume must unlock.
        controller.pause();
        assertThrows(RuntimeException.class, sensor::authenticationSucceeds);
        controller.resume();
        sensor.authenticationSucceeds();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutAnEnrolledFingerNothingStartsAndTheLockerStaysUsable() {
        // With no enrolled finger, no check may start, so succeeding throws. The locker must stay
        // open and still show the current episode's description.
        sensor.setDefaultFingerprints(0);
        LockerActivity locker = openLocker().get();
        assertThrows(RuntimeException.class, sensor::authenticationSucceeds);
        assertFalse(locker.isFinishing());
        assertEquals("The Silk Road", ((TextView) locker.findViewById(R.id.episode_des)).getText().toString());
    }

    @Test
    public void swipingToTheBlankPageUnlocks() {
        LockerActivity locker = openLocker().get();
        ViewPager pager = locker.findViewById(R.id.view_pager);
        // The pager opens on page 1, where the player fragment sits. Selecting page 0 must finish
        // the locker.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(locker.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LockerPlayerFragment));
        assertFalse(locker.isFinishing());
        pager.setCurrentItem(0);
        assertTrue(locker.isFinishing());
    }
}
