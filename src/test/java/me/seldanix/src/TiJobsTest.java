/*
 * Drives the Targeted Instruction screens the way a user would and checks both the screens and
 * what reaches the stub server. Each test starts from a reset server, logs in and taps menu rows;
 * the static helpers find rows by label, fill spinners and text fields from id/text pairs, answer
 * radio groups and confirm dialogs, and each step that opens a screen waits for the started
 * activity through StubServer.follow. Uploads run in started services, so tests call
 * StubServer.runStartedServices after saving and then poll the server with awaitReceived. Chart
 * tests write rows straight into the local database and read back the plotted points.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.seldanix.src.helpers.DatabaseHelper;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkAttendance;
import me.seldanix.src.models.MkPupilAggregatedData;
import me.seldanix.src.models.MkTeachingLevel;
import me.seldanix.src.targetedInstructionsActivities.AttendanceActivity;
import me.seldanix.src.targetedInstructionsActivities.ELibraryTypesActivity;
import me.seldanix.src.utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Targeted Instruction jobs, from head teacher A's login through MainMenu's "Targeted Instruction" row. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TiJobsTest {
    /**
     * Server path that both attendance tests poll; the second submission is expected as the second
     * body on this same path.
     */
    private static final String ATTENDANCE = "/api/ti/save/attendance";

    /**
     * Robolectric's application, shared by the session, database and system-service shadows that
     * the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so that received-body counts start at zero and the app's services are
     * listed as running again.
     */
    @Before
    public void reset() throws Exception {
        StubServer.reset();
    }

    /**
     * Opens the Targeted Instruction menu by logging in through the real Login screen and tapping
     * that row of the home screen it leads to.
     */
    static TargetedInstructionActivity tiMenu() throws Exception {
        return row(StubServer.login("0200000001", "HT1234"), "Targeted Instruction");
    }

    /**
     * Menu screens are either ListActivity subclasses or layouts holding a list with id menuList;
     * this picks whichever the screen uses.
     */
    static ListView menuList(Activity screen) {
        return screen instanceof ListActivity ? ((ListActivity) screen).getListView() : screen.findViewById(R.id.menuList);
    }

    /**
     * Builds each row with the adapter's getView (no recycled view) and reads its menuLabel text,
     * so the result follows the adapter's order, which is also the click position.
     */
    static List<String> labels(Activity screen) {
        ListView list = menuList(screen);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            labels.add(((TextView) row.findViewById(R.id.menuLabel)).getText().toString());
        }
        return labels;
    }

    /** Taps the row with this label on a menu screen and returns the screen it opens. */
    static <T extends Activity> T row(Activity screen, String label) throws Exception {
        ListView list = menuList(screen);
        int i = labels(screen).indexOf(label);
        assertTrue("no row " + label, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return StubServer.follow();
    }

    /**
     * Takes pairs of spinner id and item text, walking the items until one's toString matches; the
     * text must be one of the spinner's items.
     */
    static void pick(Activity a, Object... idText) {
        for (int k = 0; k < idText.length; k += 2) {
            Spinner s = a.findViewById((Integer) idText[k]);
            int i = 0;
            while (!s.getItemAtPosition(i).toString().equals(idText[k + 1])) i++;
            s.setSelection(i);
        }
    }

    /**
     * Takes pairs of EditText id and text, setting each field in argument order.
     */
    static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /** Checks the first answer of each radio group and moves on with the section's Next button. */
    static <T extends Activity> T answerAll(Activity section, int... groups) throws Exception {
        // Checks the first child of every listed group, which the class-observation assertions
        // read back as answers such as "Yes" and "All".
        for (int g : groups) {
            RadioGroup group = section.findViewById(g);
            group.check(group.getChildAt(0).getId());
        }
        section.findViewById(R.id.next).performClick();
        return StubServer.follow();
    }

    /**
     * Asserts the latest alert dialog's title before pressing the button, then idles the main
     * looper so the click's handler and anything it posts run before the test goes on.
     */
    static void dialog(String title, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(d).getTitle().toString());
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until the server holds at least n bodies for the path and returns the n-th, counting
     * from 1; the lambda wraps the checked exception because BooleanSupplier cannot throw one.
     */
    static JsonObject awaitReceived(String path, int n) throws Exception {
        assertTrue(path, StubServer.await(() -> {
            try {
                return StubServer.received(path).size() >= n;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
        return StubServer.received(path).get(n - 1).getAsJsonObject();
    }

    /**
     * Reads a posted notification from the shadow NotificationManager; the result is null while
     * none with that id is showing.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Null-safe wrapper so await conditions can compare the title before the notification exists.
     */
    private String notificationTitle(int id) {
        return notification(id) == null ? null : notification(id).extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * Marks every network the ConnectivityManager reports as disconnected, which the offline tests
     * use to make the app keep data locally or show its no-network text.
     */
    private void offline() {
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /**
     * Seven rows for this head teacher, six library types, and the logout menu item returning to
     * Login with the session cleared.
     */
    @Test
    public void menuListsTheJobsOfAnEnhancedManagementSchool() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        assertEquals(List.of("Pupil Aggregated Data", "Class Observation", "Attendance", "Analytics", "Help Desk",
                "E-Library", "Pending Polls"), labels(menu));
        assertEquals(6, labels(row(menu, "E-Library")).size());
        shadowOf(menu).clickMenuItem(R.id.logout);
        assertEquals(Login.class, StubServer.follow().getClass());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    /**
     * Rewrites the stored user with another circuit_status and builds both screens directly, so
     * they read the altered preferences rather than the ones saved at login.
     */
    @Test
    public void otherCircuitStatusHidesHelpDeskAndManagementManuals() throws Exception {
        StubServer.login("0200000001", "HT1234");
        SessionManager session = new SessionManager(app);
        JsonObject user = session.fetchPreferenceUserDetails(app);
        user.addProperty("circuit_status", "stars_only");
        session.saveUserInfoInSharedPreference(app, user);
        assertFalse(labels(Robolectric.buildActivity(TargetedInstructionActivity.class).setup().get()).contains("Help Desk"));
        // Five types here against six in the full menu, so the circuit status also trims the
        // E-Library list.
        assertEquals(List.of("TI Manuals", "Pupil Leveling Tool Explanation", "STARS Monitoring Tools",
                "STARS TI Implementation Guide", "FAQs"),
                labels(Robolectric.buildActivity(ELibraryTypesActivity.class).setup().get()));
    }

    /**
     * Fills the header of the Pupil Aggregated Data form for Term 1, 2016/2017, P4 and presses
     * Save; the caller follows the next screen or checks the error it raised.
     */
    private Activity pupilCounts(String inClass, String assessed) throws Exception {
        Activity pupils = row(tiMenu(), "Pupil Aggregated Data");
        pick(pupils, R.id.pupilAggregatedTerm, "Term 1", R.id.pupilAggregatedYear, "2016/2017", R.id.pupilAggregatedGrade, "P4");
        type(pupils, R.id.editTextStudentGrade, inClass, R.id.editTextStudentAssessed, assessed);
        pupils.findViewById(R.id.saveNext).performClick();
        return pupils;
    }

    /** Fills the English form for 25 pupils assessed, with this many at level 3 (5 adds up), and saves. */
    private void english(Activity assessments, String levelThree) throws Exception {
        // With levelThree "5": 4+6+5+5+5 = 25 pupils by reading stage and 10+10+5 = 25 by level,
        // both matching the 25 assessed.
        Activity english = row(assessments, "English Assessment");
        type(english, R.id.editTextStudentBeginner, "4", R.id.editTextStudentLetter, "6", R.id.editTextStudentWord, "5",
                R.id.editTextStudentParagraph, "5", R.id.editTextStudentSentence, "5",
                R.id.editTextStudentLevelOne, "10", R.id.editTextStudentLevelTwo, "10", R.id.editTextStudentLevelThree, levelThree);
        english.findViewById(R.id.saveNext).performClick();
    }

    /**
     * 30 pupils in class and 25 assessed; the Math form below also adds up, 5×5 = 25 by stage and
     * 10+10+5 = 25 by level.
     */
    @Test
    public void pupilAggregatedDataIsUploadedOnceBothAssessmentsAreIn() throws Exception {
        pupilCounts("30", "25");
        Activity list = StubServer.follow();
        Activity math = row(list, "Math Assessment");
        type(math, R.id.editTextStudentBeginner, "5", R.id.editTextStudentDigitOne, "5", R.id.editTextStudentDigitTwo, "5",
                R.id.editTextStudentAddition, "5", R.id.editTextStudentSubtraction, "5",
                R.id.editTextStudentLevelOne, "10", R.id.editTextStudentLevelTwo, "10", R.id.editTextStudentLevelThree, "5");
        math.findViewById(R.id.saveNext).performClick();
        // After the Math form is confirmed, nothing is uploaded yet; the toast asks for the
        // English form.
        dialog("Confirmation of Inputs", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please complete the English Assessment Form and Submit", ShadowToast.getTextOfLatestToast());

        english(list, "5");
        dialog("Confirmation of Inputs", DialogInterface.BUTTON_POSITIVE);
        assertEquals(TargetedInstructionActivity.class, StubServer.follow().getClass());
        // Saving both forms returns to the menu and starts the upload service, which runs only
        // when the test calls this.
        StubServer.runStartedServices();

        // The body bundles both assessments with the counts and the logged-in user's ids, and
        // carries the local row id 1.
        JsonObject sent = awaitReceived("/api/ti/save/pupil/aggregated", 1);
        assertEquals("P4", sent.get("grade").getAsString());
        assertEquals("25", sent.get("no_student_assessed").getAsString());
        assertEquals("11", sent.get("data_collector_id").getAsString());
        assertEquals("101", sent.get("school_id").getAsString());
        assertEquals("6", sent.getAsJsonObject("mk_english_assessment").get("english_letter_text").getAsString());
        assertEquals("5", sent.getAsJsonObject("mk_math_assessment").get("math_level_three_text").getAsString());
        assertEquals(1, sent.get("id").getAsInt());
        // The notification comes after the server replies, so it is awaited rather than checked at
        // once.
        assertTrue(StubServer.await(() -> notification(468) != null));
        assertEquals("Pupil Aggregated Data submitted for the term", notificationTitle(468));
    }

    /**
     * Three failures in turn: more assessed than in class, a grade left at "-", and English levels
     * that do not add up.
     */
    @Test
    public void pupilCountsMustAddUp() throws Exception {
        // 25 assessed against 20 in class raises the error dialog.
        Activity pupils = pupilCounts("20", "25");
        dialog("Sorry!!! Incorrect Data", DialogInterface.BUTTON_POSITIVE);
        pick(pupils, R.id.pupilAggregatedGrade, "-");
        pupils.findViewById(R.id.saveNext).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" All values must be set"));

        // P5 with 30 in class passes; the English form then fails because levels give 10+10+4 = 24
        // against 25 assessed.
        pick(pupils, R.id.pupilAggregatedGrade, "P5");
        type(pupils, R.id.editTextStudentGrade, "30");
        pupils.findViewById(R.id.saveNext).performClick();
        english(StubServer.follow(), "4");
        dialog("Sorry!!! Incorrect Data", DialogInterface.BUTTON_POSITIVE);
        // None of the rejected forms reach the server.
        assertEquals(0, StubServer.received("/api/ti/save/pupil/aggregated").size());
    }

    /**
     * Walks the header, Classroom Learning, Teaching Levels and Lesson Approach screens to the
     * summary and checks the uploaded body.
     */
    @Test
    public void classObservationEndingWithLessonApproachGoesToSummaryAndIsUploaded() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        // Teacher details arrive asynchronously after login and must be stored before the teacher
        // name can be picked below.
        assertTrue(StubServer.await(() -> new SessionManager(app).fetchPreferenceTeacherDetails(app) != null));
        Activity header = row(menu, "Class Observation");
        pick(header, R.id.teacherName, "Asante Kofi", R.id.pupilLevel, "Level 1", R.id.subject, "English",
                R.id.inputDateDay, "05", R.id.inputDateMonth, "03", R.id.inputDateYear, "2017");
        type(header, R.id.enrolledP4, "10", R.id.enrolledP5, "12", R.id.enrolledP6, "8",
                R.id.absentP4, "1", R.id.absentP5, "0", R.id.absentP6, "2", R.id.duration, "40", R.id.attendance_summary, "Good");
        // The enrolled total is filled in by the form: 10+12+8 = 30.
        assertEquals("30", ((EditText) header.findViewById(R.id.enrolledTotal)).getText().toString());
        header.findViewById(R.id.saveNext).performClick();

        Activity learning = row(StubServer.follow(), "Classroom Learning");
        // Pressing Next with nothing answered keeps the user on the screen with a toast.
        learning.findViewById(R.id.next).performClick();
        assertEquals("Please answer all questions.", ShadowToast.getTextOfLatestToast());
        Activity levels = answerAll(learning, R.id.questionOneReading, R.id.questionOneSaying, R.id.questionOneDoing,
                R.id.questionOneWriting, R.id.questionOneSpeaking, R.id.questionTwo, R.id.questionThree);
        Activity approach = answerAll(levels, R.id.questionOne, R.id.questionTwo, R.id.questionThree);
        // Each Next opens the next section; after Lesson Approach the summary screen follows.
        Activity summary = answerAll(approach, R.id.questionOne, R.id.questionTwo, R.id.questionThree);
        type(summary, R.id.areas_of_strength, "Grouping", R.id.areas_of_improvement, "Pace");
        summary.findViewById(R.id.saveNext).performClick();
        assertEquals(TargetedInstructionActivity.class, StubServer.follow().getClass());
        StubServer.runStartedServices();

        JsonObject sent = awaitReceived("/api/ti/save/class/observation", 1);
        assertEquals("Asante Kofi", sent.get("class_ob_teacher_name").getAsString());
        // Absent total 1+0+2 = 3, summed the same way as the enrolled total.
        assertEquals("3", sent.get("class_ob_absent_p_total").getAsString());
        assertEquals("Grouping", sent.get("areas_summary").getAsString());
        assertEquals("Yes", sent.getAsJsonObject("mk_teaching_levels").get("question_one_answer").getAsString());
        assertEquals("All", sent.getAsJsonObject("mk_classroom_learning").get("question_one_reading_answer").getAsString());
        // Three teaching-level rows are stored locally, matching the three questions answered on
        // that screen.
        assertEquals(3, new DatabaseHelper(app).getDao(MkTeachingLevel.class).countOf());
    }

    /**
     * Fills and confirms one weekly attendance record for Level 1, Week 3, English, then runs the
     * upload service the save starts.
     */
    private Activity attendance(Activity menu) throws Exception {
        Activity form = row(menu, "Attendance");
        pick(form, R.id.pupilAggregatedTerm, "First Term", R.id.pupilAggregatedYear, "2016/2017", R.id.pupilLevel, "Level 1",
                R.id.pupilWeekly, "Week 3", R.id.subject, "English");
        type(form, R.id.editTextNoLevel, "40", R.id.editTextPupilAvg, "35", R.id.editTextTeacherAvg, "2");
        form.findViewById(R.id.saveNext).performClick();
        dialog("Confirmation of Inputs", DialogInterface.BUTTON_POSITIVE);
        StubServer.runStartedServices();
        return form;
    }

    /**
     * The first submission is stored by the server; the same term, week, level and subject sent
     * again is answered with a duplicate toast.
     */
    @Test
    public void weeklyAttendanceIsUploadedAndARepeatIsRejected() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        attendance(menu);
        JsonObject sent = awaitReceived(ATTENDANCE, 1);
        assertEquals("Week 3", sent.get("attendance_academic_week").getAsString());
        assertEquals("35", sent.get("attendance_no_pupil_avg").getAsString());
        // The body already carries is_sent 1.
        assertEquals(1, sent.get("is_sent").getAsInt());
        assertTrue(StubServer.await(() -> "Attendance Data submitted for the week".equals(notificationTitle(468))));

        attendance(menu);
        awaitReceived(ATTENDANCE, 2);
        assertTrue(StubServer.await(() -> "Duplicate submission detected".equals(ShadowToast.getTextOfLatestToast())));
        // Reopening the form after a submission shows the is_sent layout.
        Activity again = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.is_sent_layout).getVisibility());
    }

    /**
     * With every network disconnected, the record stays on the device and reappears in the form.
     */
    @Test
    public void offlineAttendanceIsKeptAsADraft() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        offline();
        attendance(menu);
        // No body reaches the server while offline.
        assertEquals(0, StubServer.received(ATTENDANCE).size());
        Activity again = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.is_sent_layout).getVisibility());
        // The saved pupil average is loaded back into the field.
        assertEquals("35", ((EditText) again.findViewById(R.id.editTextPupilAvg)).getText().toString());
    }

    /**
     * Writes an attendance row straight into the local database, bypassing the form and the
     * server.
     */
    private void attendanceRow(String level, String week, String pupils, String average) {
        MkAttendance row = new MkAttendance();
        row.setAttendanceAcademicTerm("First Term");
        row.setAttendanceAcademicYear("2016/2017");
        row.setAttendanceAcademicSubject("English");
        row.setAttendanceAcademicLevel(level);
        row.setAttendanceAcademicWeek(week);
        row.setAttendanceNoPupilLevel(pupils);
        row.setAttendanceNoPupilAvg(average);
        new M4dDatabaseManager(app).saveMkAttendanceData(row);
    }

    /**
     * Renders chart entries as space-separated x:y pairs with both values cut to ints, e.g. "0:75
     * 1:50".
     */
    private static String points(List<? extends Entry> entries) {
        StringBuilder out = new StringBuilder();
        for (Entry e : entries) out.append(' ').append((int) e.getX()).append(':').append((int) e.getY());
        return out.toString().trim();
    }

    /**
     * Each line's x is the week number minus one and y is the average as a percent of pupils at
     * the level: Week 1 gives 30/40 = 75 at x 0, Week 2 20/40 = 50 at x 1, Week 8 40/40 = 100 at x
     * 7, and Level 2's Week 3 gives 9/12 = 75 at x 2.
     */
    @Test
    public void attendanceChartPlotsEachLevelAtItsWeek() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        attendanceRow("Level 1", "Week 1", "40", "30");
        attendanceRow("Level 1", "Week 2", "40", "20");
        attendanceRow("Level 1", "Week 8", "40", "40");
        attendanceRow("Level 2", "Week 3", "12", "9");
        Activity filter = row(menu, "Analytics");
        pick(filter, R.id.filter_data, "Attendance Data", R.id.term, "First Term", R.id.year, "2016/2017", R.id.subject, "English");
        filter.findViewById(R.id.saveNext).performClick();
        LineChart chart = StubServer.follow().findViewById(R.id.chart);
        // The chart fills asynchronously, so the test waits until it has data.
        assertTrue(StubServer.await(() -> chart.getData() != null));
        List<ILineDataSet> levels = chart.getData().getDataSets();
        assertEquals("0:75 1:50 7:100", points(((LineDataSet) levels.get(0)).getEntries()));
        assertEquals("2:75", points(((LineDataSet) levels.get(1)).getEntries()));
        // The axis labels x 7 as "Week 8" and leaves x 8, past the last week, blank.
        assertEquals("Week 8", chart.getXAxis().getValueFormatter().getFormattedValue(7, chart.getXAxis()));
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(8, chart.getXAxis()));
        assertEquals("First Term Weekly Attendance for English", chart.getDescription().getText());
    }

    /**
     * Writes a pupil aggregated row for 2016/2017 with fixed word 1, sentence 1 and paragraph 0
     * counts; only grade, beginner and letter vary.
     */
    private void pupilRow(String grade, String beginner, String letter) {
        MkPupilAggregatedData row = new MkPupilAggregatedData();
        row.setAcademicYear("2016/2017");
        row.setGrade(grade);
        row.setEnglishBeginnerText(beginner);
        row.setEnglishLetterText(letter);
        row.setEnglishWordText("1");
        row.setEnglishSentenceText("1");
        row.setEnglishParagraphText("0");
        new M4dDatabaseManager(app).saveMkPupilAggregatedData(row);
    }

    /**
     * Applies the Pupil Aggregated Data filter and waits for the loading indicator to go, which
     * happens whether or not data was found.
     */
    private BarChart pupilChart(Activity filter, String assessment, String year) throws Exception {
        pick(filter, R.id.filter_data, "Pupil Aggregated Data", R.id.assessment, assessment, R.id.pupilAggregatedYear, year);
        filter.findViewById(R.id.saveNext).performClick();
        Activity screen = StubServer.follow();
        assertTrue(StubServer.await(() -> screen.findViewById(R.id.loading_indicator).getVisibility() == View.GONE));
        return screen.findViewById(R.id.chart);
    }

    /**
     * The two P4 rows are summed per reading stage into one stacked bar: beginner 3+1 = 4, letter
     * 5+0 = 5, word 1+1 = 2, sentence 1+1 = 2, paragraph 0.
     */
    @Test
    public void pupilChartStacksEachGradeAndSaysWhenThereIsNothing() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        pupilRow("P4", "3", "5");
        pupilRow("P4", "1", "0");
        pupilRow("P5", "2", "2");
        Activity filter = row(menu, "Analytics");
        BarChart chart = pupilChart(filter, "English Assessment", "2016/2017");
        List<BarEntry> grades = chart.getData().getDataSets().get(0).getEntries();
        assertEquals("[4.0, 5.0, 2.0, 2.0, 0.0]", Arrays.toString(grades.get(0).getYVals()));
        // P5 is the second bar at x 1.
        assertEquals("P5", chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));

        // The chart's context is its screen; the P4 menu item opens a chart for that grade alone.
        shadowOf((Activity) chart.getContext()).clickMenuItem(R.id.grade_p4);
        BarChart p4 = StubServer.follow().findViewById(R.id.chart);
        assertTrue(StubServer.await(() -> p4.getData() != null));
        // The single-grade chart plots the same sums one per x, with paragraph 0 at x 3 before
        // sentence 2 at x 4, unlike the stacked bar's order.
        assertEquals("0:4 1:5 2:2 3:0 4:2", points(p4.getData().getDataSets().get(0).getEntries()));

        // A filter with no matching rows leaves the chart with this no-data text.
        assertEquals("No analytics available for your filtering.", pupilChart(filter, "Math Assessment", "2015/2016").getNoDataText());
    }

    /**
     * The issues page's id parameter is the URL-encoded Base64 of the user's stored details joined
     * with " @@@ "; the test decodes it back and compares.
     */
    @Test
    public void helpDeskOpensTheRequesterPagesForThisHeadTeacher() throws Exception {
        Activity desk = row(tiMenu(), "Help Desk");
        WebView page = desk.findViewById(R.id.webview);
        String issues = shadowOf(page).getLastLoadedUrl();
        String prefix = "https://helpdesk.example/requester/issues/?id=";
        assertTrue(issues.startsWith(prefix));
        assertEquals("Ama Mensah @@@ 0000001 @@@ Head Teacher @@@ 11 @@@ ama.mensah@mail.example @@@ 101 @@@ SC101 @@@ "
                        + "Ayeduase Primary @@@ 5 @@@ 3 @@@ 2 @@@ 0.0 @@@ 0.0",
                new String(Base64.decode(URLDecoder.decode(issues.substring(prefix.length()), "UTF-8"), Base64.DEFAULT)));
        shadowOf(desk).clickMenuItem(R.id.action_report_issue);
        // Report Issue loads the same URL with the issues path swapped for the report path.
        assertEquals(issues.replace("issues/", "report/issue/"), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Lists library documents for the chosen type from the server and opens one in a WebView
     * viewer page.
     */
    @Test
    public void eLibraryListsTheChosenTypeAndShowsADocumentInTheViewer() throws Exception {
        Activity types = row(tiMenu(), "E-Library");
        Activity library = row(types, "TI Manuals");
        assertEquals("TI Manuals", library.getTitle().toString());
        ListView list = library.findViewById(R.id.list);
        assertTrue(StubServer.await(() -> list.getAdapter().getCount() == 1));
        // The request body names the type that was tapped.
        assertEquals("TI Manuals", StubServer.received("/requester/e-library").get(0).getAsJsonObject().get("library_type").getAsString());
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("TI Teachers Manual", ((TextView) item.findViewById(R.id.document_name)).getText().toString());
        list.performItemClick(item, 0, 0);
        WebView viewer = (WebView) ((ViewGroup) StubServer.follow().findViewById(android.R.id.content)).getChildAt(0);
        // The document link is percent-encoded twice inside the viewer link, so ':' appears as
        // %253A.
        assertTrue(shadowOf(viewer).getLastLoadData().data.contains("https://docs.google.com/viewer?url="
                + "http%253A%252F%252Fapp.example%252Felibrary%252Fti_teachers_manual.pdf&embedded=true"));

        // Offline, opening another type shows the no-network text instead of a list.
        offline();
        Activity noNetwork = row(types, "FAQs");
        assertEquals("No internet connection. Try again", ((TextView) noNetwork.findViewById(R.id.empty_view_text)).getText().toString());
    }

    /**
     * Sends a poll to the app as a push broadcast in the notification_data extra, then waits for
     * the service it starts to post the poll notification with one action per answer.
     */
    private void push(String pollId, String... answers) throws Exception {
        JsonObject poll = new JsonObject();
        poll.addProperty("poll_id", pollId);
        poll.addProperty("poll_title", "Staff poll");
        poll.addProperty("question_type", "single");
        poll.addProperty("question", "Question " + pollId);
        poll.add("answers", new Gson().toJsonTree(answers));
        poll.addProperty("timestamp", "2017-03-05 10:00:00");
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("notification_data", poll.toString()), null);
        // Idling delivers the ordered broadcast; the receiver starts the service, which
        // runStartedServices then runs.
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.runStartedServices();
        // GcmIntentService's sample work sleeps 5 x 5 s; interrupting its thread ends each sleep at once.
        assertTrue(StubServer.await(() -> {
            Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().equals("IntentService[GcmIntentService]")).forEach(Thread::interrupt);
            return notification(234) != null
                    && ("Question " + pollId).equals(notification(234).extras.getString(Notification.EXTRA_TEXT));
        }));
        assertEquals(answers.length, notification(234).actions.length);
    }

    /**
     * Two pushed polls are listed; answering the first uploads the answer, clears the notification
     * and leaves one stored poll.
     */
    @Test
    public void pollsArriveByPushAndAreAnsweredFromTheList() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        push("7", "Yes", "No", "Not sure");
        push("8", "Morning", "Afternoon");
        Activity polls = row(menu, "Pending Polls");
        ListView list = polls.findViewById(R.id.list);
        assertTrue(StubServer.await(() -> list.getAdapter().getCount() == 2));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Question 7", ((TextView) first.findViewById(R.id.question)).getText().toString());
        // Tapping the third answer ("Not sure") removes poll 7 from the list.
        first.findViewById(R.id.answer_three).performClick();
        // Passing the old row as convertView checks that a recycled row is rebound: poll 8 has
        // only two answers, so the third button must be hidden.
        View reused = list.getAdapter().getView(0, first, list);
        assertEquals("Question 8", ((TextView) reused.findViewById(R.id.question)).getText().toString());
        assertEquals(View.GONE, reused.findViewById(R.id.answer_three).getVisibility());

        // The answer upload runs in a started service.
        StubServer.runStartedServices();
        JsonObject answer = awaitReceived("/api/ti/save/answer", 1);
        assertEquals("7", answer.get("poll_question_id").getAsString());
        assertEquals("Not sure", answer.get("poll_answer").getAsString());
        // Head teacher and school names are added from the logged-in user's details.
        assertEquals("Ama Mensah", answer.get("head_teacher_name").getAsString());
        assertEquals("Ayeduase Primary", answer.get("school_name").getAsString());
        assertTrue(StubServer.await(() -> notification(234) == null));
        // The row goes once the server has answered.
        assertTrue(StubServer.await(() -> M4dDatabaseManager.getPollsData(app).size() == 1));
    }
}
