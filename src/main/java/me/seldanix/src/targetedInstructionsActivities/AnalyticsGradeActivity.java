/*
 * Shows one grade's aggregated assessment scores for a year as a five-bar chart, for either the
 * English or the Math assessment. The filter values come in as intent extras and are kept in
 * fields, which the loader callback reads when it builds a GradeDataLoader. That loader fetches
 * the rows on a background thread through M4dDatabaseManager.getGradeData. onLoadFinished turns
 * each row into five bar entries at x positions 0 to 4, then one of the two chart builders sets
 * the legend, axis labels and colours. The options menu opens a new instance of this screen for
 * another grade, keeping the same assessment type and year.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;

public class AnalyticsGradeActivity extends Activity implements LoaderManager.LoaderCallbacks<List<String[]>> {

    private static final String TAG = AnalyticsGradeActivity.class.getSimpleName();

    private M4dDatabaseManager m4dDatabaseManager;

    private String assessmentType;
    private String year;
    private String grade;

    private Spinner filterDataSpinner;

    Spinner[] validityChecks;

    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();

    private BarChart chart;
    private LineChart lineChart;

    /**
     * Loader id used by initLoader, matched in onCreateLoader to build the loader and checked
     * again in onLoadFinished before the rows are read.
     */
    private static final int GRADE_LOADER = 0;

    private ProgressBar progressBar;

    /**
     * Rows delivered by the loader; each row holds five numeric score strings at indexes 0 to 4,
     * and a row whose first cell is null is skipped when drawing.
     */
    private List<String[]> pupilAggregatedResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ti_analytics_pupil);

        m4dDatabaseManager = new M4dDatabaseManager(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            assessmentType = extras.getString("ASSESSMENT_TYPE");
            year = extras.getString("YEAR");
            grade = extras.getString("GRADE");

        }

        // Any type other than "English Assessment" gets the Math suffix, so grade "P5" with "Math
        // Assessment" gives the title "P5 Math Analytics".
        setTitle(grade + (assessmentType.equals("English Assessment") ? " English Analytics" : " Math Analytics"));

        LoaderManager loaderManager = getLoaderManager();
        // No bundle is passed; onCreateLoader takes year, assessment type and grade from the
        // fields set just above, so they must be assigned before this call.
        loaderManager.initLoader(GRADE_LOADER, null, this);

        // onLoadFinished shows and hides these views, so they must be looked up before any result
        // is delivered.
        initialiseLayout();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initialiseLayout() {
        chart = findViewById(R.id.chart);
        progressBar = findViewById(R.id.loading_indicator);
    }

    @Override
    public Loader<List<String[]>> onCreateLoader(int id, Bundle args) {
        // Only GRADE_LOADER has a loader; any other id yields null.
        switch (id) {
            case GRADE_LOADER:
                return new GradeDataLoader(this, year, assessmentType, grade);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<List<String[]>> loader, List<String[]> aggregatedResults) {
        // The spinner stays visible until the first result arrives and is then replaced by the
        // chart.
        progressBar.setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);

        pupilAggregatedResults = aggregatedResults;

        if (loader.getId() == GRADE_LOADER) {

            /**
             * Create a new list to store the aggregate scores in
             */
            List<BarEntry> entries = new ArrayList<>();

            if (assessmentType.equals("English Assessment")) {

                ArrayList<String> xVals = new ArrayList<>();
                xVals.add("Beginner");
                xVals.add("Letter");
                xVals.add("Word");
                xVals.add("Paragraph");
                xVals.add("Story");

                Log.e(TAG, "onLoadFinished: Datas" + " " + Arrays.deepToString(pupilAggregatedResults.get(0)));

                for (int i = 0; i < pupilAggregatedResults.size(); i++) {

                    // A row with a null first cell adds no bars at all; if every row is skipped,
                    // the entry list stays empty and the no-data message is shown instead.
                    if (pupilAggregatedResults.get(i)[0] == null) continue;

                    // Float.parseFloat throws NumberFormatException on non-numeric text, so every
                    // column of a kept row must hold a number.
                    float beginnerScore = Float.parseFloat(pupilAggregatedResults.get(i)[0]);
                    float letterScore = Float.parseFloat(pupilAggregatedResults.get(i)[1]);
                    float wordScore = Float.parseFloat(pupilAggregatedResults.get(i)[2]);
                    float storyScore = Float.parseFloat(pupilAggregatedResults.get(i)[3]);
                    float paragraphScore = Float.parseFloat(pupilAggregatedResults.get(i)[4]);

                    // Each x position is an index into xVals, so the formatter later labels x=2 as
                    // "Word". Column 4 is drawn at x=3 under "Paragraph" and column 3 at x=4 under
                    // "Story". Two kept rows give ten entries, with the second row's bars at the
                    // same five x positions as the first's.
                    entries.add(new BarEntry(0.0f, beginnerScore));
                    entries.add(new BarEntry(1.0f, letterScore));
                    entries.add(new BarEntry(2.0f, wordScore));
                    entries.add(new BarEntry(3.0f, paragraphScore));
                    entries.add(new BarEntry(4.0f, storyScore));

                }

                // The list is empty either when the loader returned no rows or when every row had
                // a null first cell.
                if (entries.size() > 0) {
                    loadEnglishChart(xVals, entries);
                } else {
                    // The message is drawn with the chart's info paint, so its size and colour are
                    // set on that paint, and invalidate forces a redraw so the message appears.
                    chart.setNoDataText("No analytics available for your filtering.");

                    Paint paint = chart.getPaint(Chart.PAINT_INFO);
                    paint.setTextSize(30);
                    paint.setColor(ContextCompat.getColor(this, R.color.black));

                    chart.invalidate();
                }

            } else if (assessmentType.equals("Math Assessment")) {

                ArrayList<String> xVals = new ArrayList<>();
                xVals.add("Beginner");
                xVals.add("Digit One");
                xVals.add("Digit Two");
                xVals.add("Addition");
                xVals.add("Subtraction");

                for (int i = 0; i < pupilAggregatedResults.size(); i++) {

                    // Unlike the English branch, columns 0 to 4 here map straight onto x positions
                    // 0 to 4 in label order.
                    if (pupilAggregatedResults.get(i)[0] == null) continue;

                    float beginnerScore = Float.parseFloat(pupilAggregatedResults.get(i)[0]);
                    float digitOneScore = Float.parseFloat(pupilAggregatedResults.get(i)[1]);
                    float digitTwoScore = Float.parseFloat(pupilAggregatedResults.get(i)[2]);
                    float additionScore = Float.parseFloat(pupilAggregatedResults.get(i)[3]);
                    float subtractionScore = Float.parseFloat(pupilAggregatedResults.get(i)[4]);

                    entries.add(new BarEntry(0.0f, beginnerScore));
                    entries.add(new BarEntry(1.0f, digitOneScore));
                    entries.add(new BarEntry(2.0f, digitTwoScore));
                    entries.add(new BarEntry(3.0f, additionScore));
                    entries.add(new BarEntry(4.0f, subtractionScore));

                }

                if (entries.size() > 0) {
                    loadMathChart(xVals, entries);
                } else {
                    chart.setNoDataText("No analytics available for your filtering.");

                    Paint paint = chart.getPaint(Chart.PAINT_INFO);
                    paint.setTextSize(30);
                    paint.setColor(ContextCompat.getColor(this, R.color.black));

                    chart.invalidate();
                }

            }


        }

    }

    @Override
    public void onLoaderReset(Loader<List<String[]>> loader) {
        // Drops the stored rows when the loader is reset.
        pupilAggregatedResults.clear();
    }

    /**
     * Static loader class
     */
    public static class GradeDataLoader extends AsyncTaskLoader<List<String[]>> {

        /**
         * Filter values are copied in at construction, so later changes to the activity's fields
         * do not affect a loader that already exists.
         */
        private String mYear;
        private String mAssessmentType;
        private String mGrade;

        /**
         * Constructs a new {@link GradeDataLoader}.
         *
         * @param context of the activity
         */
        private GradeDataLoader(Context context, String year, String assessmentType, String grade) {
            super(context);
            mYear = year;
            mAssessmentType = assessmentType;
            mGrade = grade;
        }

        @Override
        protected void onStartLoading() {
            // No earlier result is cached, so every start of the loader runs the database query
            // again through forceLoad.
            forceLoad();
        }

        /**
         * This is on a background thread.
         */
        @Override
        public List<String[]> loadInBackground() {

            // Passes the loader's own context to the static query helper, together with the three
            // filter values.
            return M4dDatabaseManager.getGradeData(mYear, mAssessmentType, mGrade, getContext());

        }
    }

    /**
     * Builds a custom five-entry legend whose colours follow the same order as the bar colours, so
     * legend entry i describes the bar at x=i.
     */
    private void loadEnglishChart(ArrayList<String> xVals, List<BarEntry> yValues) {

        /**
         * Construct the legend
         */
        LegendEntry beginner = new LegendEntry(
                "Beginner", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_red) //fill color
        );

        LegendEntry letter = new LegendEntry(
                "Letter", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_blue) //fill color
        );

        LegendEntry wordEntry = new LegendEntry(
                "Word", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_yellow) //fill color
        );

        LegendEntry paragraph = new LegendEntry(
                "Paragraph", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_green) //fill color
        );

        LegendEntry story = new LegendEntry(
                "Story", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_purple) //fill color
        );

        // Replaces the automatic legend, which would otherwise show a single entry named after the
        // data set rather than one per category.
        chart.getLegend().setCustom(new LegendEntry[]{beginner, letter, wordEntry, paragraph, story});

        XAxis xAxis = chart.getXAxis();

        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole x values only, which the formatter then
        // truncates to an int and uses as an index into xVals.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new MyXAxisValueFormatter(xVals));

        // Whole-number steps on the score axis; the right axis is turned off so the scale appears
        // only once.
        chart.getAxisLeft().setGranularity(1f);
        chart.getAxisRight().setEnabled(false);

        BarDataSet set1 = new BarDataSet(yValues, "English Assessment");

        // The context resolves these colour resource ids into colours; they are applied by entry
        // index and repeat every five entries, so a second row's bars get the same colours as the
        // first.
        set1.setColors(new int[]{R.color.chart_red, R.color.chart_blue, R.color.chart_yellow, R.color.chart_green, R.color.chart_purple}, this);

        BarData data = new BarData(set1);
        // Bars are 0.6 x-units wide, leaving a 0.4 gap between neighbouring positions.
        data.setBarWidth(0.6f); // set custom bar width

        chart.getDescription().setText("English Assessment");
        chart.getDescription().setTextSize(10f);
        chart.setData(data);
        // setFitBars pads the x range by half a bar width at each end so the bars at x=0 and x=4
        // are not clipped.
        chart.setFitBars(true); // make the x-axis fit exactly all bars

        chart.invalidate();

    }

    /**
     * Same layout as the English chart, but with the Math labels and a different colour order.
     * Legend entries and setColors list green, yellow, red, purple, blue in the same order, so
     * each legend circle matches the bar at its x position.
     */
    private void loadMathChart(ArrayList<String> xVals, List<BarEntry> yValues) {

        /**
         * Construct the legend
         */
        LegendEntry beginner = new LegendEntry(
                "Beginner", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_green) //fill color
        );

        LegendEntry digitOne = new LegendEntry(
                "Digit One", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_yellow) //fill color
        );

        LegendEntry digitTwo = new LegendEntry(
                "Digit Two", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_red) //fill color
        );

        LegendEntry addition = new LegendEntry(
                "Addition", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_purple) //fill color
        );

        LegendEntry subtraction = new LegendEntry(
                "Subtraction", //String label
                Legend.LegendForm.CIRCLE, //Shape
                10f, //Shape size
                2f, //Line width
                null, //Line effect
                ContextCompat.getColor(this, R.color.chart_blue) //fill color
        );

        // Order here must match the setColors order below, or the legend colours would describe
        // the wrong bars.
        chart.getLegend().setCustom(new LegendEntry[]{beginner, digitOne, digitTwo, addition, subtraction});

        XAxis xAxis = chart.getXAxis();

        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new MyXAxisValueFormatter(xVals));

        chart.getAxisLeft().setGranularity(1f);
        chart.getAxisRight().setEnabled(false);

        BarDataSet set1 = new BarDataSet(yValues, "Math Assessment");

        // The first Beginner bar is green here, unlike the English chart; the colours repeat every
        // five entries when there are several rows.
        set1.setColors(new int[]{R.color.chart_green, R.color.chart_yellow, R.color.chart_red, R.color.chart_purple, R.color.chart_blue}, this);

        BarData data = new BarData(set1);
        data.setBarWidth(0.6f);

        chart.getDescription().setText("Math Assessment");
        chart.getDescription().setTextSize(10f);
        chart.setData(data);
        chart.setFitBars(true);

        chart.invalidate();

    }

    /**
     * Maps an x-axis position to its category name; positions must lie between 0 and xVals.size()
     * - 1, because the float value is cast to an int index.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private ArrayList<String> mValues;

        private MyXAxisValueFormatter(ArrayList<String> values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The cast truncates, so 3.0 gives index 3, which is "Paragraph" in the English labels
            // and "Addition" in the Math labels.
            return mValues.get((int) value);
        }

        /** this is only needed if numbers are returned, else return 0 */
        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    /**
     * This method initialize the contents of activity's options menu
     *
     * @return Boolean true to have the menu to be displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu options from the res/menu/bar_menu_filter.xml file.
        getMenuInflater().inflate(R.menu.bar_menu_filter, menu);
        return true;
    }

    // This method is called when the item in options menu is selected.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // User clicked on a menu option on the app bar overflow menu
        int id = item.getItemId();
        // Each grade item starts a fresh copy of this activity with the same type and year but a
        // fixed grade; the current screen is not finished, so it stays on the back stack.
        switch (id) {
            case R.id.grade_p4:
                Intent p4Intent = new Intent(this, AnalyticsGradeActivity.class);
                p4Intent.putExtra("ASSESSMENT_TYPE", assessmentType);
                p4Intent.putExtra("YEAR", year);
                p4Intent.putExtra("GRADE", "P4");
                startActivity(p4Intent);
                return true;
            case R.id.grade_p5:
                Intent p5Intent = new Intent(this, AnalyticsGradeActivity.class);
                p5Intent.putExtra("ASSESSMENT_TYPE", assessmentType);
                p5Intent.putExtra("YEAR", year);
                p5Intent.putExtra("GRADE", "P5");
                startActivity(p5Intent);
                return true;
            case R.id.grade_p6:
                Intent p6Intent = new Intent(this, AnalyticsGradeActivity.class);
                p6Intent.putExtra("ASSESSMENT_TYPE", assessmentType);
                p6Intent.putExtra("YEAR", year);
                p6Intent.putExtra("GRADE", "P6");
                startActivity(p6Intent);
                return true;
        }
        // Items not handled here, such as the home button, go to the default handling.
        return super.onOptionsItemSelected(item);

    }

}
