/*
 * Termly hub: lists the termly forms and opens the one tapped. The period comes from the static
 * Constants. If Constants.term is set, the hub goes straight to startTermlyPeriod; otherwise it
 * shows a panel with year and term spinners, and Next stores the choices in Constants before
 * calling it. startTermlyPeriod compares that period with the period of the termly_data bundle
 * held by CompoundSubmission and starts a fresh bundle when they differ, so the forms opened from
 * here add to the current term's bundle.
 */
package me.seldanix.src.schoolReportCardActivities.termly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;
import me.seldanix.src.SRC_Menu;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.SessionManager;

/**
 * Hub of the termly report card forms. Without a year and term in Constants it asks for them
 * first. A new year or term starts a fresh offline termly bundle ("termly_data"), which the
 * termly forms add their answers to and NetworkChangeReceiver sends.
 */
public class SRC_Termly extends Activity {

    ListView menuListView;
    Spinner yearSpinner, termSpinner;

    /**
     * onItemClick uses the tapped position as an index into this list, which is also what
     * menuAdapter displays, so rows and entries stay aligned.
     */
    private List<MenuItems> termlyMenu = new ArrayList<MenuItems>() {{
        add(new MenuItems(R.drawable.sch_visit_menu_image, "Sanitation", SanitationActivity.class));
        add(new MenuItems(R.drawable.sch_review_menu_image, "Security", SecurityActivity.class));
        add(new MenuItems(R.drawable.statistics, "Grants", GrantActivity.class));
        add(new MenuItems(R.drawable.main_src, "Meetings", Meetings.class));
        add(new MenuItems(R.drawable.sch_registration_menu_image, "School Records", SchoolPerformanceActivity.class));
        add(new MenuItems(R.drawable.school43, "Community Involvement", CommunityInvolvementActivity.class));
        add(new MenuItems(R.drawable.termly, "Types of Support", TypesOfSupportActivity.class));
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_src_hub);

        menuListView = (ListView) findViewById(R.id.menuList);
        menuListView.setAdapter(SRC_Menu.menuAdapter(this, termlyMenu));
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SRC_Termly.this, termlyMenu.get(position).getDestinationClass()));
            }
        });

        // Only term is checked; if term is set but year is not, the hub does not ask for the
        // period again.
        if (Constants.term != null) {
            startTermlyPeriod();
        } else {
            askForTermlyPeriod();
        }
    }

    private void askForTermlyPeriod() {
        findViewById(R.id.termlyPeriodLayout).setVisibility(View.VISIBLE);

        yearSpinner = (Spinner) findViewById(R.id.SpinnerYearInTermly);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.academicYear));
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        termSpinner = (Spinner) findViewById(R.id.SpinnerTermInTermly);
        ArrayAdapter<String> termAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.scaleTerm));
        termAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        termSpinner.setAdapter(termAdapter);

        ((Button) findViewById(R.id.termlyPeriodNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any result other than "valid" keeps the panel open and shows the toast, so
                // Constants is written only once both choices are made.
                if (new CheckAndSetSpinner().checkSpinnerSelectedItems(new Spinner[]{yearSpinner, termSpinner}).equals("valid")) {
                    // These values then reach every termly form through Constants, which
                    // SecurityActivity reads when it opens.
                    Constants.year = String.valueOf(yearSpinner.getSelectedItem());
                    Constants.term = String.valueOf(termSpinner.getSelectedItem());
                    findViewById(R.id.termlyPeriodLayout).setVisibility(View.GONE);
                    startTermlyPeriod();
                } else {
                    Toast.makeText(SRC_Termly.this, " All values must be set in the options here. The ' -' is a default character. Please choose an appropriate term detail", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the period and, when it differs from the one of the stored termly bundle, starts a new
     * bundle for it; removing "status" lets NetworkChangeReceiver send the new term's bundle.
     */
    private void startTermlyPeriod() {
        ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", Constants.term));
        ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);

        // formatTerm turns the displayed term into the stored form. SecurityActivity applies the
        // same conversion before sending, so the comparison below is made like with like.
        String term = new SessionManager(this).formatTerm(Constants.term);
        CompoundSubmission compoundSubmission = new CompoundSubmission(this);
        JsonObject stored = compoundSubmission.retrieveCompoundDataForSubmission("termly_data");
        // The stored bundle is kept only when year plus term match. For example, with
        // Constants.year "Y1" and formatted term "T2" the key is "Y1T2"; a bundle saved for "T1"
        // gives "Y1T1", so a new bundle is started.
        if (stored == null || !(Constants.year + term).equals(stored.get("year").getAsString() + stored.get("term").getAsString())) {
            // Starts the new bundle under the same termly_data key that the termly forms add to.
            compoundSubmission.initiateCompoundSubmissionObjectForTermly("termly_data", Constants.year, term, Constants.week);
            // commit writes synchronously, so status is already removed before any form can add to
            // the new bundle.
            getSharedPreferences("termly_data", MODE_PRIVATE).edit().remove("status").commit();
        }
    }
}
