/*
 * Runs the app from its manifest launcher inside Robolectric and walks through up to three screens
 * in order, giving each one time on the main looper. A first-run guide is passed whenever one is
 * showing. For each screen, show prints every visible non-empty text and draws the decor view at
 * 720x1280 into a PNG under target/. The walk moves to the next started activity only when the
 * current screen is finishing; otherwise it ends and the server stops.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeza.stubserver.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the server replacement and the app in its host, Robolectric,
 * from the launcher that the manifest names, prints the texts each screen shows and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a 720x1280 phone, the size each PNG is drawn at
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first launcher activity found, made explicit so its class can be built.
        Intent intent = launcher.setClassName(app, found.get(0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // At most three screens; the loop stops earlier once screen becomes null.
        for (int shown = 1; screen != null && shown <= 3; shown++) {
            // 300 ms let the first frame's posted work run before the guide is looked for.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            View guide = screen.findViewById(R.id.guide_pager);
            if (guide != null && guide.isShown()) {
                show(screen, shown + "-guide");
                ScreenSteps.passGuide(screen); // a new user swipes through the first-run guide
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            }
            show(screen, "" + shown);
            // Four seconds let timed transitions, such as a countdown, start the next screen.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Continues only if an activity was started and the current one is finishing. A start
            // from a screen that stays open ends the walk.
            screen = next == null || !screen.isFinishing() ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    private static void show(Activity screen, String shown) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== screen " + shown + ": " + screen.getClass().getName());
        printTexts(root);
        // Measured and laid out exactly at 720x1280 pixels, which is 360x640dp at xhdpi, to match
        // the bitmap drawn next.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named from the step label and class, for example screen-1-guide-<class>.png for a first
        // screen that showed its guide.
        File png = new File("target/screen-" + shown + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
