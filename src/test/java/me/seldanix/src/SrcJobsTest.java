package me.seldanix.src;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.seldanix.src.schoolReportCardActivities.weekly.SRC_weekly;
import me.seldanix.src.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School Report Card jobs, from the login of head teacher A through the report card menus. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SrcJobsTest {

    @Before
    public void setUp() throws Exception {
        Constants.year = Constants.term = Constants.week = Constants.num_school_days_in_session = null;
        StubServer.reset();
    }

    /** Logs in as head teacher A and opens MainMenu's "School Report Card" row. */
    static Activity srcMenu() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.phoneNumber, "0200000001");
        type(login, R.id.identityCode, "HT1234");
        click(login, R.id.loginButton);
        return row(StubServer.follow(), "School Report Card");
    }

    /** Clicks the menu row with this label and returns the screen it opens. */
    static Activity row(Activity menu, String label) throws Exception {
        ListView list = (ListView) menu.findViewById(R.id.menuList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.menuLabel);
            if (text.getText().toString().equals(label)) {
                list.performItemClick(null, i, i);
                return StubServer.follow();
            }
        }
        throw new AssertionError("no row " + label);
    }

    static Activity weeklyHub() throws Exception {
        Activity week = row(srcMenu(), "Weekly");
        select(week, R.id.SpinnerYearInWeekDetails, "2016/2017");
        select(week, R.id.SpinnerTermNameInWeekDetails, "1st");
        select(week, R.id.SpinnerWeekNumberInWeekDetails, "7");
        select(week, R.id.SpinnerSchoolSessionDaysInWeek, "5");
        click(week, R.id.termDetailsNext);
        return StubServer.follow();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        StubServer.await(() -> true);
    }

    static void select(Activity a, int id, String value) {
        Spinner spinner = (Spinner) a.findViewById(id);
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + value);
    }

    /** Presses a button of the dialog on screen and returns its message. */
    static String answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(which).performClick();
        StubServer.await(() -> true);
        return message;
    }

    static JsonObject prefs(Activity a, String file) {
        return JsonParser.parseString(a.getSharedPreferences(file, 0).getString("data", null)).getAsJsonObject();
    }

    @Test
    public void weekDetailsSetsThePeriodAndOpensTheWeeklyHub() throws Exception {
        Activity week = row(srcMenu(), "Weekly");
        click(week, R.id.termDetailsNext);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("All values must be set"));

        select(week, R.id.SpinnerYearInWeekDetails, "2016/2017");
        select(week, R.id.SpinnerTermNameInWeekDetails, "1st");
        select(week, R.id.SpinnerWeekNumberInWeekDetails, "7");
        select(week, R.id.SpinnerSchoolSessionDaysInWeek, "5");
        click(week, R.id.termDetailsNext);
        Activity hub = StubServer.follow();

        assertTrue(hub instanceof SRC_weekly);
        assertEquals("Week 7", ((TextView) hub.findViewById(R.id.headerWeek)).getText().toString());
        assertEquals("5 Days", ((TextView) hub.findViewById(R.id.headerDaysInSession)).getText().toString());
        JsonObject bundle = prefs(hub, "201620171st75");
        assertEquals("Ayeduase Primary", bundle.get("school_name").getAsString());
        assertEquals("7", prefs(hub, "user_info").get("week_number").getAsString());
    }
}
