/*
 * Drives the app through up to eight screens under Robolectric against the replacement server,
 * starting from the launch intent and following each activity the previous screen starts. For each
 * screen it runs the main looper for up to three seconds while waiting for the next start, then
 * writes PNGs of the window and of any open dialog. When a dialog with a username field is the
 * only way forward, it fills the form and signs in. The server address is stored before any
 * activity starts, so the app's requests reach it.
 */
package com.evneren.hfiveasia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import prefs.UserPreferences;
import stub.server.ReplacementServer;

/**
 * Not a test: the README's start command. Starts the replacement server, then the app from its
 * launcher activity, follows each screen it opens, and writes a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        // The port comes from the server.port system property and is 0 when unset, the same value
        // ServerTestSupport passes for a free port.
        ReplacementServer server = ReplacementServer.start(Integer.getInteger("server.port", 0));
        Application app = RuntimeEnvironment.getApplication();
        UserPreferences.getInstance(app).setServer(server.baseUrl(), "");
        // the user answers Allow when the app asks for notifications
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(app);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends when nothing new was started, when the intent names no component, or after the
        // eighth screen, so screens that keep starting each other cannot loop forever.
        for (int screen = 1; intent != null && intent.getComponent() != null && screen <= 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Waiting before drawing means the screenshot shows the screen after its first answers
            // arrived or after the three seconds passed.
            Intent next = waitForNextScreen(app);
            write(activity.getWindow().getDecorView(), screen + "-" + type.getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                write(dialog.getWindow().getDecorView(), screen + "-" + type.getSimpleName() + "-dialog");
                EditText username = dialog.findViewById(R.id.usernameInput);
                // Treated as the sign-in form only when the screen started nothing else; any other
                // showing dialog is dismissed so the next screen is captured without it.
                if (next == null && username != null) {
                    // the sign-in form: the seeded member signs in, as a user would
                    username.setText("demo");
                    ((EditText) dialog.findViewById(R.id.passwordInput)).setText("secret123");
                    dialog.findViewById(R.id.loginButton).performClick();
                    next = waitForNextScreen(app);
                } else {
                    dialog.dismiss();
                }
            }
            intent = next;
        }
        server.stop();
    }

    private static Intent waitForNextScreen(Application app) throws InterruptedException {
        Intent next = null;
        // Polls every 20 ms for at most 3000 ms; each round runs pending main-looper tasks first,
        // so answers posted from network threads are handled before the check.
        for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private static void write(View root, String name) throws Exception {
        // Math.max keeps the bitmap at least 1×1, because a view that was never laid out reports a
        // size of 0 and createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the screens.dir property, defaulting to target/screens under the
        // working directory, and is created when missing.
        File out = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }
}
