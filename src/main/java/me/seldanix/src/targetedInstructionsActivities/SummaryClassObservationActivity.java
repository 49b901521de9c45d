/*
 * Final step of a class observation. It collects areas of strength and areas for improvement, adds
 * them to the observation JsonObject kept by SessionManager and updates the matching database row.
 * When online, it also hands the whole record to BackgroundSubmission. onCreate loads the record
 * and its id, which both the database update and the submission intent reuse; after saving, the
 * user returns to TargetedInstructionActivity.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.TargetedInstructionActivity;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkClassObservation;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.SessionManager;

@SuppressWarnings("deprecation")
public class SummaryClassObservationActivity extends Activity implements View.OnClickListener{
	private static final String TAG = SummaryClassObservationActivity.class.getSimpleName();

	private JsonObject mClassObservationData;

	private BootstrapEditText areaSummaryEditText;
	private BootstrapEditText areaImprovementEditText;
	/**
	 * Database id of the observation being completed, taken from the stored record.
	 */
	private int id;

	SessionManager sessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_summary_class_observation);
	    sessionManager = new SessionManager(this);
		mClassObservationData = sessionManager.fetchClassObservationData(this);
        // Read only when present; otherwise id stays 0, and 0 is what the database update and the
        // submission receive.
        if(mClassObservationData.has("id")) {
            id = mClassObservationData.get("id").getAsInt();
        }
		initialiseLayout();
	}

	private void initialiseLayout() {
		//Initialise edit text here
		areaSummaryEditText 		= (BootstrapEditText) findViewById(R.id.areas_of_strength);
		areaImprovementEditText 	= (BootstrapEditText) findViewById(R.id.areas_of_improvement);

		//Initialise button
		Button summarySaveButton 	= (Button) findViewById(R.id.saveNext);

		//Set onclick listeners for the buttons
		summarySaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveClassroomLearning();
			}
		});
	}

	private void saveClassroomLearning(){
		String areasSummary = areaSummaryEditText.getText().toString();
		String areasImprovement = areaImprovementEditText.getText().toString();

		// Both texts are required; if either is empty only a toast is shown and nothing is stored
		// or sent.
		if(!TextUtils.isEmpty(areasSummary) && !TextUtils.isEmpty(areasImprovement)) {

			mClassObservationData.addProperty("areas_summary", areasSummary);
			mClassObservationData.addProperty("areas_improvement", areasImprovement);

            // The session copy is updated first, then the database row with the same id gets the
            // two new texts.
            sessionManager.saveClassObservationData(this, mClassObservationData);
            MkClassObservation mkClassObservation = new MkClassObservation();
            mkClassObservation.setId(id);
            mkClassObservation.setAreasSummary(areasSummary);
            mkClassObservation.setAreasImprovement(areasImprovement);

            M4dDatabaseManager m4dDatabaseManager = new M4dDatabaseManager(this);
            m4dDatabaseManager.updateMkClassObservationData(mkClassObservation);

			// Sends the full record, including the two new keys, not just the summary fields.
			sendClassObservationData(mClassObservationData);

			Intent goOnSum = new Intent(SummaryClassObservationActivity.this, TargetedInstructionActivity.class);
			// CLEAR_TOP removes any activities above an existing TargetedInstructionActivity in
			// the task, so the observation screens are not left behind it.
			goOnSum.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(goOnSum);
			finish();
			Log.e(TAG, "ClassObservation Final Data" + mClassObservationData);
		}else{
			Toast.makeText(this, "Please complete all fields.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * When offline nothing is started; the completed record then stays only in the session and the
	 * database.
	 */
	private void sendClassObservationData(JsonObject classObservationData) {
		boolean isOnline = new ConnectionDetector(this).isConnectingToInternet();
		if (isOnline) {
			Intent intent = new Intent(this, BackgroundSubmission.class);
			intent.putExtra("jsonObject", classObservationData.toString());
			intent.putExtra("item", "Class Observation");
			intent.putExtra("time", "today");
			intent.putExtra("url", "https://survey-backend.example/api/ti/save/class/observation");
			intent.putExtra("model", "MkClassObservation");
			intent.putExtra("id", id);

			this.startService(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * Required by View.OnClickListener but empty; the save button uses its own anonymous listener.
	 */
	@Override
	public void onClick(View v) {
	}
}
