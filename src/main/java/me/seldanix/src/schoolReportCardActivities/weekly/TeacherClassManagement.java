/*
 * Collects weekly class-management ratings per teacher and submits them together with a header
 * built from the stored user details. onCreate assembles that header object (collector ids, GPS,
 * week fields) and fills the teacher spinner from parallel name and id arrays. Add Entry appends
 * the current selection to classManagementArray and to the confirmation text. Next shows those
 * rows plus the one still on screen; SUBMIT adds that row, stores and sends everything, then moves
 * on to SRC_weekly. The row list and the message grow for as long as the activity lives and are
 * never reset.
 */
package me.seldanix.src.schoolReportCardActivities.weekly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.SessionManager;

/**
 * Weekly class management form, opened after teacher attendance: child behaviour, child
 * participation and teacher discipline for each teacher who was not absent all week with
 * permission. Add Entry records a teacher's row; Next confirms, sends every row and opens
 * SRC_weekly.
 */
public class TeacherClassManagement extends Activity implements View.OnClickListener {

    Spinner teachersNames, childBehaviour, childParticipation, teacherDiscipline;
    /**
     * Parallel to the teacher spinner's entries: the selected position indexes straight into this
     * array.
     */
    String[] teacherIds;
    /**
     * Header fields sent with every submission; the rows are attached under Class_management only
     * at send time.
     */
    JsonObject classManagementObject;
    /**
     * Gains one row per Add Entry with no duplicate check, so adding the same teacher twice sends
     * two rows.
     */
    JsonArray classManagementArray = new JsonArray();
    /**
     * Gains one describe() block per Add Entry and is shown at the head of the confirmation
     * dialog.
     */
    String message = "Please confirm your inputs \n";
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_src_class_management);

        sessionManager = new SessionManager(this);
        classManagementObject = sessionManager.fetchPreferenceUserDetails(this);
        // The stored details must contain "id", "type" and "school_name"; a missing key makes
        // get() return null and getAsString() throw.
        classManagementObject.addProperty("data_collector_id", classManagementObject.get("id").getAsString());
        classManagementObject.addProperty("data_collector_type", classManagementObject.get("type").getAsString());
        classManagementObject.addProperty("question_reference_code", "SGS");
        classManagementObject.addProperty("general_name", "class_management");
        // The location is read once, at creation; it stays 0.0 for both values when no fix or
        // permission is available.
        GPSLocationData gpsData = new GPSLocationData(this);
        classManagementObject.addProperty("long", gpsData.longitude);
        classManagementObject.addProperty("lat", gpsData.latitude);
        ((TextView) findViewById(R.id.school)).setText(classManagementObject.get("school_name").getAsString());

        // The year, term and week fields are added only when the week details are set; otherwise
        // the object goes out without them and the denial dialog is shown.
        if (Constants.num_school_days_in_session != null) {
            classManagementObject.addProperty("year", Constants.year);
            // The term is sent in SessionManager's format, while the header shows the raw
            // Constants.term.
            classManagementObject.addProperty("term", sessionManager.formatTerm(Constants.term));
            classManagementObject.addProperty("week", Constants.week);
            // The same week value is sent under both "week" and "week_number".
            classManagementObject.addProperty("week_number", Constants.week);
            classManagementObject.addProperty("school_session_days", Constants.num_school_days_in_session);
            ((TextView) findViewById(R.id.headerWeek)).setText(String.format("Week %s", Constants.week));
            ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", Constants.term));
            ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
            String days = Constants.num_school_days_in_session.equals("1") ? "Day" : "Days";
            ((TextView) findViewById(R.id.headerDaysInSession)).setText(String.format("%s %s", Constants.num_school_days_in_session, days));
        } else {
            DialogClass.accessDenialDialogSRC(this, "Please Ensure you specify the year, term, week details. ");
        }

        // Teachers absent all week with permission have no lessons to rate and are left out.
        JsonArray teachers = sessionManager.fetchTeachersRequiringMoreReports(this);
        String[] names;
        // An empty list, or one whose first id is "-1", yields a single "No Teachers" entry with
        // id "-1". Rows can still be built and sent then, carrying teacher_id "-1".
        if (teachers.size() > 0 && !teachers.get(0).getAsJsonObject().get("id").getAsString().equals("-1")) {
            names = new String[teachers.size()];
            teacherIds = new String[teachers.size()];
            for (int i = 0; i < teachers.size(); i++) {
                JsonObject teacher = teachers.get(i).getAsJsonObject();
                // Names are shown surname first, for example last "Mensah" and first "Ama" give
                // "Mensah Ama".
                names[i] = teacher.get("last_name").getAsString() + " " + teacher.get("first_name").getAsString();
                teacherIds[i] = teacher.get("id").getAsString();
            }
        } else {
            names = new String[]{"No Teachers"};
            teacherIds = new String[]{"-1"};
        }
        teachersNames = initialiseSpinner(R.id.spinnerClassManagementTeacher, names);
        // All three rating spinners use the same lesson-management scale.
        String[] ratings = getResources().getStringArray(R.array.scaleLessonMgt);
        childBehaviour = initialiseSpinner(R.id.spinnerChildBehaviour, ratings);
        childParticipation = initialiseSpinner(R.id.spinnerChildParticipation, ratings);
        teacherDiscipline = initialiseSpinner(R.id.spinnerTeacherDiscipline, ratings);

        ((Button) findViewById(R.id.classManagementAddEntry)).setOnClickListener(this);
        ((Button) findViewById(R.id.classManagementNext)).setOnClickListener(this);
    }

    private Spinner initialiseSpinner(int id, String[] items) {
        Spinner spinner = (Spinner) findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    /** The row of the teacher on screen, as sent under Class_management. */
    private JsonObject takeClassManagementData() {
        JsonObject row = new JsonObject();
        // This works because names and teacherIds are filled in the same loop, so position i of
        // the spinner is id i.
        row.addProperty("teacher_id", teacherIds[teachersNames.getSelectedItemPosition()]);
        // String.valueOf turns a null selection into the text "null" rather than throwing.
        row.addProperty("child_behaviour", String.valueOf(childBehaviour.getSelectedItem()));
        row.addProperty("child_participation", String.valueOf(childParticipation.getSelectedItem()));
        row.addProperty("teacher_discipline", String.valueOf(teacherDiscipline.getSelectedItem()));
        return row;
    }

    /**
     * The name comes from the spinner's current selection, not from the row's id. It matches the
     * row only because onClick calls this straight after taking the row.
     */
    private String describe(JsonObject row) {
        return "Teacher Name : " + teachersNames.getSelectedItem() + "\n"
                + "Child Behaviour : " + row.get("child_behaviour").getAsString() + "\n"
                + "Child Participation : " + row.get("child_participation").getAsString() + "\n"
                + "Teacher Discipline : " + row.get("teacher_discipline").getAsString() + "\n"
                + "----------------------------------\n";
    }

    @Override
    public void onClick(View v) {
        // The row is read before the button is checked, so both buttons capture the teacher and
        // ratings on screen.
        final JsonObject row = takeClassManagementData();
        if (v.getId() == R.id.classManagementAddEntry) {
            classManagementArray.add(row);
            message += describe(row);
            Toast.makeText(this, "Class management details recorded", Toast.LENGTH_SHORT).show();
            return;
        }
        // Next: the teacher on screen joins the rows only when the user submits.
        new AlertDialog.Builder(this)
                .setTitle("Confirmation of Inputs")
                .setMessage(message + describe(row))
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // JsonObject.equals compares content. A row is skipped only when it equals
                        // the last one added. Add Entry for teacher A followed by Next on A sends
                        // A once; adding A then B and pressing Next on A sends A twice.
                        int size = classManagementArray.size();
                        if (size == 0 || !classManagementArray.get(size - 1).equals(row)) {
                            classManagementArray.add(row);
                        }
                        // The data is sent before SRC_weekly starts. finish() stops Back from
                        // returning to this form, whose rows have already been sent.
                        sendClassManagementData();
                        startActivity(new Intent(TeacherClassManagement.this, SRC_weekly.class));
                        finish();
                    }
                }).create().show();
    }

    /** Adds the rows to the week's offline bundle and, when online, sends the whole form. */
    private void sendClassManagementData() {
        // Attaches the accumulated rows to the header object that the online post carries.
        classManagementObject.add("Class_management", classManagementArray);
        // The rows go into the offline bundle whether or not there is a connection. Its key joins
        // the formatted year, term, week and session-day count, so each week's entries land in
        // their own bundle.
        new CompoundSubmission(this).addOffLineDataArray(sessionManager.formatYear(Constants.year) + Constants.term
                + Constants.week + Constants.num_school_days_in_session, "Class_management", classManagementArray);

        // The direct post happens only when a network reports itself connected; offline, the
        // bundle above is the only copy.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            Intent intent = new Intent(this, BackgroundSubmission.class);
            intent.putExtra("jsonObject", classManagementObject.toString());
            intent.putExtra("item", "Class Management");
            intent.putExtra("time", "weekly");
            // BackgroundSubmission reads these four extras: the body, the item and period for its
            // notification, and the endpoint.
            intent.putExtra("url", getResources().getString(R.string.url_class_management));
            startService(intent);
        }
    }
}
