package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.LocalBackend;
import com.facebook.FacebookSdk;
import com.teltera.storybook.Category_Activity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Moves through the app as a user does: from the launcher, by tapping, to the screen each tap
 * starts.
 */
public final class Screens {

    private Screens() {
    }

    public static Category_Activity launcher() {
        return Robolectric.buildActivity(Category_Activity.class).setup().get();
    }

    /**
     * Taps the launcher entry with this text and returns the screen it opens.
     */
    public static <T extends Activity> T openEntry(Category_Activity launcher, int titleId, Class<T> screen) {
        // The search covers only the categories container.
        tapText(launcher.findViewById(hu.teltera.szentbiblia.R.id.LL_categories), launcher.getString(titleId));
        return next(launcher, screen);
    }

    /**
     * Builds the screen the given one started last, after checking that it is of this class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This takes the intent off the queue, so a second call gives the next started one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Clicks the visible TextView under root whose text is exactly this.
     */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
        // Idling runs the click's posted work before the caller looks at the result.
        idle();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * text, or null when there is none.
     */
    public static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work done on other threads (network,
     * searches); fails after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // idleFor moves the looper clock ahead 100 ms, so delayed posts also run. The sleep
            // gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds at the last
            // moment still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * The stand-in server, started once per test run on a free local port. The app is pointed at
     * it here, before any test can make the app read its address.
     */
    static {
        try {
            // A value already set, for example with -Durls.base, is kept and no server starts.
            if (System.getProperty("urls.base") == null) {
                // Port 0 lets the system pick a free port.
                System.setProperty("urls.base", new LocalBackend(0, new File("src/main/assets")).getAddress());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Installs the Facebook app. The SDK's own requests are sent to a domain that never resolves,
     * so that no test reaches Facebook's servers.
     */
    public static void installFacebook() {
        // The .invalid top-level domain never resolves, so the SDK's calls cannot leave the
        // machine.
        FacebookSdk.setFacebookDomain("facebook.invalid");
        // Only the package name is set. An otherwise empty PackageInfo is enough for the package
        // manager to list the package.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
    }

    public static String backend() {
        return System.getProperty("urls.base");
    }
}
