/*
 * Sets up a Robolectric device as if the Castbox app were present. install registers the package
 * at a given version code. start registers the playlist provider, answers binds to the player
 * service's component with that service's binder, and loads the player. The other helpers build
 * episode JSON, run Rx io work inline, drain the main looper and reset the tap throttle.
 */
package fm.castbox.theme.playback.control.panel;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fm.castbox.player.CastBoxPlayerProxyService;
import fm.castbox.player.PlaylistProvider;
import fm.castbox.theme.lib.core.throttle.Throttle;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts the Castbox stand-in on the Robolectric device: the package at a version code (install), and the player
 * service bound at Castbox's component with the playlist provider (start).
 */
public final class Castbox {
    public static final String PACKAGE = "fm.castbox.audiobook.radio.podcast";
    public static final int CURRENT_VERSION = 171225000;

    private Castbox() {
    }

    public static void install(int versionCode) {
        // Only the package name and version code are filled in, and that is enough for the shadow
        // package manager to report the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static CastBoxPlayerProxyService.Player start(List<String> episodes, List<CastBoxPlayerProxyService.SleepTime> sleepTimes,
                                                         int current, int state) {
        Robolectric.setupContentProvider(PlaylistProvider.class, "fm.castbox.player");
        Intent intent = new Intent().setComponent(new ComponentName(PACKAGE, "fm.castbox.player.CastBoxPlayerProxyService"));
        CastBoxPlayerProxyService service = Robolectric.setupService(CastBoxPlayerProxyService.class);
        Application application = RuntimeEnvironment.getApplication();
        // Any bindService for this component is answered with the binder from the service's
        // onBind, without the system starting anything.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        CastBoxPlayerProxyService.Player player = CastBoxPlayerProxyService.getPlayer();
        // The returned player already holds the given episodes, sleep times, current and state.
        player.load(episodes, sleepTimes, current, state);
        return player;
    }

    public static String episode(String eid, String title, String channel, long duration, boolean radio, String cover) {
        // Example: episode("e2", "Tides", "Science Weekly", 1800000L, false, "") gives an object
        // with eid, title, duration, radio, cover_url and channel as {"title":"Science Weekly"};
        // the HashMap leaves key order to Gson.
        Map<String, Object> episode = new HashMap<>();
        episode.put("eid", eid);
        episode.put("title", title);
        episode.put("duration", duration);
        episode.put("radio", radio);
        episode.put("cover_url", cover);
        episode.put("channel", java.util.Collections.singletonMap("title", channel));
        return new Gson().toJson(episode);
    }

    // two podcast episodes and a radio episode
    public static List<String> playlist() {
        return Arrays.asList(
                episode("e1", "The Silk Road", "History Hour", 3_600_000L, false, ""),
                episode("e2", "Tides", "Science Weekly", 1_800_000L, false, ""),
                episode("r1", "Live Jazz", "Jazz FM", 0L, true, ""));
    }

    // the theme's background calls run in place, so that each tap has reached the stand-in when it returns
    public static void runCallsInPlace() {
        // Every Schedulers.io() lookup then gets trampoline, which runs work on the calling
        // thread; the handler stays in place until RxJavaPlugins.reset().
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    public static void idle() {
        // Runs the main looper's tasks that are due now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // lets the next tap through the 300 ms throttle
    public static void passThrottle() throws ReflectiveOperationException {
        // lastTime is a private static long in Throttle, so it is opened by reflection and set
        // with a null target; a value of zero makes the last tap look long past.
        java.lang.reflect.Field lastTime = Throttle.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        lastTime.setLong(null, 0L);
    }
}
