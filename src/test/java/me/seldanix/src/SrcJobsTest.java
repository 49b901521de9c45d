package me.seldanix.src;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import me.seldanix.src.schoolReportCardActivities.weekly.SRC_weekly;
import me.seldanix.src.schoolReportCardActivities.weekly.SpecialAttendance;
import me.seldanix.src.utils.BackgroundSubmission;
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
        // Ion hands a Service its reply only while ActivityManager lists that service as running.
        ActivityManager.RunningServiceInfo upload = new ActivityManager.RunningServiceInfo();
        upload.service = new ComponentName(RuntimeEnvironment.getApplication(), BackgroundSubmission.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(upload));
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

    /** Runs the uploads the app started and returns the last body the server got on /api/res/<name>. */
    static JsonObject sent(String name) throws Exception {
        StubServer.runStartedServices();
        JsonArray[] got = new JsonArray[1];
        assertTrue(name, StubServer.await(() -> {
            try {
                return (got[0] = StubServer.received("/api/res/" + name)).size() > 0;
            } catch (Exception e) {
                return false;
            }
        }));
        return got[0].get(got[0].size() - 1).getAsJsonObject();
    }

    /** Title of the last notification the app posted. */
    static String notification() {
        StubServer.await(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        return all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Ticks the row of a choice dialog that starts with this text, then presses the dialog's button. */
    static void choose(String text, int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(text)) list.setItemChecked(i, true);
        }
        dialog.getButton(which).performClick();
        StubServer.await(() -> true);
    }

    static String teachers(Activity a) {
        return a.getSharedPreferences("teachers", 0).getString("data", "");
    }

    /** Opens Teacher Registration once the teacher list it asks for has come back. */
    static Activity teacherRegistration() throws Exception {
        Activity registration = row(weeklyHub(), "Teacher Registration");
        assertTrue(StubServer.await(() -> teachers(registration).contains("Kofi")));
        return registration;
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

    @Test
    public void enrolmentAttendanceAndSpecialNeedsFormsAreSentAndKeptForTheWeek() throws Exception {
        Activity enrolment = row(weeklyHub(), "Enrolment & Attendance");
        type(enrolment, R.id.inputKG1Boys, "10");
        type(enrolment, R.id.inputKG1Girls, "12");
        type(enrolment, R.id.inputKG1Streams, "1");
        type(enrolment, R.id.inputP1Boys, "20");
        type(enrolment, R.id.inputP1Girls, "18");
        click(enrolment, R.id.enrolmentActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);

        Activity attendance = StubServer.follow();
        type(attendance, R.id.inputAttendanceKG1Boys, "45");
        type(attendance, R.id.inputAttendanceKG1Girls, "60");
        type(attendance, R.id.inputAttendanceP1Boys, "100");
        type(attendance, R.id.inputAttendanceP1Girls, "90");
        click(attendance, R.id.attendanceActivityNext);
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).replaceAll("\\s+", " ").contains("P1 100 90"));
        Activity special = StubServer.follow();

        JsonObject sent = sent("url_enrolment");
        assertEquals("attendance", sent.get("general_name").getAsString());
        assertEquals("first_term", sent.get("term").getAsString());
        assertEquals("[{\"level\":\"KG1\",\"boys\":\"45\",\"girls\":\"60\"},{\"level\":\"P1\",\"boys\":\"100\",\"girls\":\"90\"}]",
                sent.get("normal_attendance").toString());
        assertEquals("1", sent.getAsJsonArray("normal_enrolment").get(0).getAsJsonObject().get("streams").getAsString());
        assertEquals("Enrolment & Attendance Data submitted for weekly", notification());

        type(special, R.id.inputKG1Boys, "2");
        type(special, R.id.inputKG1Girls, "1");
        click(special, R.id.enrolmentActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity specialAttendance = StubServer.follow();
        assertTrue(specialAttendance instanceof SpecialAttendance);
        type(specialAttendance, R.id.inputAttendanceKG1Boys, "10");
        type(specialAttendance, R.id.inputAttendanceKG1Girls, "5");
        click(specialAttendance, R.id.attendanceActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(StubServer.follow() instanceof SRC_weekly);

        sent = sent("url_special_enrolment");
        assertEquals("[{\"level\":\"KG1\",\"boys\":\"2\",\"girls\":\"1\",\"streams\":\"\"}]", sent.get("special_enrolment").toString());
        assertEquals("10", sent.getAsJsonArray("special_attendance").get(0).getAsJsonObject().get("boys").getAsString());
        JsonObject week = prefs(specialAttendance, "201620171st75");
        assertEquals(2, week.getAsJsonArray("normal_attendance").size());
        assertEquals(1, week.getAsJsonArray("special_attendance").size());
    }

    @Test
    public void aTeacherIsRegisteredAndReplacesTheTeacherList() throws Exception {
        Activity registration = teacherRegistration();
        type(registration, R.id.inputTeacherInfoFirstName, "Kwame");
        type(registration, R.id.inputTeacherInfoLastName, "Boateng");
        type(registration, R.id.inputTeacherInfoStuffNumber, "ST01009");
        type(registration, R.id.inputTeacherInfoYearsInSchool, "2");
        select(registration, R.id.inputTeacherInfoLevelTaught, "Primary");
        type(registration, R.id.inputTeacherInfoPrimaryClass, "P2");
        click(registration, R.id.teacherInfoRegistrationNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).contains("Teacher Name :Kwame Boateng"));
        assertTrue(StubServer.follow() instanceof SRC_weekly);

        assertTrue(StubServer.await(registration::isFinishing));
        assertEquals("Teacher registration was successful you may now proceed", ShadowToast.getTextOfLatestToast());
        JsonObject teacher = sent("url_teacher_registration").getAsJsonArray("Teacher").get(0).getAsJsonObject();
        assertEquals("P2", teacher.get("class_taught").getAsString());
        assertEquals("Primary", teacher.get("level_taught").getAsString());
        assertTrue(teachers(registration).contains("\"first_name\":\"Kwame\""));
    }

    @Test
    public void aTeacherIsEditedThenDeleted() throws Exception {
        Activity registration = teacherRegistration();
        click(registration, R.id.teacherInfoRegistrationMakeChanges);
        choose("Abena Osei", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Primary", ((Spinner) registration.findViewById(R.id.inputTeacherInfoLevelTaught)).getSelectedItem());
        type(registration, R.id.inputTeacherInfoYearsInSchool, "4");
        click(registration, R.id.teacherInfoRegistrationNext);
        assertTrue(StubServer.await(registration::isFinishing));
        assertEquals("Teacher Editted", ShadowToast.getTextOfLatestToast());
        JsonObject teacher = sent("url_edit_teacher").getAsJsonArray("Teacher").get(0).getAsJsonObject();
        assertEquals(1002, teacher.get("teacher_id").getAsInt());
        assertEquals("P5", teacher.get("class_taught").getAsString());
        assertTrue(teachers(registration).contains("\"years_in_the_school\":\"4\""));

        registration = row(StubServer.follow(), "Teacher Registration");
        Activity again = registration;
        assertTrue(StubServer.await(() -> teachers(again).contains("Kofi")));
        click(registration, R.id.teacherInfoRegistrationDelete);
        choose("Yaw Darko", DialogInterface.BUTTON_POSITIVE);
        assertTrue(StubServer.await(again::isFinishing));
        assertEquals("Teacher Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", sent("url_delete_teacher").get("deleted_teacher_id").getAsString());
        assertTrue(teachers(registration).contains("Abena") && !teachers(registration).contains("Darko"));
    }

    @Test
    public void teacherAttendanceThenClassManagementAreSent() throws Exception {
        Activity attendance = row(weeklyHub(), "Teacher Attendance");
        String[][] days = {{"Asante Kofi", "4", "3", "1", "0"}, {"Osei Abena", "0", "0", "5", "0"}};
        for (String[] teacher : days) {
            select(attendance, R.id.spinnerTeacherAttendanceInfoName, teacher[0]);
            select(attendance, R.id.inputTeacherInfoTeacherPresent, teacher[1]);
            select(attendance, R.id.inputTeacherInfoTeacherPuntual, teacher[2]);
            select(attendance, R.id.inputTeacherInfoTeacherAbsentPermission, teacher[3]);
            select(attendance, R.id.inputTeacherInfoTeacherAbsentNoPermission, teacher[4]);
            select(attendance, R.id.weeklyExcercisesGiven, "3");
            select(attendance, R.id.weeklyExcercisesMarked, "2");
            click(attendance, teacher == days[0] ? R.id.teacherInfoPunctualAddEntry : R.id.teacherInfoPunctualNext);
        }
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).contains("Teacher Name :Osei Abena"));
        Activity management = StubServer.follow();

        JsonArray rows = sent("url_punctuality").getAsJsonArray("teacher_punctuality");
        assertEquals(2, rows.size());
        assertEquals("1001", rows.get(0).getAsJsonObject().get("teacher_id").getAsString());
        assertEquals("5", rows.get(1).getAsJsonObject().get("teacherAbsent").getAsString());

        // Abena Osei was away all week with permission: there is nothing to rate for her.
        SpinnerAdapter names = ((Spinner) management.findViewById(R.id.spinnerClassManagementTeacher)).getAdapter();
        for (int i = 0; i < names.getCount(); i++) assertTrue(!names.getItem(i).toString().contains("Abena"));
        select(management, R.id.spinnerClassManagementTeacher, "Asante Kofi");
        select(management, R.id.spinnerChildBehaviour, "fair");
        click(management, R.id.classManagementNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(StubServer.follow() instanceof SRC_weekly);

        JsonObject sent = sent("url_class_management");
        assertEquals("class_management", sent.get("general_name").getAsString());
        assertEquals("[{\"teacher_id\":\"1001\",\"child_behaviour\":\"fair\",\"child_participation\":\"good\",\"teacher_discipline\":\"good\"}]",
                sent.get("Class_management").toString());
        JsonObject week = prefs(management, "201620171st75");
        assertEquals(2, week.getAsJsonArray("teacher_punctuality").size());
        assertEquals(1, week.getAsJsonArray("Class_management").size());
    }
}
