/*
 * Runs the app headless from its launcher activity against the shared stub server and reports
 * which screen it ends on. Each screen that gets started is built in turn with the intent that
 * started it, so its extras reach it, until no screen is pending. The last screen built is then
 * drawn to a bitmap and saved as a PNG.
 */
package in.norlador.apps.omezyoecom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import config.AppConfig;
import in.norlador.apps.omezyoecom.activities.SplashActivity;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command: starts the stub server, launches the launcher activity and follows
 * the screens it starts, then prints the screen reached and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // This is set before any screen is built, so every request made during the run goes to the
        // stub.
        AppConfig.BASE_URL = StubServer.shared().getBaseUrl();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // The application's shadow collects the intents started by any activity, and each call
        // removes one, so the loop ends when the last screen built starts nothing.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done during setup, and createBitmap throws
        // if either side is zero. The native graphics mode is what makes draw write real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in the target folder under the working
        // directory, and that folder must exist for the stream to open.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + activity.getClass().getSimpleName()
                + " (picture: " + png.getAbsolutePath() + ")");
    }
}
