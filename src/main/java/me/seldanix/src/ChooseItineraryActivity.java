/*
 * Lets the user choose one itinerary from the static Constants.itineraryList, which is shared with
 * other code. The choice is stored in Constants.setItinerary and its id is saved to the "ID_ITINE"
 * preferences. onCreate asks SessionManager to check for itineraries, passing a callback that
 * fills the spinner. onResume loads from the database when the list is null, then shows either the
 * spinner or an empty view while it requests another check. The save button closes the screen once
 * a choice exists, and onPause always finishes the activity.
 */
package me.seldanix.src;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DateFormatter;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.PostSchoolReviewDetails;
import me.seldanix.src.utils.PostSchoolVisitDetails;
import me.seldanix.src.utils.SessionManager;

public class ChooseItineraryActivity extends Activity {

    LinearLayout linearLayout;
    TextView emptyTextView,startDateTV,endDateTV,descriptionTV;
    Spinner itinerarySpinner;
    BootstrapButton saveButton;
    

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_itinerary);

        linearLayout = (LinearLayout) findViewById(R.id.itineraryLinearLayout);
        emptyTextView = (TextView) findViewById(R.id.noItineraryTV);
        startDateTV = (TextView) findViewById(R.id.itineraryStartDate);
        endDateTV = (TextView) findViewById(R.id.itineraryEndDate);
        descriptionTV = (TextView) findViewById(R.id.itineraryDescription);
        saveButton = (BootstrapButton) findViewById(R.id.itinerarySaveBtn);

        SessionManager sessionManager = new SessionManager(ChooseItineraryActivity.this);

        // The spinner is filled only if the shared list is non-empty when the callback runs;
        // otherwise the empty view set in onResume stays.
        sessionManager.checkForItinerary(new Runnable() {
            @Override
            public void run() {
                // The list branch of onResume, once the load has stored the itineraries.
                if (Constants.itineraryList != null && !Constants.itineraryList.isEmpty()) {
                    emptyTextView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    updateItinerarySpinner();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that a selection exists. The selection and its id were already
                // stored by the spinner listener, so closing the screen is all that remains.
                if (Constants.setItinerary != null) {
                    try {
                    	Log.e("onClick", "test");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else
                    Toast.makeText(ChooseItineraryActivity.this, "Select itinerary to proceed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateItinerarySpinner() {
        itinerarySpinner = (Spinner) findViewById(R.id.spinnerListOfItineraries);
        // Names are copied in list order, so spinner position i is itineraryList index i, as used
        // in onItemSelected.
        String[] itineraryArray = new String[Constants.itineraryList.size()];
        for (int i = 0; i < Constants.itineraryList.size(); i++) {
            itineraryArray[i] = Constants.itineraryList.get(i).name;
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, itineraryArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_layout);

        itinerarySpinner.setAdapter(spinnerArrayAdapter);

        if(Constants.setItinerary!=null){
        // Restores an earlier choice by matching its name against the spinner entries.
        final int spinnerPosition = HT_CommonUtils.getSpinnerArrayIndex(itineraryArray, Constants.setItinerary.name);
        itinerarySpinner.setSelection(spinnerPosition);
        }
        
        // Spinner reports its initial selection to this listener after layout, so setItinerary is
        // set to whichever entry is shown, and its id is saved, even without a tap.
        itinerarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            	// remember the chosen itinerary and store its id
            	Constants.setItinerary = Constants.itineraryList.get(i);
            	
            	descriptionTV.setText(Constants.setItinerary.description);
            	startDateTV.setText(DateFormatter.formatShortDateToLong(Constants.setItinerary.start_date));
              	endDateTV.setText(DateFormatter.formatShortDateToLong(Constants.setItinerary.end_date));
              	Toast.makeText(getApplicationContext(), String.valueOf(Constants.setItinerary.id),
              	Toast.LENGTH_LONG).show();
              	 // The same string names both the preferences file and the key inside it.
              	 String key = "ID_ITINE";
              	 SharedPreferences prefs = getSharedPreferences(key, Context.MODE_PRIVATE);

                 SharedPreferences.Editor edit = prefs.edit();

                 String id = String.valueOf(Constants.setItinerary.id);
                 edit.putString("ID_ITINE",id);
                 // commit writes synchronously, so the id is on disk before another screen reads
                 // it.
                 edit.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    protected void onResume() {
       super.onResume();
       // With no itineraries, the empty view is shown and a load is requested.
       if (Constants.itineraryList == null)
           Constants.itineraryList = new M4dDatabaseManager(this).getAllItinerary();
       if (Constants.itineraryList == null || Constants.itineraryList.isEmpty() || Constants.itineraryList.size() < 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);

            try {
                // Called without a callback, so the spinner is not filled by this request; it
                // appears on a later onResume, or through the callback given in onCreate.
                new SessionManager(this).checkForItinerary();
            } catch (Exception e) {
                Log.e("itinerary", "couldnt call itineraryin login");
            }

       } else {
            emptyTextView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            updateItinerarySpinner();
       }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.school_review_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        try {
            if (id == R.id.clear_submissions) {

                // Clears saved review and visit data.
                PostSchoolReviewDetails.clearSavedReviewData(this);
                PostSchoolVisitDetails.clearSavedVisitData(this);
                Toast.makeText(this, "Data Cleared Successfully", Toast.LENGTH_SHORT).show();


            } else if (id == R.id.reload_itineraries) {
                Toast.makeText(this, "Updating Itineraries", Toast.LENGTH_SHORT).show();

                // The success toast is timed at ten seconds and is not tied to any reload
                // finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChooseItineraryActivity.this, "Itineraries Updated Successfully", Toast.LENGTH_SHORT).show();
                    }
                }, 10000);

                // Opens a fresh instance of this screen. The current one finishes in onPause, so
                // the new instance replaces it.
                Intent mIntent = new Intent(this, ChooseItineraryActivity.class);
                startActivity(mIntent);

            }
        } catch (Exception e) {
        }
        return super.onOptionsItemSelected(item);
    }


	@Override
	protected void onPause() {
		super.onPause();
		// Leaving this screen for any reason destroys it, so returning always starts with
		// onCreate.
		this.finish();
	}

}
