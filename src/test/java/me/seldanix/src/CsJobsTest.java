/*
 * Tests the circuit supervisor dashboard end to end under Robolectric. Each test posts
 * head-teacher report cards over HTTP with post, logs in through home, then walks screens by
 * clicking adapter-built rows (open, row) and picking the year, term and week from popup menus
 * (choose, load). It checks view text and the JSON bodies StubServer recorded, read back with
 * last. Screens fill in after requests, so the load, dialog, toast and home helpers pass
 * conditions to StubServer.await instead of reading views at once. resetServer runs before every
 * test so recorded requests and posted cards from one test never reach the next.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Binder;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.android.internal.telephony.ISms;

import me.seldanix.src.csDashboard.CSMainMenu;
import me.seldanix.src.helpers.M4dDatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circuit supervisor's jobs, from logging in as the supervisor through Login. What the
 * dashboard shows comes from report cards the head teachers posted to the stand-in server first.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CsJobsTest {
    private static final String API = "http://dashboard-api.example/api/";

    /**
     * Runs before each test, so counts such as received(path).size() start from zero;
     * loadNeedsAChosenPeriodAndAnEmptyWeekSaysSo asserts exactly zero requests and depends on
     * this.
     */
    @Before
    public void resetServer() throws Exception {
        StubServer.reset();
    }

    /** A head teacher's report card for week 3 of the first term of 2015/2016, as the app posts it. */
    private static void post(String url, String collector, String school, String arrays) throws Exception {
        // collector and school are spliced in as is, so they must not contain quotes; arrays is
        // one or more "key":[...] members without braces, appended after the fixed fields, e.g.
        // "\"grants\":[...]" yields a single object with a grants array.
        String json = "{\"data_collector_id\":\"" + collector + "\",\"data_collector_type\":\"head_teacher\",\"school_id\":\""
                + school + "\",\"circuit_id\":\"5\",\"year\":\"2015/2016\",\"term\":\"first_term\",\"week_number\":\"3\","
                + "\"school_session_days\":\"5\"," + arrays + "}";
        // url is the report name, such as url_enrolment, appended to the res path of the app-side
        // host.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://app.example/api/res/" + url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the body and reads the status; asserting 200 here makes a rejected
        // card fail at the post instead of later as an empty dashboard list.
        assertEquals(200, connection.getResponseCode());
    }

    private static CSMainMenu home() throws Exception {
        // Logs in with the supervisor's phone number and password, and returns the main menu that
        // the login leads to.
        CSMainMenu home = StubServer.login("0200000009", "CS1234");
        View list = home.findViewById(R.id.menuList);
        // The section counts are filled in after login, so this waits until row 4 reads "6 Class
        // Teachers"; the tests that follow read counts and cached schools and depend on that wait.
        assertTrue(StubServer.await(() -> text(row(list, 4), R.id.menuLabelChild).equals("6 Class Teachers")));
        return home;
    }

    /** Opens a row of a list whose adapter binds the click itself, and follows to the screen it starts. */
    private static <T extends Activity> T open(Activity screen, int listId, int position, int clickId) throws Exception {
        // Clicks clickId inside the row, not the row itself, because the adapter attaches its
        // listener to that child view; follow returns the activity the click started, cast
        // unchecked to T.
        row(screen.findViewById(listId), position).findViewById(clickId).performClick();
        return StubServer.follow();
    }

    /**
     * Builds a fresh row from the adapter with a null convertView; it is not the row on screen,
     * but clicks on its children still work because listeners are bound in getView. list must be a
     * ListView and position below the adapter count.
     */
    private static View row(View list, int position) {
        ListView listView = (ListView) list;
        // A position at or past getCount() makes the adapter fail instead of returning an empty
        // row.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if id is not a TextView, and NullPointerException if parent
        // has no view with that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, so views inside the activity's layout at any depth are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Clicking the box opens a popup, and the latest popup is taken to be that one. Every item
     * whose title matches is clicked through its listener; with no match nothing is chosen and
     * nothing fails here, so a misspelt title shows up only in later assertions.
     */
    private static void choose(Activity screen, int box, String title) {
        screen.findViewById(box).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            }
        }
    }

    /**
     * Chooses year, then term, then week; week is null for termly screens that have no week box.
     * It returns once either the data list or the availability message is visible, so callers
     * expecting rows must check them; e.g. 2016/2017 with nothing posted ends on the message.
     */
    private static ListView load(Activity screen, String year, String term, String week) {
        choose(screen, R.id.year_linear_layout, year);
        choose(screen, R.id.term_linear_layout, term);
        if (week != null) choose(screen, R.id.week_linear_layout, week);
        screen.findViewById(R.id.loadDataButton).performClick();
        ListView list = screen.findViewById(R.id.dataListView);
        assertTrue(StubServer.await(() -> list.getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.dataAvailabilityInfoTV).getVisibility() == View.VISIBLE));
        return list;
    }

    /**
     * Returns the most recent body sent to path; with no request recorded, size() - 1 is -1 and
     * get throws.
     */
    private static JsonObject last(String path) throws Exception {
        JsonArray received = StubServer.received(path);
        return received.get(received.size() - 1).getAsJsonObject();
    }

    private static AlertDialog dialog() {
        // The condition is already true and the result is ignored; the dialog returned is
        // whichever ShadowAlertDialog recorded last, so the test must open the wanted dialog just
        // before calling this.
        StubServer.await(() -> true);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Returns await's result instead of asserting, so callers wrap it in assertTrue.
     */
    private static boolean toast(String text) {
        return StubServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeListsSectionsWithCircuitCountsAndLogoutClearsThem() throws Exception {
        CSMainMenu home = home();
        View list = home.findViewById(R.id.menuList);
        // Six sections, with the circuit counts in rows 2 to 4; row 4 was already checked in home.
        assertEquals(6, ((ListView) list).getAdapter().getCount());
        assertEquals("3 Schools", text(row(list, 2), R.id.menuLabelChild));
        assertEquals("2 Head Teachers", text(row(list, 3), R.id.menuLabelChild));
        // Row 5 starts Image; getNextStartedActivity takes that intent off the queue, so the later
        // follow sees the Login start instead.
        row(list, 5).findViewById(R.id.menuParent).performClick();
        assertEquals(Image.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Logout is checked three ways: the schools key is removed from schoolsStorage, the local
        // database has no schools, and Login is started.
        shadowOf(home).clickMenuItem(R.id.logout);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("schoolsStorage", Context.MODE_PRIVATE).contains("schools"));
        assertEquals(0, new M4dDatabaseManager(home).getSchools().size());
        assertEquals(Login.class, StubServer.follow().getClass());
    }

    @Test
    public void weeklyTotalsListEachSchoolAndOpenItsEnrolment() throws Exception {
        // One P1 card: enrolment 20 boys + 22 girls = 42 and attendance 18 + 21 = 39, the totals
        // expected on the school row.
        post("url_enrolment", "11", "101", "\"normal_enrolment\":[{\"level\":\"P1\",\"boys\":\"20\",\"girls\":\"22\"}],"
                + "\"normal_attendance\":[{\"level\":\"P1\",\"boys\":\"18\",\"girls\":\"21\"}]");
        CSMainMenu home = home();
        Activity weekly = open(home, R.id.menuList, 0, R.id.menuParent);
        ListView totals = load(weekly, "2015/2016", "1st", "3");

        View school = row(totals, 0);
        assertEquals("Ayeduase Primary", text(school, R.id.main_name));
        assertEquals("42", text(school, R.id.student_enrollment_text_view));
        assertEquals("39", text(school, R.id.student_attendance_text_view));
        // The screen sends the term chosen as "1st" as first_term, with week_number 3.
        JsonObject asked = last("/api/weekly/data/reported/totals");
        assertEquals("first_term", asked.get("term").getAsString());
        assertEquals("3", asked.get("week_number").getAsString());
        // After a load the home menu's weekly row shows the chosen period.
        assertEquals("Week : 3 | Term : 1st | Year : 2015/2016", text(row(home.findViewById(R.id.menuList), 0), R.id.menuLabelChild));

        // Clicking the enrolment cell opens a per-class screen that makes its own request for
        // school 101.
        school.findViewById(R.id.student_enrollment_linear_layout).performClick();
        Activity enrolment = StubServer.follow();
        ListView classes = enrolment.findViewById(R.id.dataListView);
        assertTrue(StubServer.await(() -> classes.getVisibility() == View.VISIBLE));
        View p1 = row(classes, 1);
        assertEquals("P1", text(p1, R.id.className));
        assertEquals("20", text(p1, R.id.boys));
        // P1 is at position 1 of the class list, and its total is 20 + 22 = 42.
        assertEquals("42", text(p1, R.id.totalInClass));
        assertEquals("101", last("/api/retrieve/data/for/cs/dashboard").get("school_id").getAsString());
    }

    @Test
    public void teacherAttendanceShowsCachedTeachersAndTheirWeek() throws Exception {
        // The punctual column shows teacherPuntualDays (4), matched to the cached teacher through
        // teacher_id 1001.
        post("url_punctuality", "11", "101", "\"teacher_punctuality\":[{\"teacher_id\":\"1001\",\"teacherPresentDays\":\"5\","
                + "\"teacherPuntualDays\":\"4\",\"teacherAbsent\":\"0\",\"teacherAbsentNoPermission\":\"0\",\"less_plan\":\"5\","
                + "\"num_of_exercises_given\":\"10\",\"num_of_exercises_marked\":\"9\"}]");
        // Class control comes from a second card, joined to the same teacher by teacher_id.
        post("url_class_management", "11", "101", "\"Class_management\":[{\"teacher_id\":\"1001\",\"class_control\":\"good\"}]");
        Activity weekly = open(home(), R.id.menuList, 0, R.id.menuParent);
        row(load(weekly, "2015/2016", "1st", "3"), 0).findViewById(R.id.teacher_attendance_linear_layout).performClick();
        Activity attendance = StubServer.follow();
        ListView teachers = attendance.findViewById(R.id.dataListView);
        assertTrue(StubServer.await(() -> teachers.getVisibility() == View.VISIBLE));
        assertEquals("Ayeduase Primary", text(attendance, R.id.schoolName));

        View kofi = row(teachers, 1);
        assertEquals("Kofi Asante", text(kofi, R.id.teacherName));
        assertEquals("4", text(kofi, R.id.punctual));
        // Clicking the name opens a dialog whose fields come from both cards: exercises given 10
        // from the punctuality card and class control from the class management card.
        kofi.findViewById(R.id.teacherName).performClick();
        AlertDialog info = dialog();
        assertEquals("10", text(info.getWindow().getDecorView(), R.id.numExercisesGiven));
        assertEquals("good", text(info.getWindow().getDecorView(), R.id.classControl));
    }

    @Test
    public void weeklyDetailOfAnUncachedSchoolAsksByIdAndCannotMessageAnUnknownHeadTeacher() throws Exception {
        // Collector 99 and school 104 are not among the cached schools, so the totals row shows
        // the id 104 where a name would be.
        post("url_enrolment", "99", "104", "\"normal_attendance\":[{\"level\":\"P2\",\"boys\":\"7\",\"girls\":\"8\"}]");
        Activity weekly = open(home(), R.id.menuList, 0, R.id.menuParent);
        View school = row(load(weekly, "2015/2016", "1st", "3"), 0);
        assertEquals("104", text(school, R.id.main_name));

        school.findViewById(R.id.student_attendance_linear_layout).performClick();
        Activity attendance = StubServer.follow();
        ListView classes = attendance.findViewById(R.id.dataListView);
        // The detail screen asks by the school id, so data still loads for a school missing from
        // the cache.
        assertTrue(StubServer.await(() -> classes.getVisibility() == View.VISIBLE));
        assertEquals("104", last("/api/retrieve/data/for/cs/dashboard").get("school_id").getAsString());
        // P2 attendance is 7 + 8 = 15, shown on row 1 of the class list.
        assertEquals("15", text(row(classes, 1), R.id.totalInClass));

        // With collector 99 unknown, the message screen finishes itself at once and explains why
        // in a toast.
        row(classes, 2).findViewById(R.id.sendMessage).performClick();
        Activity message = StubServer.follow();
        assertTrue(message.isFinishing());
        assertEquals("Head teacher details are not available yet. Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadNeedsAChosenPeriodAndAnEmptyWeekSaysSo() throws Exception {
        CSMainMenu home = home();
        Activity weekly = open(home, R.id.menuList, 0, R.id.menuParent);
        // Load with no period chosen only shows a toast; the zero count on the next line proves no
        // totals request went out.
        weekly.findViewById(R.id.loadDataButton).performClick();
        assertEquals("Please ensure all duration to load is selected", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.received("/api/weekly/data/reported/totals").size());
        // No card was posted for this period, so load ends on the availability message, not on
        // rows.
        load(weekly, "2016/2017", "2nd", "4");
        assertEquals(weekly.getString(R.string.data_unavailable), text(weekly, R.id.dataAvailabilityInfoTV));

        Activity sections = open(home, R.id.menuList, 1, R.id.menuParent);
        // Termly section 4 is the grant screen, which has no week box and its own toast when year
        // or term is missing.
        Activity grant = open(sections, R.id.termly_list_view, 4, R.id.schReportText);
        grant.findViewById(R.id.loadDataButton).performClick();
        assertEquals("Please year and term to load is selected", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.received("/api/retrieve/data/for/cs/dashboard").size());
    }

    @Test
    public void termlyGrantRowsTotalEachGrantTypeUnderItsOwnHeading() throws Exception {
        // Two capitation tranches, 100 + 200 = 300, total in the capitation column; no other grant
        // name was posted, so the grant column stays 0.
        post("url_grant", "11", "101", "\"grants\":[{\"grantName\":\"capitation\",\"tranche\":\"first_tranche\",\"grantAmount\":\"100\"},"
                + "{\"grantName\":\"capitation\",\"tranche\":\"second_tranche\",\"grantAmount\":\"200\"}]");
        Activity sections = open(home(), R.id.menuList, 1, R.id.menuParent);
        Activity grant = open(sections, R.id.termly_list_view, 4, R.id.schReportText);
        assertEquals("School Grant", text(grant, R.id.termTitleText));
        View school = row(load(grant, "2015/2016", "1st", null), 0);
        // The termly screen sends its section as category_of_data.
        assertEquals("grants_to_school", last("/api/retrieve/data/for/cs/dashboard").get("category_of_data").getAsString());
        assertEquals("Ayeduase Primary", text(school, R.id.main_name));
        assertEquals("300", text(school, R.id.capitation_total_text_view));
        assertEquals("0", text(school, R.id.grant_total_text_view));

        school.findViewById(R.id.data_linear_layout).performClick();
        // Tapping the row opens a dialog titled with the school name.
        assertEquals("Ayeduase Primary", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void furnitureRowsCountAdequacyAndOpenAFurnitureDialog() throws Exception {
        // Two items are adequate and one is not adequate, hence counts of 2 and 1; termly section
        // 9 is furniture.
        post("url_furniture", "11", "101", "\"furniture\":[{\"item\":\"Pupils Furniture\",\"availability\":\"adequate\"},"
                + "{\"item\":\"teacher_tables\",\"availability\":\"not adequate\"},{\"item\":\"teacher_chairs\",\"availability\":\"adequate\"}]");
        Activity sections = open(home(), R.id.menuList, 1, R.id.menuParent);
        View school = row(load(open(sections, R.id.termly_list_view, 9, R.id.schReportText), "2015/2016", "1st", null), 0);
        assertEquals("2", text(school, R.id.is_adequate_text_view));
        assertEquals("1", text(school, R.id.inadequate_text_view));
        school.findViewById(R.id.data_linear_layout).performClick();
        assertEquals("Termly Furniture Info", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void commentOnTextbooksIsPostedAndKeptUnderItsOwnCategory() throws Exception {
        post("url_number_of_textbooks", "11", "101", "\"number_of_textbooks\":[{\"level\":\"P1\",\"local\":\"10\",\"english\":\"20\",\"maths\":\"30\"}]");
        Activity sections = open(home(), R.id.menuList, 1, R.id.menuParent);
        Activity textbooks = open(sections, R.id.termly_list_view, 0, R.id.schReportText);
        View school = row(load(textbooks, "2015/2016", "1st", null), 0);
        // The row shows YES, not a count, once textbook numbers exist for the school.
        assertEquals("YES", text(school, R.id.total_text_view));
        school.performClick();
        // The dialog's content view is itself a ListView of per-subject rows.
        ListView table = (ListView) shadowOf(dialog()).getView();
        assertEquals("20", text(row(table, 1), R.id.termSubValue));

        // The last adapter row is the footer holding the comment button.
        View footer = row(table, table.getAdapter().getCount() - 1);
        footer.findViewById(R.id.addComment).performClick();
        AlertDialog comment = dialog();
        // The first press with empty text is refused with a toast.
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Kindly type a comment", ShadowToast.getTextOfLatestToast());
        ((EditText) shadowOf(comment).getView()).setText("Enough books");
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With text entered the comment is posted, and the toast confirms success.
        assertTrue(toast("Comment posted successfully"));
        JsonObject sent = last("/api/cs/comments/on/headteacher/submission");
        // The comment is filed under class_textbooks, the category of the screen it was written
        // on.
        assertEquals("class_textbooks", sent.get("submission_category").getAsString());
        assertEquals("Enough books", sent.get("cs_comment").getAsString());

        // Reopening the comment dialog shows the saved text and an Update Comment button.
        footer.findViewById(R.id.addComment).performClick();
        AlertDialog again = dialog();
        assertEquals("Update Comment", again.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Enough books", ((EditText) shadowOf(again).getView()).getText().toString());
    }

    @Test
    public void supportRowMarksNoInKindSupportRedOnlyForThatRow() throws Exception {
        // School 101: cash 100 + 50 = 150, with Kind none and empty, so the row reads NONE; school
        // 102 has empty Cash and Kind books, so it reads YES.
        post("url_support_type", "11", "101", "\"types_of_support\":[{\"supporttype\":\"Donor\",\"Cash\":\"100\",\"Kind\":\"none\"},"
                + "{\"supporttype\":\"comm\",\"Cash\":\"50\",\"Kind\":\"\"}]");
        post("url_support_type", "12", "102", "\"types_of_support\":[{\"supporttype\":\"PTA\",\"Cash\":\"\",\"Kind\":\"books\"}]");
        Activity sections = open(home(), R.id.menuList, 1, R.id.menuParent);
        ListView rows = load(open(sections, R.id.termly_list_view, 3, R.id.schReportText), "2015/2016", "1st", null);
        View none = rows.getAdapter().getView(0, null, rows);
        assertEquals("150", text(none, R.id.cash_total_text_view));
        assertEquals("NONE", text(none, R.id.kind_total_text_view));
        // Row 0's view is passed back as convertView for row 1, so this checks that the colour set
        // for NONE is reset when the view is reused: the YES text must match the cash column's
        // colour.
        View books = rows.getAdapter().getView(1, none, rows);
        TextView kind = books.findViewById(R.id.kind_total_text_view);
        assertEquals("YES", kind.getText().toString());
        assertEquals(((TextView) books.findViewById(R.id.cash_total_text_view)).getCurrentTextColor(), kind.getCurrentTextColor());
    }

    @Test
    public void schoolsListOpensTheSchoolWithItsHeadTeacher() throws Exception {
        // The schools list reacts to item clicks, so it uses performItemClick with id 101 instead
        // of open.
        Activity schools = open(home(), R.id.menuList, 2, R.id.menuParent);
        ListView list = schools.findViewById(R.id.menuList);
        list.performItemClick(row(list, 0), 0, 101);
        Activity school = StubServer.follow();
        assertEquals("Ayeduase Primary", school.getTitle().toString());
        assertEquals("Ama Mensah", text(school, R.id.schoolHeadTeacherName));
        assertEquals("GES-SC101", text(school, R.id.schoolGESCode));
        // The request count is taken before refresh so the wait below can look for exactly one
        // more.
        int asked = StubServer.received("/api/data_collectors/schools").size();
        school.findViewById(R.id.refreshSchoolButton).performClick();
        // The toast appears at once, while the refresh request is still sent after it.
        assertEquals("School is currently up to date", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.await(() -> {
            // received throws a checked Exception, which the lambda cannot throw, so a failure
            // counts as not yet.
            try {
                return StubServer.received("/api/data_collectors/schools").size() == asked + 1;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void headTeacherDetailsShowDatesAndRecentSubmissions() throws Exception {
        post("url_enrolment", "11", "101", "\"normal_enrolment\":[{\"level\":\"P1\",\"boys\":\"20\",\"girls\":\"22\"}]");
        Activity teachers = open(home(), R.id.menuList, 3, R.id.menuParent);
        Activity details = open(teachers, R.id.menuList, 0, R.id.schReportText);
        // Employment dates come from the cached head-teacher record and are shown as stored.
        assertEquals("2004-09-01", text(details, R.id.htDateOfTeacherEmployment));
        assertEquals("2014-09-01", text(details, R.id.htDateOfHeadTeacherEmployment));

        details.findViewById(R.id.loadRecentSubmissions).performClick();
        View recent = dialog().getWindow().getDecorView();
        // The recent submissions dialog loads only when its own button is pressed.
        recent.findViewById(R.id.loadRecentDataButton).performClick();
        ListView list = recent.findViewById(R.id.dataListView);
        assertTrue(StubServer.await(() -> list.getVisibility() == View.VISIBLE));
        // The enrolment card posted above is listed as a School Report Card.
        assertEquals("School Report Card", text(row(list, 0), R.id.recentType));
        JsonObject asked = last("/api/retrieve/recent/submissions/for/cs/dashboard");
        // The request names the head teacher's collector id and limits the list to 5 entries.
        assertEquals("11", asked.get("data_collector_id").getAsString());
        assertEquals("5", asked.get("query_limit").getAsString());
    }

    @Test
    public void messageToAHeadTeacherIsTextedRecordedAndListed() throws Exception {
        Activity teachers = open(home(), R.id.menuList, 3, R.id.menuParent);
        Activity details = open(teachers, R.id.menuList, 0, R.id.schReportText);
        // The send_message menu item opens a chat screen addressed to the head teacher, with name
        // and number.
        shadowOf(details).clickMenuItem(R.id.send_message);
        Activity chat = StubServer.follow();
        assertEquals("Ama Mensah (0200000001)", text(chat, R.id.recipientName));
        ((EditText) chat.findViewById(R.id.messageInput)).setText("Please submit week 3");
        // SmsManager.divideMessage asks the SMS service for its subscription; Robolectric has none.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[]{ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
        // Sending splits the text with divideMessage and texts it as multipart, which needs the
        // isms service registered just above.
        chat.findViewById(R.id.sendMessageButton).performClick();

        // The shadow SmsManager records the multipart send, including the head teacher's number as
        // destination.
        assertEquals("0200000001", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        // The sent message is added to the screen's list at once, before the server save.
        assertEquals(1, ((ListView) chat.findViewById(R.id.sentMessagesList)).getAdapter().getCount());
        // The save request goes out after the click, so the test waits for it; the catch turns
        // received's checked exception into not yet.
        assertTrue(StubServer.await(() -> {
            try {
                return StubServer.received("/api/save/cs/sent/sms/messages").size() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        JsonObject sent = last("/api/save/cs/sent/sms/messages");
        // The record links the message to head teacher 11 and school 101.
        assertEquals("11", sent.get("headteacher_id").getAsString());
        assertEquals("101", sent.get("school_id").getAsString());
        assertEquals("Please submit week 3", sent.get("message").getAsString());
    }

    @Test
    public void classTeacherDetailsShowTheTeacherUnderTheSchoolName() throws Exception {
        // Section 4 lists class teachers; the detail screen is titled with the teacher's school
        // name.
        Activity teachers = open(home(), R.id.menuList, 4, R.id.menuParent);
        Activity teacher = open(teachers, R.id.menuList, 0, R.id.schReportText);
        assertEquals("Ayeduase Primary", teacher.getTitle().toString());
        assertEquals("Kofi", text(teacher, R.id.teacherFirstName));
        assertEquals("ST01001", text(teacher, R.id.teacherStaffNumber));
    }
}
