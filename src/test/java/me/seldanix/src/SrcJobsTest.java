/*
 * Drives the School Report Card screens under Robolectric the way a head teacher would: logging
 * in, opening menu rows, filling forms and answering dialogs. It then checks what reached
 * StubServer, what went into SharedPreferences or the local database, and which toasts and
 * notifications appeared. The static helpers call one another (srcMenu, row, chooseWeek,
 * weeklyHub, termlyHub), so every test begins with its own login. Uploads are checked only through
 * sent(), which first runs the services the app started and then waits for the post.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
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


import me.seldanix.src.emis.EmisPeriodDetails;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly;
import me.seldanix.src.schoolReportCardActivities.weekly.SRC_weekly;
import me.seldanix.src.schoolReportCardActivities.weekly.SpecialAttendance;
import me.seldanix.src.schoolReportCardActivities.weekly.TeacherClassManagement;
import me.seldanix.src.schoolReportCardActivities.weekly.WeekDetails;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School Report Card jobs, from the login of head teacher A through the report card menus. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SrcJobsTest {

    /**
     * Static fields live as long as the JVM, so the year, term, week and session days one test
     * chooses are nulled here before the next test runs; StubServer.reset is called before every
     * test as well.
     */
    @Before
    public void setUp() throws Exception {
        Constants.year = Constants.term = Constants.week = Constants.num_school_days_in_session = null;
        StubServer.reset();
    }

    /** Logs in as head teacher A and opens MainMenu's "School Report Card" row. */
    static Activity srcMenu() throws Exception {
        // setup() takes Login through create, start and resume, so its fields exist before text is
        // typed into them.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.phoneNumber, "0200000001");
        type(login, R.id.identityCode, "HT1234");
        click(login, R.id.loginButton);
        // follow() gives the screen that the login opened, and row() treats it as a menu holding
        // R.id.menuList.
        return row(StubServer.follow(), "School Report Card");
    }

    /** Clicks the menu row with this label and returns the screen it opens. */
    static Activity row(Activity menu, String label) throws Exception {
        ListView list = (ListView) menu.findViewById(R.id.menuList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter with a null convertView, so labels are
            // read even for rows the ListView has not laid out.
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.menuLabel);
            if (text.getText().toString().equals(label)) {
                // Fires the list's item click with both position and id set to i; no row view is
                // passed.
                list.performItemClick(null, i, i);
                // Returns after the first exact label match, so a later row with the same label is
                // never reached.
                return StubServer.follow();
            }
        }
        // Raised when no label matches exactly; case and spacing count.
        throw new AssertionError("no row " + label);
    }

    /**
     * Every call logs in again and picks week 7 of the first term, 2016/2017, with 5 session days.
     * After those choices the tests read that week's data from preferences file 201620171st75: the
     * year without its slash, then 1st, 7 and 5 run together.
     */
    static Activity weeklyHub() throws Exception {
        return chooseWeek(row(srcMenu(), "Weekly"));
    }

    /** Chooses week 7 (5 days in session) of the first term of 2016/2017 and returns the next screen. */
    static Activity chooseWeek(Activity week) throws Exception {
        select(week, R.id.SpinnerYearInWeekDetails, "2016/2017");
        select(week, R.id.SpinnerTermNameInWeekDetails, "1st");
        select(week, R.id.SpinnerWeekNumberInWeekDetails, "7");
        select(week, R.id.SpinnerSchoolSessionDaysInWeek, "5");
        // Next is pressed only after all four spinners are set;
        // weekDetailsSetsThePeriodAndOpensTheWeeklyHub shows that pressing it with none set only
        // raises a toast.
        click(week, R.id.termDetailsNext);
        return StubServer.follow();
    }

    /**
     * Sets the text directly; the cast throws ClassCastException if the id is not an EditText, and
     * an id missing from the screen gives a NullPointerException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The same await with an always-true condition follows every click, dialog button and list
        // choice, so each user action is followed by the same pause.
        StubServer.await(() -> true);
    }

    static void select(Activity a, int id, String value) {
        Spinner spinner = (Spinner) a.findViewById(id);
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches each item's toString exactly; the first equal item is selected.
            if (adapter.getItem(i).toString().equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
        // Raised when no spinner item equals the value, for example when a list is shorter than
        // the test expects.
        throw new AssertionError("no " + value);
    }

    /** Presses a button of the dialog on screen and returns its message. */
    static String answer(int which) {
        // getLatestAlertDialog returns the most recently created dialog, so answer must come only
        // after the action that raises it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, because pressing the button can bring up the next
        // dialog, which later calls would then see.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(which).performClick();
        StubServer.await(() -> true);
        return message;
    }

    /** Runs the uploads the app started and returns the last body the server got on /api/res/<name>. */
    static JsonObject sent(String name) throws Exception {
        // The services have to run before the wait; otherwise the uploads the app queued would
        // never be posted.
        StubServer.runStartedServices();
        // count is -1 while the lookup fails and 0 while nothing has arrived, so the wait holds
        // until at least one body is there; the name becomes the assertion message if none
        // arrives.
        assertTrue(name, StubServer.await(() -> count(name) > 0));
        JsonArray got = StubServer.received("/api/res/" + name);
        // The last body is returned, so when a path is posted more than once, as url_meeting is,
        // the latest post is the one checked.
        return got.get(got.size() - 1).getAsJsonObject();
    }

    /**
     * Gives the number of bodies received on the path.
     */
    static int count(String name) {
        try {
            return StubServer.received("/api/res/" + name).size();
        } catch (Exception e) {
            // -1 stands for a failed lookup, kept apart from an empty list of size 0.
            return -1;
        }
    }

    /** Whether the app posts a notification with this title (other notifications may come too). */
    static boolean notified(String title) {
        // Polls the shadow NotificationManager until any notification carries the title.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // String.valueOf turns the CharSequence title into a String so that equals compares text;
        // a notification with no title becomes "null" and simply does not match.
        return StubServer.await(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
    }

    /** Ticks the row of a choice dialog that starts with this text, then presses the dialog's button. */
    static void choose(String text, int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row whose text starts with the prefix is ticked, not only the first.
            // setItemChecked does not fire the list's item click listener, so the app sees the
            // choice only through the ListView's checked state when the button is pressed.
            if (list.getAdapter().getItem(i).toString().startsWith(text)) list.setItemChecked(i, true);
        }
        dialog.getButton(which).performClick();
        StubServer.await(() -> true);
    }

    /** Enrols KG1 boys and girls from the weekly hub, confirms, and returns the attendance screen that follows. */
    static Activity attendanceAfterKG1Enrolment(Activity hub, String boys, String girls) throws Exception {
        // Only the two KG1 fields are filled; every other enrolment field stays as the screen
        // built it.
        Activity enrolment = row(hub, "Enrolment & Attendance");
        type(enrolment, R.id.inputKG1Boys, boys);
        type(enrolment, R.id.inputKG1Girls, girls);
        click(enrolment, R.id.enrolmentActivityNext);
        // The positive button of the confirmation moves on, and follow() returns the attendance
        // screen that opens.
        answer(DialogInterface.BUTTON_POSITIVE);
        return StubServer.follow();
    }

    static String teachers(Activity a) {
        // Returns the raw JSON text stored under data in the teachers preferences, or an empty
        // string before anything is stored, so callers can call contains without meeting null.
        return a.getSharedPreferences("teachers", 0).getString("data", "");
    }

    /** Opens Teacher Registration once the teacher list it asks for has come back. */
    static Activity teacherRegistration() throws Exception {
        Activity registration = row(weeklyHub(), "Teacher Registration");
        // Waiting until Kofi appears in the stored list means the edit and delete choice dialogs
        // are built from the list the server sent, not from an empty one.
        assertTrue(StubServer.await(() -> teachers(registration).contains("Kofi")));
        return registration;
    }

    /** Opens the termly hub and chooses the second term of 2016/2017 there. */
    static Activity termlyHub() throws Exception {
        // Unlike the weekly flow, Next sets the period on the termly hub itself, so the method
        // returns hub and not a followed screen.
        Activity hub = row(srcMenu(), "Termly");
        select(hub, R.id.SpinnerYearInTermly, "2016/2017");
        select(hub, R.id.SpinnerTermInTermly, "2nd");
        click(hub, R.id.termlyPeriodNext);
        return hub;
    }

    /** Presses SUBMIT on the confirmation and checks that the termly hub opens again. */
    static void submitToTermlyHub() throws Exception {
        answer(DialogInterface.BUTTON_POSITIVE);
        // The confirmation's SUBMIT has to open SRC_Termly; any other screen fails the calling
        // test here.
        assertTrue(StubServer.follow() instanceof SRC_Termly);
    }

    static JsonObject prefs(Activity a, String file) {
        // If the file has no data entry, parseString receives null and throws, so callers use this
        // only on files their flow has already written.
        return JsonParser.parseString(a.getSharedPreferences(file, 0).getString("data", null)).getAsJsonObject();
    }

    /**
     * Checks the period screen and the weekly hub it opens.
     */
    @Test
    public void weekDetailsSetsThePeriodAndOpensTheWeeklyHub() throws Exception {
        Activity menu = srcMenu();
        // row() reads the menu list again on each call, so several rows can be opened one after
        // another from the same menu activity; the two screens are checked only for their type.
        assertTrue(row(menu, "Check Submissions") instanceof Check_Submissions);
        assertTrue(row(menu, "EMIS") instanceof EmisPeriodDetails);
        Activity week = row(menu, "Weekly");
        // Next with no spinner chosen must only raise a toast and stay on the screen, which is why
        // chooseWeek can still use week afterwards.
        click(week, R.id.termDetailsNext);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("All values must be set"));
        Activity hub = chooseWeek(week);

        assertTrue(hub instanceof SRC_weekly);
        assertEquals("Week 7", ((TextView) hub.findViewById(R.id.headerWeek)).getText().toString());
        assertEquals("5 Days", ((TextView) hub.findViewById(R.id.headerDaysInSession)).getText().toString());
        // The bundle named after the chosen period already holds the school's name as soon as the
        // hub opens.
        JsonObject bundle = prefs(hub, "201620171st75");
        assertEquals("Ayeduase Primary", bundle.get("school_name").getAsString());
        // user_info keeps the week number as the string "7", not as a number.
        assertEquals("7", prefs(hub, "user_info").get("week_number").getAsString());
    }

    /**
     * Sends normal then special enrolment and attendance and checks what the week's bundle keeps.
     */
    @Test
    public void enrolmentAttendanceAndSpecialNeedsFormsAreSentAndKeptForTheWeek() throws Exception {
        Activity enrolment = row(weeklyHub(), "Enrolment & Attendance");
        // Teacher attendance of the same week, sent earlier, must survive in the week's bundle.
        new CompoundSubmission(enrolment).addOffLineDataArray("201620171st75", "teacher_punctuality", new JsonArray());
        // Only KG1 and P1 are given; attendance is typed for the same two levels, and
        // normal_attendance below holds exactly those two, KG1 first.
        type(enrolment, R.id.inputKG1Boys, "10");
        type(enrolment, R.id.inputKG1Girls, "12");
        type(enrolment, R.id.inputKG1Streams, "1");
        type(enrolment, R.id.inputP1Boys, "20");
        type(enrolment, R.id.inputP1Girls, "18");
        click(enrolment, R.id.enrolmentActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);

        Activity attendance = StubServer.follow();
        // Each figure is at most enrolment times the 5 session days: 45 ≤ 10 × 5, 60 = 12 × 5, 100
        // = 20 × 5, 90 = 18 × 5. weeklyChecksStopWrongCounts shows 6 rejected against 1 × 5.
        type(attendance, R.id.inputAttendanceKG1Boys, "45");
        type(attendance, R.id.inputAttendanceKG1Girls, "60");
        type(attendance, R.id.inputAttendanceP1Boys, "100");
        type(attendance, R.id.inputAttendanceP1Girls, "90");
        click(attendance, R.id.attendanceActivityNext);
        // Whitespace is collapsed before matching because the confirmation spaces out each level
        // and its counts; "P1 100 90" is the P1 row with boys before girls.
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).replaceAll("\\s+", " ").contains("P1 100 90"));
        Activity special = StubServer.follow();

        // Enrolment and attendance go up together in one body on url_enrolment, and the term
        // chosen as 1st is sent as first_term.
        JsonObject sent = sent("url_enrolment");
        assertEquals("attendance", sent.get("general_name").getAsString());
        assertEquals("first_term", sent.get("term").getAsString());
        assertEquals("[{\"level\":\"KG1\",\"boys\":\"45\",\"girls\":\"60\"},{\"level\":\"P1\",\"boys\":\"100\",\"girls\":\"90\"}]",
                sent.get("normal_attendance").toString());
        // Streams typed only for KG1 come back as the string "1" in the first enrolment row.
        assertEquals("1", sent.getAsJsonArray("normal_enrolment").get(0).getAsJsonObject().get("streams").getAsString());
        assertTrue(notified("Enrolment & Attendance Data submitted for weekly"));

        type(special, R.id.inputKG1Boys, "2");
        type(special, R.id.inputKG1Girls, "1");
        click(special, R.id.enrolmentActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity specialAttendance = StubServer.follow();
        // It keeps the school's teachers that its list request brings back.
        assertTrue(StubServer.await(() -> new M4dDatabaseManager(specialAttendance).getAllTeacherRegistrationWithNames("101").size() == 3));
        assertTrue(specialAttendance instanceof SpecialAttendance);
        type(specialAttendance, R.id.inputAttendanceKG1Boys, "10");
        type(specialAttendance, R.id.inputAttendanceKG1Girls, "5");
        click(specialAttendance, R.id.attendanceActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The last positive answer returns to the weekly hub rather than to another form.
        assertTrue(StubServer.follow() instanceof SRC_weekly);

        sent = sent("url_special_enrolment");
        // Special enrolment sends streams as an empty string when that field was left blank.
        assertEquals("[{\"level\":\"KG1\",\"boys\":\"2\",\"girls\":\"1\",\"streams\":\"\"}]", sent.get("special_enrolment").toString());
        assertEquals("10", sent.getAsJsonArray("special_attendance").get(0).getAsJsonObject().get("boys").getAsString());
        // The bundle ends up holding normal attendance, special attendance and the
        // teacher_punctuality entry stored at the start, so each save adds to the week's bundle
        // instead of replacing it.
        JsonObject week = prefs(specialAttendance, "201620171st75");
        assertEquals(2, week.getAsJsonArray("normal_attendance").size());
        assertEquals(1, week.getAsJsonArray("special_attendance").size());
        assertTrue(week.has("teacher_punctuality"));
    }

    /**
     * Registers two teachers in one go and checks what is sent and kept.
     */
    @Test
    public void aTeacherIsRegisteredAndReplacesTheTeacherList() throws Exception {
        Activity registration = teacherRegistration();
        type(registration, R.id.inputTeacherInfoFirstName, "Esi");
        type(registration, R.id.inputTeacherInfoLastName, "Ampofo");
        // With JHS chosen, the subjects typed here are what is sent as class_subject_taught for
        // this teacher.
        select(registration, R.id.inputTeacherInfoLevelTaught, "JHS");
        type(registration, R.id.inputTeacherInfoJHSSubjectsList, "Mathematics, ICT");
        click(registration, R.id.teacherInfoRegistrationNext);
        // The positive button confirms Esi; the negative one on the dialog that follows keeps the
        // form open for a second teacher instead of submitting.
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_NEGATIVE);
        type(registration, R.id.inputTeacherInfoFirstName, "Kwame");
        type(registration, R.id.inputTeacherInfoLastName, "Boateng");
        type(registration, R.id.inputTeacherInfoStuffNumber, "ST01009");
        type(registration, R.id.inputTeacherInfoYearsInSchool, "2");
        select(registration, R.id.inputTeacherInfoLevelTaught, "KG");
        type(registration, R.id.inputTeacherInfoPrimaryClass, "KG2");
        click(registration, R.id.teacherInfoRegistrationNext);
        // Kwame is confirmed, then the positive button on the summary submits, and that summary
        // must name Kwame Boateng.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).contains("Teacher Name :Kwame Boateng"));
        assertTrue(StubServer.follow() instanceof SRC_weekly);

        // The toast is read only after the registration screen finishes, once the submission has
        // been handled.
        assertTrue(StubServer.await(registration::isFinishing));
        assertEquals("Teacher registration was successful you may now proceed", ShadowToast.getTextOfLatestToast());
        // Both teachers arrive in one post in the order they were entered: Esi with her JHS
        // subjects, then Kwame with KG2 and an empty subject string.
        JsonArray sentTeachers = sent("url_teacher_registration").getAsJsonArray("Teacher");
        assertEquals("Mathematics, ICT", sentTeachers.get(0).getAsJsonObject().get("class_subject_taught").getAsString());
        JsonObject teacher = sentTeachers.get(1).getAsJsonObject();
        assertEquals("KG2", teacher.get("class_taught").getAsString());
        assertEquals("KG", teacher.get("level_taught").getAsString());
        assertEquals("", teacher.get("class_subject_taught").getAsString());
        // The stored teacher list is replaced by one that now includes Kwame.
        assertTrue(teachers(registration).contains("\"first_name\":\"Kwame\""));
    }

    /**
     * Edits one stored teacher, then deletes another from a fresh registration screen.
     */
    @Test
    public void aTeacherIsEditedThenDeleted() throws Exception {
        Activity registration = teacherRegistration();
        click(registration, R.id.teacherInfoRegistrationMakeChanges);
        // Picking Abena Osei fills the form from her stored record, which shows in the level
        // spinner switching to Primary.
        choose("Abena Osei", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Primary", ((Spinner) registration.findViewById(R.id.inputTeacherInfoLevelTaught)).getSelectedItem());
        // With the first name cleared the edit stops at its message.
        String firstName = ((EditText) registration.findViewById(R.id.inputTeacherInfoFirstName)).getText().toString();
        type(registration, R.id.inputTeacherInfoFirstName, "");
        click(registration, R.id.teacherInfoRegistrationNext);
        assertEquals("Teacher's name cannot be empty", answer(DialogInterface.BUTTON_POSITIVE));
        type(registration, R.id.inputTeacherInfoFirstName, firstName);
        // Only the years in school change; the post still carries her teacher_id 1002 and class P5
        // from the stored record.
        type(registration, R.id.inputTeacherInfoYearsInSchool, "4");
        click(registration, R.id.teacherInfoRegistrationNext);
        assertTrue(StubServer.await(registration::isFinishing));
        assertEquals("Teacher Editted", ShadowToast.getTextOfLatestToast());
        JsonObject teacher = sent("url_edit_teacher").getAsJsonArray("Teacher").get(0).getAsJsonObject();
        assertEquals(1002, teacher.get("teacher_id").getAsInt());
        assertEquals("P5", teacher.get("class_taught").getAsString());
        assertTrue(teachers(registration).contains("\"years_in_the_school\":\"4\""));

        // The hub is followed and Teacher Registration opened again, so the delete runs on a new
        // screen.
        registration = row(StubServer.follow(), "Teacher Registration");
        // again is an effectively final copy, because registration is reassigned and so cannot be
        // captured by the lambdas below.
        Activity again = registration;
        assertTrue(StubServer.await(() -> teachers(again).contains("Kofi")));
        click(registration, R.id.teacherInfoRegistrationDelete);
        choose("Yaw Darko", DialogInterface.BUTTON_POSITIVE);
        assertTrue(StubServer.await(again::isFinishing));
        assertEquals("Teacher Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // The delete body carries the id as the string "1003", which is Yaw Darko's.
        assertEquals("1003", sent("url_delete_teacher").get("deleted_teacher_id").getAsString());
        // Abena remains in the stored list while Darko is gone.
        assertTrue(teachers(registration).contains("Abena") && !teachers(registration).contains("Darko"));
    }

    /**
     * Records two teachers' attendance, then rates class management for the teachers who were
     * present.
     */
    @Test
    public void teacherAttendanceThenClassManagementAreSent() throws Exception {
        Activity attendance = row(weeklyHub(), "Teacher Attendance");
        // Nobody away all week yet: class management lists every teacher.
        Activity before = Robolectric.buildActivity(TeacherClassManagement.class).setup().get();
        assertEquals(3, ((Spinner) before.findViewById(R.id.spinnerClassManagementTeacher)).getCount());
        // Per row: name, days present, punctual, absent with permission, absent without. Present
        // plus both kinds of absence make the 5 session days (4+1+0, 0+5+0), and punctual never
        // goes above present (3 ≤ 4, 0 ≤ 0).
        String[][] days = {{"Asante Kofi", "4", "3", "1", "0"}, {"Osei Abena", "0", "0", "5", "0"}};
        for (String[] teacher : days) {
            select(attendance, R.id.spinnerTeacherAttendanceInfoName, teacher[0]);
            select(attendance, R.id.inputTeacherInfoTeacherPresent, teacher[1]);
            select(attendance, R.id.inputTeacherInfoTeacherPuntual, teacher[2]);
            select(attendance, R.id.inputTeacherInfoTeacherAbsentPermission, teacher[3]);
            select(attendance, R.id.inputTeacherInfoTeacherAbsentNoPermission, teacher[4]);
            select(attendance, R.id.weeklyExcercisesGiven, "3");
            select(attendance, R.id.weeklyExcercisesMarked, "2");
            // The first teacher is added with Add Entry and the second with Next, which brings up
            // the confirmation; comparing the row with days[0] by identity picks the button.
            click(attendance, teacher == days[0] ? R.id.teacherInfoPunctualAddEntry : R.id.teacherInfoPunctualNext);
        }
        // A second look after CANCEL shows the same two teachers.
        answer(DialogInterface.BUTTON_NEGATIVE);
        click(attendance, R.id.teacherInfoPunctualNext);
        // The positive answer on the second confirmation submits both teachers and opens class
        // management.
        String confirmation = answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirmation.contains("Teacher Name :Asante Kofi") && confirmation.contains("Teacher Name :Osei Abena"));
        Activity management = StubServer.follow();

        // Two rows in entry order: Asante Kofi is teacher 1001, and Abena's five days away with
        // permission are sent as teacherAbsent "5".
        JsonArray rows = sent("url_punctuality").getAsJsonArray("teacher_punctuality");
        assertEquals(2, rows.size());
        assertEquals("1001", rows.get(0).getAsJsonObject().get("teacher_id").getAsString());
        assertEquals("5", rows.get(1).getAsJsonObject().get("teacherAbsent").getAsString());

        // Abena Osei was away all week with permission: there is nothing to rate for her.
        assertEquals(2, ((Spinner) management.findViewById(R.id.spinnerClassManagementTeacher)).getCount());
        select(management, R.id.spinnerClassManagementTeacher, "Asante Kofi");
        select(management, R.id.spinnerChildBehaviour, "fair");
        click(management, R.id.classManagementAddEntry);
        select(management, R.id.spinnerClassManagementTeacher, "Darko Yaw");
        select(management, R.id.spinnerChildBehaviour, "poor");
        // Next after Add Entry, with the form unchanged, sends that teacher once.
        click(management, R.id.classManagementAddEntry);
        // Next, pressed straight after Add Entry on the unchanged form, brings up the
        // confirmation, and its positive answer returns to the weekly hub.
        click(management, R.id.classManagementNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(StubServer.follow() instanceof SRC_weekly);

        JsonObject sent = sent("url_class_management");
        assertEquals("class_management", sent.get("general_name").getAsString());
        // Participation and discipline were never changed, so both go as "good", as the form
        // showed them; Darko Yaw is teacher 1003.
        assertEquals("[{\"teacher_id\":\"1001\",\"child_behaviour\":\"fair\",\"child_participation\":\"good\",\"teacher_discipline\":\"good\"},"
                + "{\"teacher_id\":\"1003\",\"child_behaviour\":\"poor\",\"child_participation\":\"good\",\"teacher_discipline\":\"good\"}]",
                sent.get("Class_management").toString());
        // The week's bundle gains both lists beside each other.
        JsonObject week = prefs(management, "201620171st75");
        assertEquals(2, week.getAsJsonArray("teacher_punctuality").size());
        assertEquals(2, week.getAsJsonArray("Class_management").size());
    }

    /**
     * Checks that choosing a new termly period starts a fresh bundle.
     */
    @Test
    public void theTermlyHubAsksForTheTermAndStartsItsBundle() throws Exception {
        Activity hub = row(srcMenu(), "Termly");
        // A bundle already submitted for an earlier term is stored first, marked submitted.
        hub.getSharedPreferences("termly_data", 0).edit().putString("data", "{\"year\":\"2015/2016\",\"term\":\"third_term\"}")
                .putString("status", "submitted").commit();
        // Next without a year and term is refused with a toast even though termly_data already
        // holds a bundle.
        click(hub, R.id.termlyPeriodNext);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("All values must be set"));

        select(hub, R.id.SpinnerYearInTermly, "2016/2017");
        select(hub, R.id.SpinnerTermInTermly, "2nd");
        click(hub, R.id.termlyPeriodNext);
        assertEquals("2nd Term", ((TextView) hub.findViewById(R.id.headerTerm)).getText().toString());
        JsonObject bundle = prefs(hub, "termly_data");
        // The term chosen as 2nd is stored as second_term, and the school code is filled in from
        // the logged-in school.
        assertEquals("second_term", bundle.get("term").getAsString());
        assertEquals("SC101", bundle.get("school_code").getAsString());
        // The submitted status of the old bundle is removed, so getString falls back to null.
        assertEquals(null, hub.getSharedPreferences("termly_data", 0).getString("status", null));
    }

    /**
     * Sends the sanitation form and checks the termly bundle.
     */
    @Test
    public void sanitationIsSentAndAddedToTheTermlyBundle() throws Exception {
        Activity sanitation = row(termlyHub(), "Sanitation");
        select(sanitation, R.id.spinnerToiletAvailabilty, "not available");
        select(sanitation, R.id.spinnerToiletFrequency, "3");
        type(sanitation, R.id.sanitationComments, "clean");
        click(sanitation, R.id.sanitationNext);
        submitToTermlyHub();

        JsonObject sent = sent("url_sanitation");
        assertEquals("2016/2017", sent.get("year").getAsString());
        assertEquals("clean", sent.get("Comments").getAsString());
        // The toilet is the first item of the sanitation list, carrying both its availability and
        // its frequency.
        JsonObject toilet = sent.getAsJsonArray("sanitation").get(0).getAsJsonObject();
        assertEquals("not available", toilet.get("availability").getAsString());
        assertEquals("3", toilet.get("frequency").getAsString());
        // The bundle keeps five sanitation items although only the toilet was set; the rest go
        // with the values the form showed.
        assertEquals(5, prefs(sanitation, "termly_data").getAsJsonArray("sanitation").size());
        assertTrue(notified("Sanitation Data submitted for termly"));
    }

    /**
     * Sends the security form and checks the termly bundle.
     */
    @Test
    public void securityIsSentAndAddedToTheTermlyBundle() throws Exception {
        Activity security = row(termlyHub(), "Security");
        select(security, R.id.spinnerLightsAvailability, "available not functional");
        click(security, R.id.termlyNext);
        submitToTermlyHub();

        JsonObject sent = sent("url_security");
        assertEquals("security", sent.get("general_name").getAsString());
        // Lights, the only item changed, is the third of the four security items sent (index 2).
        assertEquals("{\"item\":\"lights\",\"availability\":\"available not functional\"}",
                sent.getAsJsonArray("security").get(2).toString());
        assertEquals(4, prefs(security, "termly_data").getAsJsonArray("security").size());
    }

    /**
     * Records two grants one at a time and sends them together.
     */
    @Test
    public void grantsAreRecordedOneByOneAndSentTogether() throws Exception {
        Activity grant = row(termlyHub(), "Grants");
        select(grant, R.id.inputGrantName, "School Grant");
        type(grant, R.id.inputGrantAmount, "500");
        select(grant, R.id.inputGrantDateDay, "01");
        select(grant, R.id.inputGrantDateMonth, "02");
        select(grant, R.id.inputGrantDateYear, "2017");
        click(grant, R.id.grantAddEntry);
        // Add Entry records the grant and confirms with this message; its positive button leaves
        // the form ready for the next grant.
        assertEquals("Grant Details Recorded. Click to add more.", answer(DialogInterface.BUTTON_POSITIVE));
        select(grant, R.id.inputGrantName, "Capitation Grant");
        type(grant, R.id.inputGrantAmount, "300");
        ((RadioButton) grant.findViewById(R.id.grantTrancheOptionsSecond)).setChecked(true);
        click(grant, R.id.grantAddEntry);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(grant, R.id.grantNext);
        String message = answer(DialogInterface.BUTTON_POSITIVE);
        // indexOf equal to lastIndexOf means school_grant appears at most once in the summary, so
        // the recorded grant is not listed twice.
        assertEquals(message.indexOf("school_grant"), message.lastIndexOf("school_grant"));
        assertTrue(StubServer.follow() instanceof SRC_Termly);

        JsonArray grants = sent("url_grant").getAsJsonArray("grants");
        assertEquals(2, grants.size());
        // Grant names go in snake case, the date as day/month/year from the three spinners, and an
        // empty comment as the string "null".
        assertEquals("{\"tranche\":\"first_tranche\",\"grantName\":\"school_grant\",\"grantAmount\":\"500\",\"grantDate\":\"01/02/2017\",\"comment\":\"null\"}",
                grants.get(0).toString());
        assertEquals("second_tranche", grants.get(1).getAsJsonObject().get("tranche").getAsString());
        assertEquals(2, prefs(grant, "termly_data").getAsJsonArray("grants").size());
    }

    /**
     * Sends meetings twice, by draft and by Next, then sends school records.
     */
    @Test
    public void meetingsThenSchoolRecordsAreSent() throws Exception {
        Activity meetings = row(termlyHub(), "Meetings");
        select(meetings, R.id.SpinnerMeetingSPAM, "no");
        click(meetings, R.id.meetingSaveDraft);
        click(meetings, R.id.meetingNext);
        Activity records = StubServer.follow();
        // Next opens School Records and finishes the meetings screen.
        assertTrue(meetings.isFinishing());

        // Save Draft posted once, Next again: the second post holds only the current four answers.
        sent("url_meeting");
        // sent() is used only to run the uploads and wait for the first one; the count is then
        // awaited until both posts are there, and index 1 is the post made by Next.
        assertTrue(StubServer.await(() -> count("url_meeting") == 2));
        JsonArray items = StubServer.received("/api/res/url_meeting").get(1).getAsJsonObject().getAsJsonArray("meeting");
        assertEquals(4, items.size());
        // SPAM is the second of the four meeting items.
        assertEquals("{\"item\":\"spam\",\"availability\":\"no\"}", items.get(1).toString());
        assertEquals(4, prefs(meetings, "termly_data").getAsJsonArray("meetings").size());

        select(records, R.id.spinnerSBA, "no");
        type(records, R.id.termlyComments, "kept well");
        click(records, R.id.termlyNext);
        submitToTermlyHub();
        JsonObject sent = sent("url_schoolPerformance");
        assertEquals("school_performance", sent.get("general_name").getAsString());
        assertEquals("kept well", sent.get("comments").getAsString());
        // SBA is the sixth item (index 5) of the school_performance list.
        assertEquals("{\"item\":\"sba\",\"availability\":\"no\"}", sent.getAsJsonArray("school_performance").get(5).toString());
    }

    /**
     * Sends community involvement after one cancelled confirmation.
     */
    @Test
    public void communityInvolvementIsSentAndAddedToTheTermlyBundle() throws Exception {
        Activity community = row(termlyHub(), "Community Involvement");
        select(community, R.id.SpinnerSMC, "poor");
        type(community, R.id.inputCommComments, "active PTA");
        click(community, R.id.commInvolvementNext);
        // The negative answer leaves the form as it is, and pressing Next again brings the
        // confirmation back for submitToTermlyHub.
        answer(DialogInterface.BUTTON_NEGATIVE);
        click(community, R.id.commInvolvementNext);
        submitToTermlyHub();

        JsonObject sent = sent("url_comm_involvement");
        // Each rating is its own single-key object in a fixed order with SMC last; the three that
        // were not changed go as "good".
        assertEquals("[{\"parent_involvement\":\"good\"},{\"parent_notification\":\"good\"},{\"sensitise\":\"good\"},{\"SMC\":\"poor\"}]",
                sent.get("Community_relation").toString());
        assertEquals("active PTA", sent.get("comments").getAsString());
        assertEquals(4, prefs(community, "termly_data").getAsJsonArray("Community_relation").size());
        assertTrue(community.isFinishing());
    }

    /**
     * Sends the types of support and checks the termly bundle.
     */
    @Test
    public void typesOfSupportAreSent() throws Exception {
        Activity support = row(termlyHub(), "Types of Support");
        type(support, R.id.inputDonorSupportCash, "100");
        type(support, R.id.inputDonorSupportKind, "Books");
        click(support, R.id.supportTypeNext);
        submitToTermlyHub();

        JsonObject sent = sent("url_support_type");
        // Donor is the first of the five support types, with the cash and kind typed here as
        // strings.
        assertEquals("{\"supporttype\":\"Donor\",\"Cash\":\"100\",\"Kind\":\"Books\"}", sent.getAsJsonArray("types_of_support").get(0).toString());
        assertEquals(5, prefs(support, "termly_data").getAsJsonArray("types_of_support").size());
        assertTrue(notified("Types of Support Data submitted for termly"));
    }

    /**
     * Checks that a photo result from a form starts the upload dialog.
     */
    @Test
    public void aPhotoTakenOnAFormGoesToTheUploadDialogWithTheFormsCategory() throws Exception {
        Activity sanitation = row(termlyHub(), "Sanitation");
        shadowOf(sanitation).clickMenuItem(R.id.upload);
        // The upload menu item starts an ACTION_PICK chooser and waits for its result.
        assertEquals(Intent.ACTION_PICK, shadowOf(sanitation).getNextStartedActivityForResult().intent.getAction());
        // A camera shot that came back as a thumbnail only (request 1).
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(sanitation).callOnActivityResult(1, Activity.RESULT_OK, shot);

        // The result starts DialogActivity, with the form's category in SESSION_ID and a .jpg path
        // in location.
        Intent upload = shadowOf(sanitation).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("sanitation", upload.getStringExtra("SESSION_ID"));
        assertTrue(upload.getStringExtra("location").endsWith(".jpg"));
    }

    /**
     * Checks that wrong attendance figures are stopped with a message.
     */
    @Test
    public void weeklyChecksStopWrongCounts() throws Exception {
        Activity hub = weeklyHub();
        Activity attendance = attendanceAfterKG1Enrolment(hub, "1", "1");
        type(attendance, R.id.inputAttendanceKG1Boys, "6");
        click(attendance, R.id.attendanceActivityNext);
        // With 1 boy enrolled and 5 session days, 6 is over the expected attendance, and the
        // message names the level.
        assertEquals("KG1Boys actual attendance shouldn't be more than KG1Boys expected attendance", answer(DialogInterface.BUTTON_POSITIVE));

        Activity teachers = row(hub, "Teacher Attendance");
        // The toast count taken here must be unchanged at the end, so no bad case may show a
        // toast.
        int toasts = ShadowToast.shownToastCount();
        // The first case totals 2+1+1 = 4 days, short of the 5 in session; the third totals 4+1+0
        // = 5 but has 5 punctual against 4 present.
        String[][] cases = {{"2", "1", "1", "1", "should total number of days school was in session (5)"},
                {"3", "3", "0", "2", "Days absent without permission cant be more than days absent"},
                {"4", "5", "1", "0", "Days punctual can not be more than days present"}};
        for (String[] bad : cases) {
            select(teachers, R.id.inputTeacherInfoTeacherPresent, bad[0]);
            select(teachers, R.id.inputTeacherInfoTeacherPuntual, bad[1]);
            select(teachers, R.id.inputTeacherInfoTeacherAbsentPermission, bad[2]);
            select(teachers, R.id.inputTeacherInfoTeacherAbsentNoPermission, bad[3]);
            select(teachers, R.id.weeklyExcercisesGiven, "1");
            select(teachers, R.id.weeklyExcercisesMarked, "1");
            // Each bad case is tried with both Add Entry and Next, and both must end with the same
            // message.
            for (int button : new int[]{R.id.teacherInfoPunctualAddEntry, R.id.teacherInfoPunctualNext}) {
                click(teachers, button);
                assertTrue(answer(DialogInterface.BUTTON_POSITIVE).endsWith(bad[4]));
            }
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
        // No screen is started, so none of the bad cases moves past the form.
        assertEquals(null, shadowOf(teachers).getNextStartedActivity());
    }

    /**
     * Checks that Populate refills only the levels that were filled before.
     */
    @Test
    public void populateRefillsOnlyTheLevelsFilledBefore() throws Exception {
        Activity hub = weeklyHub();
        Activity attendance = attendanceAfterKG1Enrolment(hub, "10", "12");
        type(attendance, R.id.inputAttendanceKG1Boys, "40");
        type(attendance, R.id.inputAttendanceKG1Girls, "50");
        click(attendance, R.id.attendanceActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        StubServer.follow(); // special-needs enrolment, left for now

        Activity enrolment = row(hub, "Enrolment & Attendance");
        // Populate refills the enrolment form from what was stored earlier, where only KG1 was
        // filled.
        shadowOf(enrolment).clickMenuItem(R.id.populate);
        click(enrolment, R.id.enrolmentActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The stored enrolment holds a single SchoolEnrolmentData row, KG1, not an empty row for
        // each of the other levels.
        assertEquals(1, JsonParser.parseString(enrolment.getSharedPreferences("Storage", 0).getString("Enrolment", null))
                .getAsJsonObject().getAsJsonArray("SchoolEnrolmentData").size());
        attendance = StubServer.follow();
        shadowOf(attendance).clickMenuItem(R.id.populate);
        click(attendance, R.id.attendanceActivityNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        // After Populate the attendance sent holds only KG1, with the 40 and 50 typed before.
        assertEquals("[{\"level\":\"KG1\",\"boys\":\"40\",\"girls\":\"50\"}]", sent("url_enrolment").get("normal_attendance").toString());
    }

    /**
     * Checks the name rules, then the offline draft path.
     */
    @Test
    public void registrationNeedsAFirstNameAndOneLastNameAndIsKeptAsADraftOffline() throws Exception {
        Activity registration = teacherRegistration();
        type(registration, R.id.inputTeacherInfoLastName, "Boateng");
        click(registration, R.id.teacherInfoRegistrationNext);
        // With only a last name typed, the first positive button confirms, and the message of the
        // next dialog reports the empty first name.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Teacher's name cannot be empty", answer(DialogInterface.BUTTON_POSITIVE));

        type(registration, R.id.inputTeacherInfoFirstName, "Kwame");
        type(registration, R.id.inputTeacherInfoLastName, "Boateng Mensah");
        click(registration, R.id.teacherInfoRegistrationNext);
        // A last name of two words is refused; the hyphenated form used next passes.
        assertEquals("Last name can only be a single name or a hyphenated name ", answer(DialogInterface.BUTTON_POSITIVE));

        // With the default network marked inactive, the teacher is kept on the device instead of
        // being posted.
        shadowOf((ConnectivityManager) registration.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        type(registration, R.id.inputTeacherInfoLastName, "Boateng-Mensah");
        type(registration, R.id.inputTeacherInfoPrimaryClass, "P3");
        click(registration, R.id.teacherInfoRegistrationNext);
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Teacher details will be saved locally till internet detected", ShadowToast.getTextOfLatestToast());
        assertTrue(registration.isFinishing());
        // The draft is stored under teacher_registration with school 101, and the draft teacher
        // carries "101" as its general_id.
        assertEquals(101, new M4dDatabaseManager(registration).getDraftGeneralDataModelByName("teacher_registration").get(0).school_id);
        assertEquals("101", new M4dDatabaseManager(registration).getDraftTeachers().get(0).general_id);
        // Nothing was posted on the teacher registration path.
        assertEquals(0, count("url_teacher_registration"));
    }

    @Test
    public void formsWithoutAPeriodSendTheUserBack() throws Exception {
        Activity menu = srcMenu();
        // SRC_weekly built with no period set starts WeekDetails; the intent is read from the
        // application's shadow, where Robolectric records activities started by any activity.
        Robolectric.buildActivity(SRC_weekly.class).setup();
        assertEquals(WeekDetails.class.getName(), shadowOf(menu.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Activity security = row(row(menu, "Termly"), "Security");
        // Security opened with no termly period chosen shows this message, and closing it finishes
        // the form.
        assertEquals("Please Ensure you specify the year, term, week details. ", answer(DialogInterface.BUTTON_POSITIVE));
        assertTrue(security.isFinishing());
    }
}
