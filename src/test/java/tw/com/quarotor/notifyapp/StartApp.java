package tw.com.quarotor.notifyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Not a test: the README's start command (mvn -B -o test -Dtest=StartApp). Starts the app the way
 * Android does, from the launcher activity that the manifest names, follows the activities it
 * starts, lets it settle, then prints the texts on screen and saves a picture of the screen as
 * target/start-app.png. Options (system properties): -Dstart.login=account:password types them on
 * the login screen and taps the login button; -Dstart.seconds=N settles for N seconds (default 5).
 * Left out of the normal test run (pom.xml, surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Activity current;
    private ActivityController<? extends Activity> currentController;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RealServices.install();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        open(launch);
        settle(1);

        String login = System.getProperty("start.login", "");
        if (login.contains(":") && current.findViewById(R.id.btn_login) != null) {
            ((TextView) current.findViewById(R.id.tv_account_id)).setText(login.substring(0, login.indexOf(':')));
            ((TextView) current.findViewById(R.id.tv_account_password)).setText(login.substring(login.indexOf(':') + 1));
            current.findViewById(R.id.btn_login).performClick();
        }
        settle(Integer.parseInt(System.getProperty("start.seconds", "5")));

        System.out.println("screen: " + current.getClass().getName());
        printTexts(current.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        File png = new File("target/start-app.png");
        savePicture(dialog != null && dialog.isShowing() ? dialog : null, png);
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = currentController;
        currentController = Robolectric.buildActivity(type, intent).setup();
        current = currentController.get();
        if (previous != null && previous.get().isFinishing()) {
            previous.pause().stop().destroy();
        }
    }

    /** Runs the main looper (and its clock) along with real time, following started activities. */
    private void settle(int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            }
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.length() > 0) {
                System.out.println(indent + textView.getText());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                System.out.println(indent + "[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    /** The activity's window, with the dialog showing over it drawn in the middle. */
    private void savePicture(Dialog dialog, File png) throws Exception {
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(96, 0, 0, 0));
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
