/*
 * Shows one week's teacher attendance for one school, fetched from the server when the screen
 * opens. The launcher puts the week's JSON and the school's JSON into the static fields
 * `weekObject` and `school` before starting the activity; `onCreate` reads them back from the
 * saved bundle only when they are null, and `onSaveInstanceState` writes them out again.
 * `onCreate` builds the list with a header and a footer, sets the week, year and term spinners
 * from `weekObject`, and then calls `loadWeeksData`. `loadWeeksData` fills the adapter's two
 * arrays from the response and switches between the progress wheel, the list and the info text.
 */
package me.seldanix.src.csDashboard.weekly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import me.seldanix.src.R;
import me.seldanix.src.SmsReceiver;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;
import me.seldanix.src.csDashboard.weekly.adapters.CSTeacherAttendanceAdapter;

public class CSTeacherAttendanceViewActivity extends Activity {
    SmsReceiver smsReceiver;
    CSTeacherAttendanceAdapter adapter;
    CSServerRequestHandler requestHandler;
    /**
     * Static so the launching adapter can hand over the row and school objects before
     * `startActivity`; `onCreate` reads both, so they must hold the week's `week_number`, `term`,
     * `year`, `id`, `data_collector_id` and `school_id`.
     */
    public static JsonObject weekObject;
    public static JsonObject school;
    CS_CommonUtils commonUtils;
    Spinner numOfDaysSpinner;
    private ListView listView;
    private ProgressWheel wheel;
    private TextView dataAvailabilityInfoTV;
    private CSStorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value already set by the launcher wins over the saved bundle; the bundle is read only
        // when the static field is null.
        if (weekObject == null) {
            weekObject = CS_CommonUtils.getSavedJsonObject(savedInstanceState, "weekObject");
        }
        if (school == null) {
            school = CS_CommonUtils.getSavedJsonObject(savedInstanceState, "school");
        }
        setTitle("Teacher Attendance");
        setContentView(R.layout.activity_cs_weekly_student_data);
        requestHandler = new CSServerRequestHandler(this);
        commonUtils = new CS_CommonUtils(this);
        storageHelper = new CSStorageHelper(this);
        TextView nameTV = (TextView) findViewById(R.id.schoolName);
        nameTV.setText(CS_CommonUtils.getJsonString(school, "name"));


        listView = (ListView) findViewById(R.id.dataListView);
        numOfDaysSpinner = (Spinner) findViewById(R.id.spinnerNumberDaysInSession);
        adapter = new CSTeacherAttendanceAdapter(numOfDaysSpinner, this);
        listView.setAdapter(adapter);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
                R.layout.cs_weekly_teacher_listview_header, listView, false);
        header.setScrollContainer(false);
        listView.addHeaderView(header);
        // The footer is keyed to the "teacher_attendance" section and to this week's `id` and
        // `data_collector_id`.
        View fotterView = commonUtils.getFooterView("teacher_attendance", CS_CommonUtils.getJsonString(weekObject, "id"),
                CS_CommonUtils.getJsonString(weekObject, "data_collector_id"));
        listView.addFooterView(fotterView);
        // The spinners only show the week being viewed: each selection is the index of the
        // matching string in a resource array.
        initialiseSpinners();
        wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        dataAvailabilityInfoTV = (TextView) findViewById(R.id.dataAvailabilityInfoTV);
        // The wheel and info text are looked up before this call because the request callback uses
        // both.
        loadWeeksData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CS_CommonUtils.saveJsonObject(outState, "weekObject", weekObject);
        CS_CommonUtils.saveJsonObject(outState, "school", school);
    }

    void initialiseSpinners() {
        Spinner weekNoSpinner = (Spinner) findViewById(R.id.spinnerWeekNumber);
        weekNoSpinner.setSelection(CS_CommonUtils.getSpinnerArrayIndex(
                getResources().getStringArray(
                        R.array.scaleWeeksInAYear),
                weekObject.get("week_number").getAsString()));

        Spinner yearSpinner = (Spinner) findViewById(R.id.spinnerYear);
        yearSpinner.setSelection(CS_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(
                R.array.academicYear),
                weekObject.get("year").getAsString()));

        Spinner termSpinner = (Spinner) findViewById(R.id.spinnerTerm);
        // The raw `term` value is passed through `formatTermForDisplay` first, so the match is
        // made against the display form listed in `scaleTerm`.
        termSpinner.setSelection(CS_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleTerm),
                CS_CommonUtils.formatTermForDisplay(weekObject.get("term").getAsString())));
    }

    /**
     * Hides the list and starts a blue spinning wheel, then requests the week's data
     * asynchronously. The list becomes visible again only when the reply has status "200" and a
     * non-empty teacher attendance array.
     */
    private void loadWeeksData() {
        listView.setVisibility(View.GONE);
        wheel.setVisibility(View.VISIBLE);
        wheel.setBarColor(Color.BLUE);
        wheel.spin();
        // The arguments go in this order: week number, term, year, section name, school id; the
        // section name is passed as "teachers_asessement".
        requestHandler.getCSWeeklySectionData(weekObject.get("week_number").getAsString(),
                weekObject.get("term").getAsString(), weekObject.get("year").getAsString(),
                "teachers_asessement", CS_CommonUtils.getJsonString(weekObject, "school_id")).setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // On a null result the wheel stops and the info text is shown.
                if (result != null) {//Receives object

                    Log.e("teacherData", result.toString());
                    // Any status other than "200" also stops the wheel and shows the info text.
                    if (result.get("status").getAsString().equals("200")) {
                        // The `data` object in the response must contain both `teacher_attendance`
                        // and `teachers_classmanagement` as arrays; the adapter reads them from
                        // these public fields.
                        adapter.teacherAttendanceData = result.get("data").getAsJsonObject().get("teacher_attendance").getAsJsonArray();
                        adapter.classManagementData = result.get("data").getAsJsonObject().get("teachers_classmanagement").getAsJsonArray();

                        // The adapter is refreshed before any visibility changes, so the list
                        // already holds the new rows when it is shown.
                        adapter.notifyDataSetChanged();
                        wheel.stopSpinning();
                        wheel.setVisibility(View.GONE);
                        // Only the attendance array decides what is shown. For example, an empty
                        // `teacher_attendance` with a non-empty `teachers_classmanagement` keeps
                        // the list hidden and shows the "data unavailable" text.
                        if (adapter.teacherAttendanceData.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            dataAvailabilityInfoTV.setText(R.string.data_unavailable);
                            dataAvailabilityInfoTV.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CS_CommonUtils.showDataUnavailable(wheel, dataAvailabilityInfoTV);
                    }
                } else {
                    // The exception, if any, is logged with the message.
                    Log.e("teacherData", "nothing", e);
                    CS_CommonUtils.showDataUnavailable(wheel, dataAvailabilityInfoTV);
                }
            }
        });
    }

}
