/*
 * Plots weekly attendance percentages per level as up to three lines for the term, year and
 * subject given in the starting Intent. onCreate reads the extras and starts a loader whose
 * AttendanceDataLoader calls M4dDatabaseManager.getAttendanceData off the main thread. The rows
 * reach onLoadFinished, which turns each row into a chart point for Level 1, 2 or 3 and passes the
 * three lists to loadChart. Each row is read as level, week label, numerator and denominator.
 * loadChart styles the axes, builds one LineDataSet per non-empty level and applies the nested
 * formatters for point values and axis labels.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;

public class AnalyticsAttendanceActivity extends Activity implements LoaderManager.LoaderCallbacks<List<String[]>>
{
    private static final String TAG = AnalyticsAttendanceActivity.class.getSimpleName();
    private static final int ATTENDANCE_LOADER = 0;
    private M4dDatabaseManager m4dDatabaseManager;
    /**
     * Rows from the last finished load; each matching row's columns 2 and 3 must parse as
     * integers.
     */
    private List<String[]> attendanceResults;
    /**
     * Filled from the Intent extras in onCreate and copied into the loader; term and subject also
     * form the chart description.
     */
    private String attendanceTerm;
    private String attendanceYear;
    private String attendanceLevel;
    private String attendanceSubject;
    private BarChart chart;
    private LineChart lineChart;
    /**
     * Hidden, and the chart shown, once a load finishes, whether or not it returned rows.
     */
    private ProgressBar progressBar;
    private Spinner filterDataSpinner;
    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
    Spinner[] validityChecks;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_analytics_attendance);
        m4dDatabaseManager = new M4dDatabaseManager(this);

        // Extras are read before initLoader because initLoader calls onCreateLoader at once when
        // no loader with this id exists, and the loader copies these fields in its constructor.
        // With no extras, all three stay null.
        Bundle intent = getIntent().getExtras();
        if (intent != null)
        {
            attendanceTerm = intent.getString("TERM");
            attendanceYear = intent.getString("YEAR");
            attendanceSubject = intent.getString("SUBJECT");
        }

        // A null Bundle is passed because the loader takes its inputs from the fields instead.
        getLoaderManager().initLoader(ATTENDANCE_LOADER, null, this);
        initialiseLayout();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initialiseLayout()
    {
        lineChart = (LineChart) findViewById(R.id.chart);
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
    }

    @Override
    public Loader<List<String[]>> onCreateLoader(int id, Bundle args)
    {
        // Only ATTENDANCE_LOADER is handled; any other id yields null.
        if (id == ATTENDANCE_LOADER)
        {
            return new AttendanceDataLoader(AnalyticsAttendanceActivity.this, attendanceTerm,
                    attendanceYear, attendanceSubject);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List<String[]>> loader, List<String[]> data)
    {
        progressBar.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);
        attendanceResults = data;
        Log.e(TAG, "onLoadFinished: Attendance size " + attendanceResults.size());

        if (loader.getId() == ATTENDANCE_LOADER)
        {
            ArrayList<String> labels = new ArrayList<>();
            // One point list per level; loadChart turns each non-empty list into its own line.
            List<Entry> dataTerm1Level1 = new ArrayList<>();
            List<Entry> dataTerm1Level2 = new ArrayList<>();
            List<Entry> dataTerm1Level3 = new ArrayList<>();

            // Each level keeps a row counter for the log. A point's x is its week's index in labels
            // (column [1] "Week 3" -> 2), so a missing week leaves a gap.
            int term1BaseL1 = 1;
            int term1BaseL2 = 1;
            int term1BaseL3 = 1;

            float levelAllStudents; // Level Values for All Students

            // A null or empty result skips plotting and shows a styled no-data message on the
            // chart instead.
            if (attendanceResults != null && attendanceResults.size() > 0)
            {
                // The labels are added only when rows exist. "Week 1" to "Week 8" sit at positions
                // 0 to 7, and a week label outside these eight gives indexOf -1, which
                // MyXAxisValueFormatter shows as empty text.
                labels.add("Week 1");
                labels.add("Week 2");
                labels.add("Week 3");
                labels.add("Week 4");
                labels.add("Week 5");
                labels.add("Week 6");
                labels.add("Week 7");
                labels.add("Week 8");
                for (int i = 0; i < attendanceResults.size(); i++) {
                    // Do Term 1 Data
                    if (attendanceResults.get(i)[0].equals("Level 1")) {
                        // The cast on the first operand makes this a float division: columns of 18
                        // and 24 give 0.75, then 75.0 after scaling, plotted as Math.round 75. A
                        // zero in column 3 gives an infinite or NaN float rather than an
                        // exception, while a non-numeric column throws NumberFormatException.
                        levelAllStudents = (float) Integer.parseInt(attendanceResults.get(i)[2]) / Integer.parseInt(attendanceResults.get(i)[3]);
                        levelAllStudents = levelAllStudents * 100;

                        // Logging for Information
                        Log.e(TAG, "getPupilData: Level 1 Data Each Weekly Value is " + Math.round(levelAllStudents));
                        Log.e(TAG, "Count Level 1 " + term1BaseL1);
                        // End Logging

                        dataTerm1Level1.add(new Entry(labels.indexOf(attendanceResults.get(i)[1]), Math.round(levelAllStudents)));
                        term1BaseL1++;
                    }

                    if (attendanceResults.get(i)[0].equals("Level 2")) {
                        // Weekly percentage: column 2 divided by column 3.
                        levelAllStudents = (float) Integer.parseInt(attendanceResults.get(i)[2]) / Integer.parseInt(attendanceResults.get(i)[3]);
                        levelAllStudents = levelAllStudents * 100;
                        Log.e(TAG, "getPupilData: Level 2 Data Each Weekly Value " + Math.round(levelAllStudents));
                        Log.e(TAG, "Count Level 2 " + term1BaseL2);
                        dataTerm1Level2.add(new Entry(labels.indexOf(attendanceResults.get(i)[1]), Math.round(levelAllStudents)));
                        term1BaseL2++;
                    }

                    // Rows whose level text is none of the three checked here add no point.
                    if (attendanceResults.get(i)[0].equals("Level 3")) {
                        levelAllStudents = (float) Integer.parseInt(attendanceResults.get(i)[2]) / Integer.parseInt(attendanceResults.get(i)[3]);
                        levelAllStudents = levelAllStudents * 100;
                        Log.e(TAG, "getPupilData: Level 3 Data Each Weekly Value " + Math.round(levelAllStudents));
                        Log.e(TAG, "Count Level 2 " + term1BaseL3);
                        dataTerm1Level3.add(new Entry(labels.indexOf(attendanceResults.get(i)[1]), Math.round(levelAllStudents)));
                        term1BaseL3++;
                    }
                }

                // Load Chart
                loadChart(labels, dataTerm1Level1, dataTerm1Level2, dataTerm1Level3);
            } else
                {
                // Text and paint for the no-data message are set before invalidate redraws the
                // empty chart.
                lineChart.setNoDataText("No analytics available for your filtering.");

                Paint p = lineChart.getPaint(Chart.PAINT_INFO);
                p.setTextSize(30);
                p.setColor(ContextCompat.getColor(this, R.color.black));

                lineChart.invalidate(); // refresh
            }
        }


    }

    @Override
    public void onLoaderReset(Loader<List<String[]>> loader)
    {
        // Empties the list delivered by the last finished load.
        attendanceResults.clear();
    }

    /**
     * Builds and draws the chart from the three per-level point lists. A level with no points gets
     * no data set, and therefore no line or legend entry. If all three are empty, the chart
     * receives LineData with no sets.
     */
    private void loadChart(ArrayList<String> labels, List<Entry> dataTerm1Level1, List<Entry> dataTerm1Level2,
                           List<Entry> dataTerm1Level3)
    {
        String title = attendanceTerm + " Weekly Attendance for " +  attendanceSubject;

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // Whole-number steps make axis positions land on list indexes that MyXAxisValueFormatter
        // can look up.
        xAxis.setGranularity(1f); // only intervals of 1 week
        xAxis.setValueFormatter(new MyXAxisValueFormatter(labels));

        YAxis leftAxis = lineChart.getAxisLeft();
        // All three sets are bound to AxisDependency.LEFT and the right axis is turned off, so
        // this axis alone carries the percentage scale.
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        leftAxis.setGranularity(1f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        List<ILineDataSet> dataSets = new ArrayList<>();


        // Level 1 Data Set

        if (dataTerm1Level1 != null && dataTerm1Level1.size() > 0)
        {
            LineDataSet setComp1 = new LineDataSet(dataTerm1Level1, "Level 1");
            setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);
            setComp1.setColor(ContextCompat.getColor(this, R.color.chart_red));
            setComp1.setCircleColor(ContextCompat.getColor(this, R.color.chart_red));
            setComp1.setLineWidth(2.5f);
            dataSets.add(setComp1);
        }

        // Level 2 Data Set

        if (dataTerm1Level2 != null && dataTerm1Level2.size() > 0)
        {
            LineDataSet setComp2 = new LineDataSet(dataTerm1Level2, "Level 2");
            setComp2.setAxisDependency(YAxis.AxisDependency.LEFT);
            setComp2.setColor(ContextCompat.getColor(this, R.color.chart_blue));
            setComp2.setCircleColor(ContextCompat.getColor(this, R.color.chart_blue));
            setComp2.setLineWidth(2.5f);
            dataSets.add(setComp2);
        }

        // Level 3 Data Set
        if (dataTerm1Level3 != null && dataTerm1Level3.size() > 0)
        {
            LineDataSet setComp3 = new LineDataSet(dataTerm1Level3, "Level 3");
            setComp3.setAxisDependency(YAxis.AxisDependency.LEFT);
            setComp3.setColor(ContextCompat.getColor(this, R.color.chart_green));
            setComp3.setCircleColor(ContextCompat.getColor(this, R.color.chart_green));
            setComp3.setLineWidth(2.5f);
            dataSets.add(setComp3);
        }

        LineData data = new LineData(dataSets);
        // A single formatter is set for every data set at once.
        data.setValueFormatter(new MyValueFormatter());
        lineChart.getDescription().setText(title);
        lineChart.getDescription().setTextSize(10f);
        lineChart.setData(data);
        lineChart.invalidate();

    }

    /**
     * Value Formatter for LineData values.
     *
     */
    public class MyValueFormatter implements IValueFormatter
    {
        private DecimalFormat mFormat;

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
        {

            // Points here hold rounded whole numbers, so the text ends in .0; for example, 75
            // becomes "75.0 %".
            return value + " %";
        }
    }

    /**
     * Value Formatter for X Axis Data Sets
     *
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter
    {

        /**
         * Holds the same list that onLoadFinished filled, by reference, so label positions match
         * the indexOf values used for the points.
         */
        private ArrayList<String> mValues;

        private MyXAxisValueFormatter(ArrayList<String> values) {
            this.mValues = values;
        }

        /**
         * Truncates the axis position to an index: 2.0 gives "Week 3", and with eight labels any
         * position below 0 or from 8 up gives empty text.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            return (int) value >= 0 && (int) value < mValues.size() ? mValues.get((int) value) : "";
        }

        /** this is only needed if numbers are returned, else return 0 */
        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    /**
     * Value Formatter for Y Axis Data Points
     *
     */
    public class MyYAxisValueFormatter implements IAxisValueFormatter
    {
        private DecimalFormat mFormat;

        @Override
        public String getFormattedValue(float value, AxisBase axis)
        {
            // Axis values are printed as floats with a percent sign; for example, 50 becomes "50.0
            // %".
            return value + " %";
        }

        /** this is only needed if numbers are returned, else return 0 */
        @Override
        public int getDecimalDigits() {
            return 1;
        }
    }

    /**
     * Static, so it captures no outer activity instance; its only inputs are the three filter
     * strings fixed at construction.
     */
    public static class AttendanceDataLoader extends AsyncTaskLoader<List<String[]>>
    {
        private String mYear;
        private String mTerm;
        private String mSubject;

        /**
         * Parameters come in the order term, year, subject, the same order used in the call to
         * getAttendanceData.
         */
        private AttendanceDataLoader (Context context, String mTerm, String mYear, String mSubject)
        {
            super(context);
            this.mYear = mYear;
            this.mTerm = mTerm;
            this.mSubject = mSubject;
        }

        @Override
        protected void onStartLoading()
        {
            // Forces a fresh query each time loading starts, since no earlier result is kept to
            // deliver instead.
            forceLoad();
        }


        @Override
        public List<String[]> loadInBackground()
        {
           // Runs on the loader's worker thread, so the database query stays off the UI thread;
           // the returned list goes to onLoadFinished.
           return M4dDatabaseManager.getAttendanceData(mTerm,mYear, mSubject, getContext());
        }
    }
}
