/*
 * Resolves the activity that answers a MAIN intent with the LAUNCHER category inside the app's own
 * package, builds it through create, start and resume, then walks its visible views into text that
 * is printed and checked. The test expects exactly one such activity, that it is Login, and that
 * its screen shows at least one EditText.
 */
package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Starts the app as a launcher would, from the manifest's MAIN/LAUNCHER activity, and prints what its first screen holds. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        // Limiting the query to this package keeps launcher activities of any other package out of
        // the count of one below.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException when the resolved class is not an Activity, before
        // Robolectric is asked to build it.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, main).setup().get();

        StringBuilder screen = new StringBuilder("First screen: " + launcher.getSimpleName() + "\n");
        describe(first.getWindow().getDecorView(), screen);
        System.out.println(screen);
        assertEquals(Login.class, launcher);
        assertTrue(screen.toString().contains("EditText"));
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped together with all its children, so
     * hidden fields never reach the text; a TextView, EditText and Button included, adds its class
     * name and its text, or its hint in brackets when the text is empty, and a missing hint prints
     * as [null].
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
