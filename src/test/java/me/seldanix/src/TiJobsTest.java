package me.seldanix.src;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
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
import java.util.List;

import me.seldanix.src.helpers.DatabaseHelper;
import me.seldanix.src.models.MkTeachingLevel;
import me.seldanix.src.targetedInstructionsActivities.AnalyticsAttendanceActivity;
import me.seldanix.src.targetedInstructionsActivities.AttendanceActivity;
import me.seldanix.src.targetedInstructionsActivities.ELibraryTypesActivity;
import me.seldanix.src.targetedInstructionsActivities.PollsActivity;
import me.seldanix.src.targetedInstructionsActivities.SendPollsAnswerService;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Targeted Instruction jobs, from head teacher A's login through MainMenu's "Targeted Instruction" row. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TiJobsTest {
    private static final String ATTENDANCE = "/api/ti/save/attendance";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        StubServer.reset();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // Ion answers a service's request only while the service is among the running ones.
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> service : new Class<?>[]{BackgroundSubmission.class, SendPollsAnswerService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    static TargetedInstructionActivity tiMenu() throws Exception {
        return row(StubServer.login("0200000001", "HT1234"), "Targeted Instruction");
    }

    static List<String> labels(Activity screen) {
        ListView list = screen instanceof ListActivity ? ((ListActivity) screen).getListView()
                : (ListView) screen.findViewById(R.id.menuList);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            labels.add(((TextView) row.findViewById(R.id.menuLabel)).getText().toString());
        }
        return labels;
    }

    static <T extends Activity> T row(Activity screen, String label) throws Exception {
        ListView list = screen instanceof ListActivity ? ((ListActivity) screen).getListView()
                : (ListView) screen.findViewById(R.id.menuList);
        int i = labels(screen).indexOf(label);
        assertTrue("no row " + label, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return StubServer.follow();
    }

    static void pick(Activity a, Object... idText) {
        for (int k = 0; k < idText.length; k += 2) {
            Spinner s = a.findViewById((Integer) idText[k]);
            int i = 0;
            while (!s.getItemAtPosition(i).toString().equals(idText[k + 1])) i++;
            s.setSelection(i);
        }
    }

    static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /** Checks the first answer of each radio group and moves on with the section's Next button. */
    static <T extends Activity> T answerAll(Activity section, int... groups) throws Exception {
        for (int g : groups) {
            RadioGroup group = section.findViewById(g);
            group.check(group.getChildAt(0).getId());
        }
        section.findViewById(R.id.next).performClick();
        return StubServer.follow();
    }

    static void dialog(String title, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(d).getTitle().toString());
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private String notificationTitle(int id) {
        Notification n = notification(id);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    private void offline() {
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    @Test
    public void menuListsTheJobsOfAnEnhancedManagementSchool() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        assertEquals(List.of("Pupil Aggregated Data", "Class Observation", "Attendance", "Analytics", "Help Desk",
                "E-Library", "Pending Polls"), labels(menu));
        assertEquals(6, labels(row(menu, "E-Library")).size());
    }

    @Test
    public void otherCircuitStatusHidesHelpDeskAndManagementManuals() throws Exception {
        StubServer.login("0200000001", "HT1234");
        SessionManager session = new SessionManager(app);
        JsonObject user = session.fetchPreferenceUserDetails(app);
        user.addProperty("circuit_status", "stars_only");
        session.saveUserInfoInSharedPreference(app, user);
        assertTrue(!labels(Robolectric.buildActivity(TargetedInstructionActivity.class).setup().get()).contains("Help Desk"));
        assertEquals(List.of("TI Manuals", "Pupil Leveling Tool Explanation", "STARS Monitoring Tools",
                "STARS TI Implementation Guide", "FAQs"),
                labels(Robolectric.buildActivity(ELibraryTypesActivity.class).setup().get()));
    }

    private Activity pupilCounts(String inClass, String assessed) throws Exception {
        Activity pupils = row(tiMenu(), "Pupil Aggregated Data");
        pick(pupils, R.id.pupilAggregatedTerm, "Term 1", R.id.pupilAggregatedYear, "2016/2017", R.id.pupilAggregatedGrade, "P4");
        type(pupils, R.id.editTextStudentGrade, inClass, R.id.editTextStudentAssessed, assessed);
        pupils.findViewById(R.id.saveNext).performClick();
        return pupils;
    }

    @Test
    public void pupilAggregatedDataIsUploadedOnceBothAssessmentsAreIn() throws Exception {
        pupilCounts("30", "25");
        Activity list = StubServer.follow();
        Activity math = row(list, "Math Assessment");
        type(math, R.id.editTextStudentBeginner, "5", R.id.editTextStudentDigitOne, "5", R.id.editTextStudentDigitTwo, "5",
                R.id.editTextStudentAddition, "5", R.id.editTextStudentSubtraction, "5",
                R.id.editTextStudentLevelOne, "10", R.id.editTextStudentLevelTwo, "10", R.id.editTextStudentLevelThree, "5");
        math.findViewById(R.id.saveNext).performClick();
        dialog("Confirmation of Inputs", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please complete the English Assessment Form and Submit", ShadowToast.getTextOfLatestToast());

        Activity english = row(list, "English Assessment");
        type(english, R.id.editTextStudentBeginner, "4", R.id.editTextStudentLetter, "6", R.id.editTextStudentWord, "5",
                R.id.editTextStudentParagraph, "5", R.id.editTextStudentSentence, "5",
                R.id.editTextStudentLevelOne, "10", R.id.editTextStudentLevelTwo, "10", R.id.editTextStudentLevelThree, "5");
        english.findViewById(R.id.saveNext).performClick();
        dialog("Confirmation of Inputs", DialogInterface.BUTTON_POSITIVE);
        assertEquals(TargetedInstructionActivity.class, StubServer.follow().getClass());
        StubServer.runStartedServices();

        JsonObject sent = awaitReceived("/api/ti/save/pupil/aggregated", 1);
        assertEquals("P4", sent.get("grade").getAsString());
        assertEquals("25", sent.get("no_student_assessed").getAsString());
        assertEquals("11", sent.get("data_collector_id").getAsString());
        assertEquals("101", sent.get("school_id").getAsString());
        assertEquals("6", sent.getAsJsonObject("mk_english_assessment").get("english_letter_text").getAsString());
        assertEquals("5", sent.getAsJsonObject("mk_math_assessment").get("math_level_three_text").getAsString());
        assertEquals(1, sent.get("id").getAsInt());
        assertTrue(StubServer.await(() -> notification(468) != null));
        assertEquals("Pupil Aggregated Data submitted for the term", notificationTitle(468));
    }

    @Test
    public void pupilCountsMustAddUp() throws Exception {
        Activity pupils = pupilCounts("20", "25");
        dialog("Sorry!!! Incorrect Data", DialogInterface.BUTTON_POSITIVE);
        pick(pupils, R.id.pupilAggregatedGrade, "-");
        pupils.findViewById(R.id.saveNext).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" All values must be set"));

        pick(pupils, R.id.pupilAggregatedGrade, "P5");
        type(pupils, R.id.editTextStudentGrade, "30");
        pupils.findViewById(R.id.saveNext).performClick();
        Activity english = row(StubServer.follow(), "English Assessment");
        type(english, R.id.editTextStudentBeginner, "4", R.id.editTextStudentLetter, "6", R.id.editTextStudentWord, "5",
                R.id.editTextStudentParagraph, "5", R.id.editTextStudentSentence, "5",
                R.id.editTextStudentLevelOne, "10", R.id.editTextStudentLevelTwo, "10", R.id.editTextStudentLevelThree, "4");
        english.findViewById(R.id.saveNext).performClick();
        dialog("Sorry!!! Incorrect Data", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, StubServer.received("/api/ti/save/pupil/aggregated").size());
    }

    @Test
    public void classObservationEndingWithLessonApproachGoesToSummaryAndIsUploaded() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        assertTrue(StubServer.await(() -> new SessionManager(app).fetchPreferenceTeacherDetails(app) != null));
        Activity header = row(menu, "Class Observation");
        pick(header, R.id.teacherName, "Asante Kofi", R.id.pupilLevel, "Level 1", R.id.subject, "English",
                R.id.inputDateDay, "05", R.id.inputDateMonth, "03", R.id.inputDateYear, "2017");
        type(header, R.id.enrolledP4, "10", R.id.enrolledP5, "12", R.id.enrolledP6, "8",
                R.id.absentP4, "1", R.id.absentP5, "0", R.id.absentP6, "2", R.id.duration, "40", R.id.attendance_summary, "Good");
        assertEquals("30", ((EditText) header.findViewById(R.id.enrolledTotal)).getText().toString());
        header.findViewById(R.id.saveNext).performClick();

        Activity learning = row(StubServer.follow(), "Classroom Learning");
        Activity levels = answerAll(learning, R.id.questionOneReading, R.id.questionOneSaying, R.id.questionOneDoing,
                R.id.questionOneWriting, R.id.questionOneSpeaking, R.id.questionTwo, R.id.questionThree);
        Activity approach = answerAll(levels, R.id.questionOne, R.id.questionTwo, R.id.questionThree);
        Activity summary = answerAll(approach, R.id.questionOne, R.id.questionTwo, R.id.questionThree);
        type(summary, R.id.areas_of_strength, "Grouping", R.id.areas_of_improvement, "Pace");
        summary.findViewById(R.id.saveNext).performClick();
        assertEquals(TargetedInstructionActivity.class, StubServer.follow().getClass());
        StubServer.runStartedServices();

        JsonObject sent = awaitReceived("/api/ti/save/class/observation", 1);
        assertEquals("Asante Kofi", sent.get("class_ob_teacher_name").getAsString());
        assertEquals("3", sent.get("class_ob_absent_p_total").getAsString());
        assertEquals("Grouping", sent.get("areas_summary").getAsString());
        assertEquals("Yes", sent.getAsJsonObject("mk_teaching_levels").get("question_one_answer").getAsString());
        assertEquals("All", sent.getAsJsonObject("mk_classroom_learning").get("question_one_reading_answer").getAsString());
        assertEquals(3, new DatabaseHelper(app).getDao(MkTeachingLevel.class).countOf());
    }

    @Test
    public void sectionsNeedEveryAnswer() throws Exception {
        // TODO
    }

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

    @Test
    public void weeklyAttendanceIsUploadedAndARepeatIsRejected() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        attendance(menu);
        JsonObject sent = awaitReceived(ATTENDANCE, 1);
        assertEquals("Week 3", sent.get("attendance_academic_week").getAsString());
        assertEquals("35", sent.get("attendance_no_pupil_avg").getAsString());
        assertEquals(1, sent.get("is_sent").getAsInt());
        assertTrue(StubServer.await(() -> "Attendance Data submitted for the week".equals(notificationTitle(468))));

        attendance(menu);
        awaitReceived(ATTENDANCE, 2);
        assertTrue(StubServer.await(() -> "Duplicate submission detected".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void offlineAttendanceIsKeptAsADraft() throws Exception {
        TargetedInstructionActivity menu = tiMenu();
        offline();
        attendance(menu);
        assertEquals(0, StubServer.received(ATTENDANCE).size());
        Activity again = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.is_sent_layout).getVisibility());
        assertEquals("35", ((EditText) again.findViewById(R.id.editTextPupilAvg)).getText().toString());
    }
}
