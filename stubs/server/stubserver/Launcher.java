/*
 * The start command's launcher (stubs/run): starts the stand-in server, runs SplashActivity under
 * Robolectric through the manifest's application (App), lets the main looper run past the splash into
 * the screen it opens, then prints that screen's visible texts and saves a PNG of it to
 * target/start-screen.png. Test scope; not a test (surefire does not pick it up).
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity splash = Robolectric.buildActivity(activity("com.evterio.ningwu.ui.activity.SplashActivity")).setup().get();
        System.out.println("started " + splash.getClass().getName());
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            run(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash opened no screen");
        }
        Activity screen = Robolectric.buildActivity(activity(next.getComponent().getClassName()), next).setup().get();
        // Let the screen load its data (menus, pages) from the stand-in server.
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; ) {
            run(20);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("resumed " + screen.getClass().getName() + ", visible texts:");
        printTexts(root);
        save(root, new File("target/start-screen.png"));
    }

    private static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        return Class.forName(name).asSubclass(Activity.class);
    }

    private static void run(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file.getPath());
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }
}
