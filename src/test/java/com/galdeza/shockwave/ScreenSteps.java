/*
 * Shared steps that let tests act as a user under Robolectric: idling the main looper, polling for
 * a condition, a text or a started activity, and tapping views only when they are shown and have a
 * size. The polling helpers idle the main looper between 20 ms sleeps, so results posted from
 * server threads are handled. Other steps log in and out through UserLoginActivity and the account
 * manager, host a fragment in Host, pass the first-run guide, retry a refused player and give the
 * phone a device id. All of it runs on the test thread and shares the main looper with the
 * activities under test.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.stubserver.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on a screen: wait for it to show something, find a text, press it. */
final class ScreenSteps {
    private ScreenSteps() {
    }

    /**
     * Runs every task that is due now on the main looper; tasks posted for later stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, at most 20 s (server answers come from other threads). */
    static boolean waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time. The first idle lets already-posted work run before
        // the condition is checked at all.
        long end = System.currentTimeMillis() + 20000;
        idle();
        // A condition that already holds costs no sleep. After the deadline the condition is
        // checked once more, so one that turns true at the last moment still counts.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
            idle();
        }
        return condition.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    static <T> T waitFor(Supplier<T> value, String what) {
        Object[] got = new Object[1];
        // got keeps the first non-null result, so value.get() is not called again afterwards, not
        // even by waitFor's final check.
        assertTrue("waiting for " + what, waitFor(() -> got[0] != null || (got[0] = value.get()) != null));
        return (T) got[0];
    }

    /** The first shown view with a size whose text contains the given text. */
    static TextView findText(View root, String text) {
        // A hidden or zero-size view is skipped along with its whole subtree, so text a user can't
        // see is never matched.
        if (root == null || !root.isShown() || root.getWidth() == 0 || root.getHeight() == 0) return null;
        // The match uses contains, so asking for "X" also finds "XY". Each view is tested before
        // its children, depth first.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView waitForText(Activity activity, String text) {
        return waitFor(() -> findText(activity.getWindow().getDecorView(), text), "\"" + text + "\" on " + activity.getClass().getSimpleName());
    }

    /** Presses the view or, when it takes no clicks itself, the nearest parent that does; a user can't tap what has no size. */
    static void press(View view) {
        // Climbs until it reaches a clickable view or the top of the hierarchy; if nothing on the
        // way is clickable, the topmost view is tapped.
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /**
     * A player's 重试 after the licence refusal, tapped at its word's centre, asks for the media again: the server sees
     * the player's error report once more (a new request, refused again).
     */
    static void assertRetryWordRetries(ReplacementServer server, Activity player, String mediaId) {
        TextView retry = waitForText(player, "重试");
        // The baseline count is read only after at least one report has arrived, so a rise after
        // the tap can come only from the retry.
        assertTrue("the refusal reported", waitFor(() -> playErrors(server, mediaId) > 0));
        int refusals = playErrors(server, mediaId);
        touchWord(player, retry);
        assertTrue("retried: a new request, refused again", waitFor(() -> playErrors(server, mediaId) > refusals));
    }

    /** A finger on the word's centre, through the window as a user's tap goes: a view lying over the word takes it. */
    private static void touchWord(Activity activity, TextView word) {
        int[] xy = new int[2];
        word.getLocationInWindow(xy);
        // x is the word's horizontal centre. y adds the top padding to half the text layout's
        // height, so the touch lands on the text rather than the padded box. For example, a view
        // at y 100 with padding 10 and a 40 px layout is touched at y 130.
        float x = xy[0] + word.getWidth() / 2f, y = xy[1] + word.getTotalPaddingTop() + word.getLayout().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP come 100 ms apart at the same point and go through the activity, so the
        // window's touch dispatch picks the view that receives them.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A player's error reports (step 30100) on the media, as the replacement server has received them. */
    private static int playErrors(ReplacementServer server, String mediaId) {
        int n = 0;
        // A probe counts when it holds eventval=30100 and "objid=" followed by the id and a comma;
        // the comma keeps "s1" from matching "s10".
        for (String probe : server.probes()) if (probe.contains("eventval=30100") && probe.contains("objid=" + mediaId + ",")) n++;
        return n;
    }

    private static void tap(View v) {
        idle(); // the screen draws before a user taps
        assertTrue("can't tap a view that is hidden or has no size: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        // performClick runs the view's click handling directly, and the idle after it lets any
        // posted work finish.
        v.performClick();
        idle();
    }

    /**
     * Hosts one of the app's fragments on its own, themed as the app's screens are (MainActivity,
     * its usual host, finishes under Robolectric: the signing certificate check refuses the host).
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            // The theme is set before super.onCreate so that it applies to every view the activity
            // creates.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(state);
            FrameLayout frame = new FrameLayout(this);
            // The frame takes R.id.container, the id that hostScreen replaces with the fragment.
            frame.setId(R.id.container);
            setContentView(frame);
        }
    }

    static Host host(Fragment fragment) {
        return hostScreen(fragment).get();
    }

    static ActivityController<Host> hostScreen(Fragment fragment) {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        // commitNow attaches the fragment synchronously, so its views exist before the idle and
        // before the caller uses them.
        screen.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        idle();
        return screen;
    }

    /** Taps a list row by its text: the row's first part that takes taps (its picture, its button). */
    static void pressRow(View text) {
        // Walks up from the text. At each level it takes the view itself if clickable, or else its
        // first shown clickable descendant, so the nearest tappable part of the row wins. If no
        // level yields one, it fails with an AssertionError.
        for (View v = text; v.getParent() instanceof View; v = (View) v.getParent()) {
            View target = v.isClickable() ? v : firstClickable(v);
            if (target != null) {
                tap(target);
                return;
            }
        }
        throw new AssertionError("nothing to tap near " + text);
    }

    private static View firstClickable(View v) {
        // Depth first: a clickable view is returned only if it is shown; otherwise its children
        // are searched in order.
        if (v.isClickable() && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The first-run guide: a user swipes to its last page and taps it, which closes the guide. */
    static void passGuide(Activity main) {
        ViewPager guide = main.findViewById(R.id.guide_pager);
        // Jumps straight to the last page. The loop then taps the image of every attached page
        // that has a click listener, which includes the last page.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        idle();
        for (int i = 0; i < guide.getChildCount(); i++) {
            View page = guide.getChildAt(i).findViewById(R.id.guide_image);
            if (page.hasOnClickListeners()) tap(page);
        }
        idle();
    }

    static Activity open(Intent intent) {
        try {
            // Builds the activity class named by the intent's component and runs it through setup;
            // an unknown class name fails the test.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextStarted() {
        // Takes the oldest recorded start off the application's shadow, so each intent is returned
        // only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitForStarted(String activityClass) {
        // While waiting, intents for other activities are taken off the queue and dropped.
        return waitFor(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(activityClass) ? next : null;
        }, activityClass);
    }

    /** Logs in through the login screen, as a user types it. */
    static void login(String user, String password) {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        press(login.findViewById(R.id.btn_login));
        assertTrue("logged in", waitFor(() -> UserAccountManager.getInstance(login).isLogin()));
    }

    /** A phone's device id, which the chat SDK names its guests by (Robolectric's phone has none). */
    static void deviceWithId() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    static void logout() {
        UserAccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }
}
