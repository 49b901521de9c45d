/*
 * Shows a stacked bar chart of pupil results per grade for the assessment type and year passed in
 * the launching intent. A background loader reads rows from the database helper. When the rows
 * arrive, each one becomes a stacked bar whose five segments are level counts, and the grade
 * labels feed an x-axis formatter. The English and Math paths differ only in legend names, colours
 * and chart description. The options menu opens the per-grade screen for P4, P5 or P6 with the
 * same year and type.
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
import java.util.List;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;

public class AnalyticsPupilAggregatedActivity extends Activity implements LoaderManager.LoaderCallbacks<List<String[]>> {
    private static final String TAG = AnalyticsPupilAggregatedActivity.class.getSimpleName();

    private M4dDatabaseManager m4dDatabaseManager;
    private String assessmentType; //Either English or Math Assessment
    /**
     * Rows from the last finished load; each row holds the grade label at index 0 and five level
     * counts, as strings, at indexes 1 to 5.
     */
    private List<String[]> pupilAggregatedResults;
    /**
     * Id shared by initLoader, onCreateLoader and the check in onLoadFinished; any other id gets
     * no loader and no chart.
     */
    private static final int PUPIL_AGGREGATED_LOADER = 0;
    private String year;

    private BarChart chart;
    private LineChart lineChart;

    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
    Spinner[] validityChecks;
    private ProgressBar progressBar;
    private Spinner filterDataSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_analytics_pupil);

        m4dDatabaseManager = new M4dDatabaseManager(this);

        //Getting the parameters from the launching intent.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Both extras stay null if the intent carries no bundle; they are handed to the loader
            // and forwarded unchanged to the grade screen.
            assessmentType = bundle.getString("ASSESSMENT_TYPE");
            year = bundle.getString("YEAR");
        }

        // Creates the loader with this id through onCreateLoader, or reconnects to an existing
        // one; results come back to onLoadFinished on the main thread.
        getLoaderManager().initLoader(PUPIL_AGGREGATED_LOADER, null, this);

        initialiseLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initialiseLayout() {
        //Initializing the chart.
        chart = (BarChart) findViewById(R.id.chart);
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
    }

    @Override
    public Loader<List<String[]>> onCreateLoader(int id, Bundle args) {
        if (id == PUPIL_AGGREGATED_LOADER) {
            return new PupilAggregatedDataLoader(this, year, assessmentType);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List<String[]>> loader, List<String[]> data) {
        // Swaps the loading indicator for the chart whether or not any rows came back, so the
        // no-data message set below is visible.
        progressBar.setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);

        pupilAggregatedResults = data;
        if (loader.getId() == PUPIL_AGGREGATED_LOADER) {
            ArrayList<String> grades = new ArrayList<>();
            List<BarEntry> entries1 = new ArrayList<>();

            // The type string must match one of the two labels exactly; any other value leaves the
            // chart shown with no data set.
            if (assessmentType.equals("English Assessment")) {
                for (int i = 0; i < pupilAggregatedResults.size(); i++) {

                    grades.add(pupilAggregatedResults.get(i)[0]);
                    // Float.parseFloat throws NumberFormatException on a non-numeric column, and a
                    // row shorter than six columns throws on indexing, so each row must carry five
                    // numeric columns after the label.
                    float beginner = Float.parseFloat(pupilAggregatedResults.get(i)[1]);
                    float letter = Float.parseFloat(pupilAggregatedResults.get(i)[2]);
                    float word = Float.parseFloat(pupilAggregatedResults.get(i)[3]);
                    float sentence = Float.parseFloat(pupilAggregatedResults.get(i)[4]);
                    float paragraph = Float.parseFloat(pupilAggregatedResults.get(i)[5]);

                    // A float array makes a stacked bar, and x is the row index, so grades.get(i)
                    // labels it; for example, the row P4,3,5,2,0,1 gives one bar at x=0 stacked
                    // 3,5,2,0,1 with a height of 11.
                    BarEntry xEntry = new BarEntry(i, new float[]{beginner, letter, word, sentence, paragraph});
                    entries1.add(xEntry);
                    Log.e(TAG, "getPupilData: Loader Data Each Grade  " + pupilAggregatedResults.get(i)[0]);
                }

                // An empty result list skips chart setup and instead styles the library's no-data
                // text; invalidate forces the redraw.
                if (entries1.size() > 0) {
                    loadEnglishChart(grades, entries1);
                } else {
                    chart.setNoDataText("No analytics available for your filtering.");
                    Paint paint = chart.getPaint(Chart.PAINT_INFO);
                    paint.setTextSize(30);
                    paint.setColor(ContextCompat.getColor(this, R.color.black));
                    chart.invalidate();
                }
            } else if (assessmentType.equals("Math Assessment")) {
                for (int i = 0; i < pupilAggregatedResults.size(); i++) {

                    // Same column layout as English; columns 1 to 5 are drawn in the order of the
                    // Math legend, from Beginner to Subtraction.
                    grades.add(pupilAggregatedResults.get(i)[0]);
                    float beginner = Float.parseFloat(pupilAggregatedResults.get(i)[1]);
                    float letter = Float.parseFloat(pupilAggregatedResults.get(i)[2]);
                    float word = Float.parseFloat(pupilAggregatedResults.get(i)[3]);
                    float sentence = Float.parseFloat(pupilAggregatedResults.get(i)[4]);
                    float paragraph = Float.parseFloat(pupilAggregatedResults.get(i)[5]);

                    BarEntry xEntry = new BarEntry(i, new float[]{beginner, letter, word, sentence, paragraph});
                    entries1.add(xEntry);
                }
                if (entries1.size() > 0) {
                    loadMathChart(grades, entries1);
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
        // Drops the loaded rows when the loader is reset; the chart keeps its own BarEntry objects
        // built from them.
        pupilAggregatedResults.clear();
    }


    /**
     * Loader for the aggregated pupil data that takes in the Year and the Assessment Type.
     */
    public static class PupilAggregatedDataLoader extends AsyncTaskLoader<List<String[]>> {
        //Parameters for the loader
        private String mYear;
        private String mAssessmentType;

        private PupilAggregatedDataLoader(Context context, String year, String assessmentType) {
            super(context);
            this.mYear = year;
            this.mAssessmentType = assessmentType;
        }

        @Override
        protected void onStartLoading() {
            // Calling forceLoad on every start means the query reruns each time the loader starts,
            // with no cached result delivered instead.
            forceLoad();
        }

        @Override
        public List<String[]> loadInBackground() {
            // Runs on a background thread; the returned list is what onLoadFinished receives.
            return M4dDatabaseManager.getPupilData(mYear, mAssessmentType, getContext());
        }
    }


    /**
     * Configures and draws the English chart from parallel lists, where grades[i] labels the bar
     * at x=i.
     */
    private void loadEnglishChart(ArrayList<String> grades, List<BarEntry> entries1) {
        //Setting the Horizontal Legend Bar
        List<LegendEntry> entries = new ArrayList<>();
        LegendEntry legendEntry1 = new LegendEntry("Beginner", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_red));
        LegendEntry legendEntry2 = new LegendEntry("Letter", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_blue));
        LegendEntry legendEntry3 = new LegendEntry("Word", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_yellow));
        LegendEntry legendEntry4 = new LegendEntry("Sentence", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_green));
        LegendEntry legendEntry5 = new LegendEntry("Paragraph", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_purple));

        entries.add(legendEntry1);
        entries.add(legendEntry2);
        entries.add(legendEntry3);
        entries.add(legendEntry4);
        entries.add(legendEntry5);

        Legend legend = chart.getLegend();
        // A custom legend replaces the generated one so each of the five stack segments gets its
        // own label; its colour order must match the dataset colours set below.
        legend.setCustom(entries);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x-axis labels at whole-number positions, which the formatter needs
        // because it truncates the value to an index into grades.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new MyXAxisValueFormatter(grades));

        chart.getAxisLeft().setGranularity(1f);
        chart.getAxisRight().setEnabled(false);

        BarDataSet dataset = new BarDataSet(entries1, "English Assessment");
        // These are colour resource ids resolved against the context; segment k of every stacked
        // bar uses the k-th colour.
        dataset.setColors(new int[]{R.color.chart_red, R.color.chart_blue, R.color.chart_yellow, R.color.chart_green, R.color.chart_purple}, this);

        BarData data = new BarData(dataset);
        data.setBarWidth(0.6f);

        chart.getDescription().setText("English Assessment");
        chart.getDescription().setTextSize(10f);
        chart.setData(data);
        // Pads the x range by half a bar width so the 0.6-wide bars at the first and last index
        // are not cut off.
        chart.setFitBars(true);
        chart.invalidate();
    }


    /**
     * Same setup as the English chart but with Math level names and a different colour order, kept
     * identical between legend and dataset.
     */
    private void loadMathChart(ArrayList<String> grades, List<BarEntry> entries1) {
        //Setting the Horizontal Legend Bar
        List<LegendEntry> entries = new ArrayList<>();
        LegendEntry legendEntry1 = new LegendEntry("Beginner", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_green));
        LegendEntry legendEntry2 = new LegendEntry("Digit One", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_yellow));
        LegendEntry legendEntry3 = new LegendEntry("Digit Two", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_red));
        LegendEntry legendEntry4 = new LegendEntry("Addition", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_purple));
        LegendEntry legendEntry5 = new LegendEntry("Subtraction", Legend.LegendForm.CIRCLE, 10f, 2f, null, ContextCompat.getColor(this, R.color.chart_blue));

        entries.add(legendEntry1);
        entries.add(legendEntry2);
        entries.add(legendEntry3);
        entries.add(legendEntry4);
        entries.add(legendEntry5);

        Legend legend = chart.getLegend();
        legend.setCustom(entries);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new MyXAxisValueFormatter(grades));

        chart.getAxisLeft().setGranularity(1f);
        chart.getAxisRight().setEnabled(false);

        BarDataSet dataset = new BarDataSet(entries1, "Math Assessment");
        dataset.setColors(new int[]{R.color.chart_green, R.color.chart_yellow, R.color.chart_red, R.color.chart_purple, R.color.chart_blue}, this);

        BarData data = new BarData(dataset);
        data.setBarWidth(0.6f);

        chart.getDescription().setText("Math Assessment");
        chart.getDescription().setTextSize(10f);
        chart.setData(data);
        chart.setFitBars(true);
        chart.invalidate();
    }


    /**
     * Maps an x-axis position to a grade label by truncating the float to an int index; for
     * example, 2.0 returns the third grade. The list must cover every index the axis draws.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private ArrayList<String> mValues;

        private MyXAxisValueFormatter(ArrayList<String> values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mValues.get((int) value);
        }

        @Override
        public int getDecimalDigits() {
            // No decimal digits, since positions are whole indices.
            return 0;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bar_menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each of the three grade items opens the per-grade screen with the current type and year
        // plus its grade code; other items fall through to the default handling.
        if (id == R.id.grade_p4) {
            Intent intent = new Intent(AnalyticsPupilAggregatedActivity.this, AnalyticsGradeActivity.class);
            intent.putExtra("ASSESSMENT_TYPE", assessmentType); //Either Math or English Assessment.
            intent.putExtra("YEAR", year);
            intent.putExtra("GRADE", "P4");
            startActivity(intent);
            return true;

        } else if (id == R.id.grade_p5) {
            Intent intent = new Intent(AnalyticsPupilAggregatedActivity.this, AnalyticsGradeActivity.class);
            intent.putExtra("ASSESSMENT_TYPE", assessmentType); //Either Math or English Assessment.
            intent.putExtra("YEAR", year);
            intent.putExtra("GRADE", "P5");
            startActivity(intent);
            return true;

        } else if (id == R.id.grade_p6) {
            Intent intent = new Intent(AnalyticsPupilAggregatedActivity.this, AnalyticsGradeActivity.class);
            intent.putExtra("ASSESSMENT_TYPE", assessmentType); //Either Math or English Assessment.
            intent.putExtra("YEAR", year);
            intent.putExtra("GRADE", "P6");
            startActivity(intent);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
