/*
 * Launches the app as a launcher would, against the local API server, and writes a picture of the
 * resulting screen to target/screen.png; other tests reuse launch, open and closeAll. Every
 * controller built here goes into one static list. open moves the newest one to the background
 * before building the next. closeAll walks the list to pause, stop and destroy what is still
 * alive, then empties it, and tests call it after each run so the next test starts with no
 * screens.
 */
package net.ralteria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.ralteria.message.NicehashDataLoadedMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the local API server with the sample data, the sample miner as the
 * user's, the launcher activity from the manifest, and a picture of the screen it brings up in
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class StartApp {

    /**
     * Static, so it spans the tests of every class that uses these helpers; only closeAll empties
     * it.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Activity screen = launch(LocalApi.EXTERNAL_ADDRESS);
        View view = screen.getWindow().getDecorView();
        // The decor view's size follows the w411dp-h800dp qualifier, and with the NATIVE graphics
        // mode, draw paints real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory has to exist, or FileOutputStream throws.
        File file = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is in " + file.getAbsolutePath());
        closeAll();
    }

    /**
     * Starts the manifest's launcher activity as a launcher would, with the given address as the
     * stored miner, and returns the screen it opens once the data has loaded.
     */
    public static Activity launch(String minerAddress) throws Exception {
        // setUp runs first so that addMiner gets singletons made for this test's application.
        LocalApi.setUp();
        NicehashApplication app = (NicehashApplication) RuntimeEnvironment.getApplication();
        LocalApi.addMiner(app, "sample miner", minerAddress);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building the launcher inside eventsUntil means the wait covers the load its setup
        // starts, and ends when the loaded message is posted.
        LocalApi.eventsUntil(NicehashDataLoadedMessage.class, () -> {
            try {
                started.add(Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        // The launcher activity starts the next screen itself. The intent it recorded is opened
        // here as a separate controller, so both controllers end up in started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return open(next);
    }

    /**
     * Starts the activity an intent names, as the system would, the screen before it going to the
     * background, and lets its first posts run.
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The previous screen is paused and stopped before the new one is created, in the order
        // the system uses.
        if (!started.isEmpty()) {
            background(started.get(started.size() - 1));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        // Idling after setup runs what the new activity posted to the main looper while it was
        // created and resumed.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Ends the activities started since the last call, so that their background loops stop. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : started) {
            // Activities already destroyed are skipped, and each other one goes through pause and
            // stop before destroy.
            if (!controller.get().isDestroyed()) {
                background(controller);
                controller.destroy();
            }
        }
        started.clear();
    }

    private static void background(ActivityController<? extends Activity> controller) {
        // The state is read once: a resumed activity is paused and then stopped, a started one is
        // only stopped, and one that is only created is left as it is. The cast needs every
        // activity to be a ComponentActivity.
        Lifecycle.State state = ((ComponentActivity) controller.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            controller.stop();
        }
    }
}
