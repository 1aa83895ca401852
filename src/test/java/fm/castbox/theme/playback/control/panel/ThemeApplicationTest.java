/*
 * Checks under Robolectric that app start-up installs ThemeApplication, stores it as the shared
 * AppContext.context and plants a Timber debug tree. It then opens PreviewActivity and expects
 * Fabric to have logged the Crashlytics kit and the resumed activity.
 */
package fm.castbox.theme.playback.control.panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import fm.castbox.theme.lib.core.ThemeApplication;
import fm.castbox.theme.lib.core.throttle.AppContext;
import timber.log.Timber;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplicationTest {

    @Test
    public void startUpSetsTheContextStartsFabricAndPlantsTheDebugTree() {
        // Robolectric creates the application from the manifest and runs its onCreate before each
        // test, so these checks see what start-up left behind.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ThemeApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppContext.context);
        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof Timber.DebugTree));

        // setup() drives create, start and resume, and Fabric logs "Current activity" with the
        // class name when an activity resumes.
        Robolectric.buildActivity(PreviewActivity.class).setup();
        List<String> fabric = ShadowLog.getLogsForTag("Fabric").stream().map(item -> item.msg).collect(Collectors.toList());
        // Passing the collected lines as the message shows every Fabric log when the check fails.
        // The expected text is the kit's toString, so the core must have been built with disabled
        // set to true.
        assertTrue(fabric.toString(), fabric.contains("Initializing kit Crashlytics(CrashlyticsCore(disabled=true))"));
        assertTrue(fabric.toString(), fabric.contains("Current activity: " + PreviewActivity.class.getName()));
    }
}
