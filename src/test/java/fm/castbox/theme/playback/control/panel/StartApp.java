/*
 * Runs the app's screens in order with one shared player: three episodes and two sleep times, a
 * position of 754 s, and Castbox installed only when a version is given. MainActivity is launched
 * from a launcher intent and saved once its progress text reads 50% or more; after it finishes,
 * the intent it started opens PreviewActivity, and LockerActivity is then opened directly. Each
 * save writes a PNG of the window and prints its visible texts; after the locker is destroyed the
 * run waits for Castbox to receive its report and prints it.
 */
package fm.castbox.theme.playback.control.panel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import fm.castbox.player.CastBoxPlayerProxyService;
import fm.castbox.theme.playback.control.panel.player.LockerActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn test -Pstart, not part of the tests): runs the app as a phone would, with the Castbox stand-in,
 * and saves each screen as target/screens/NAME.png, printing its visible texts. -Dcastbox.version=CODE installs
 * Castbox at that version code; without it Castbox is not installed (its player service is there all the same).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Relative path, so the screens land under the working directory of the run.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        String version = System.getProperty("castbox.version", "");
        CastBoxPlayerProxyService.Player castbox = Castbox.start(Arrays.asList(
                Castbox.episode("e1", "The Silk Road", "History Hour", 3_600_000L, false, ""),
                Castbox.episode("e2", "Tides", "Science Weekly", 1_800_000L, false, ""),
                Castbox.episode("r1", "Live Jazz", "Jazz FM", 0L, true, "")),
                Arrays.asList(new CastBoxPlayerProxyService.SleepTime("15 minutes", 900_000L),
                        new CastBoxPlayerProxyService.SleepTime("30 minutes", 1_800_000L)), 0, 3);
        // 754_000 ms is 12 min 34 s, so the locker shot shows a position away from zero.
        castbox.seekTo(754_000L);
        if (!version.isEmpty()) {
            Castbox.install(Integer.parseInt(version));
        }
        System.out.println("Castbox: " + (version.isEmpty() ? "not installed" : "version code " + version));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("fm.castbox.theme.playback.control.panel", MainActivity.class.getName()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The progress text is compared as a string, character by character: "75%" passes, and so
        // does "6%" because '6' sorts after '5'.
        waitFor(() -> ((TextView) main.findViewById(R.id.progress_text)).getText().toString().trim().compareTo("50%") >= 0);
        save("1-loading", main);
        waitFor(main::isFinishing);

        Intent preview = shadowOf(main).getNextStartedActivity();
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        save("2-preview", previewActivity);

        Intent lock = new Intent().setComponent(new ComponentName("fm.castbox.theme.playback.control.panel", LockerActivity.class.getName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<LockerActivity> locker = Robolectric.buildActivity(LockerActivity.class, lock).setup();
        // The duration text fills only once the locker has connected to the player.
        waitFor(() -> ((TextView) locker.get().findViewById(R.id.episode_duration)).getText().length() > 0);
        save("3-locker", locker.get());

        locker.pause().stop().destroy();
        waitFor(() -> !castbox.getReports().isEmpty());
        System.out.println("Castbox got: " + castbox.getReports());
    }

    /**
     * Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5 s at most; on
     * timeout it returns without failing and the run goes on.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void save(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
        // is what draws real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(name + " (" + file + "):" + texts);
    }

    /**
     * Depth-first walk that appends each shown, non-empty TextView on its own indented line, in
     * view order.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n    ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
