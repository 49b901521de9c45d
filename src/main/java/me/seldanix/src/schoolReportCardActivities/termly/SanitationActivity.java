/*
 * Collects a school's termly sanitation report and sends it for submission. onCreate seeds one
 * shared JsonObject with the stored user details, GPS coordinates and the year, term and week
 * constants. Pressing Next reads five availability and frequency spinner pairs plus a comment into
 * a "sanitation" array and shows a preview dialog. SUBMIT always queues that array offline, starts
 * a background upload service when a connection is detected, and then opens the termly menu
 * activity. An options menu lets the user photograph or pick an image; the result is passed to
 * SendTakenPicture under the tag "sanitation".
 */
package me.seldanix.src.schoolReportCardActivities.termly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.seldanix.src.CustomOnItemSelectedListener;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.schoolReviewActivities.AlbumStorageDirFactory;
import me.seldanix.src.schoolReviewActivities.BaseAlbumDirFactory;
import me.seldanix.src.schoolReviewActivities.FroyoAlbumDirFactory;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.MsrcSystemUser;
import me.seldanix.src.utils.SendTakenPicture;
import me.seldanix.src.utils.SessionManager;

/**
 * State is shared through fields: onCreate fills sanitationObject, takeSanitationData adds to it
 * and builds message, and the dialog's SUBMIT handler posts it.
 */
public class SanitationActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Each "Available" spinner is filled from R.array.scaleSanitation and each "Frequency" spinner
	 * from R.array.scaleWeeksInAYear, in initialiseSpinners.
	 */
	Spinner toiletAvailable;
	Spinner toiletFrequency;
	Spinner urinalAvailable;
	Spinner urinalFrequency;
	Spinner waterAvailable;
	Spinner waterFrequency;
	Spinner dustBinsAvailable;
	Spinner dustBinFrequency;
	Spinner veroBucketsAvailable;
	Spinner veroBucketsFrequency;	
	EditText sanitationAllComment;
	
	Schools currentSchool;	
	SessionManager sessionManager;
	/**
	 * Chosen by SDK level in onCreate; getAlbumDir relies on it being set before any photo file is
	 * created.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	/**
	 * Absolute path of the file the camera app is told to write to. It is set before capture
	 * starts, read back in onActivityResult, and kept across recreation through the saved instance
	 * state.
	 */
	String mCurrentPhotoPath;
	mSRCUser user;
	
	String error_checking_school;	
	/**
	 * Preview text shown in the confirmation dialog; takeSanitationData rebuilds it on each Next
	 * press.
	 */
	String message;
	int user_id ;
	int error_checking_user_id;
	/**
	 * Replaced in onCreate by the object returned from fetchPreferenceUserDetails, so the upload
	 * payload holds the user details, location, period fields, "Comments" and the "sanitation"
	 * array.
	 */
	JsonObject sanitationObject;
	String school;
	String[] weekTermAndYear;
	MsrcSystemUser details;

	String[] myStrings;

	 /**
	  * Holds one object per sanitation item; it is recreated on every Next press and is also what
	  * gets queued offline.
	  */
	 JsonArray sanitationArray;

	Button save;
	Button next;

	M4dDatabaseManager m4dManager;
	DialogClass confirmationDialog = new DialogClass();


	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or a pending capture loses its file path.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the path so that a capture result delivered after the activity was
			// recreated can still find the image file.
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		setContentView(R.layout.activity_sanitation);
		// Picks the album directory factory class by platform level; both expose
		// getAlbumStorageDir, which getAlbumDir calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}
		sanitationObject=new JsonObject();
		sanitationArray=new JsonArray();
		sessionManager=new SessionManager(this);
		details=new MsrcSystemUser(this);

		
		// The stored details must contain "id", "type" and "school_name"; JsonObject.get returns
		// null for a missing member, so the getAsString calls below would throw.
		sanitationObject = sessionManager.fetchPreferenceUserDetails(this);
		// Copies the user's id and type into the collector fields the submission expects.
		sanitationObject.addProperty("data_collector_id",sanitationObject.get("id").getAsString());
		sanitationObject.addProperty("data_collector_type",sanitationObject.get("type").getAsString());
		sanitationObject.addProperty("question_reference_code", "SP");

		// Coordinates are read once, when the activity is created, and are not refreshed at submit
		// time.
		GPSLocationData gpsLocationData = new GPSLocationData(this);
		sanitationObject.addProperty("long",gpsLocationData.longitude);
		sanitationObject.addProperty("lat", gpsLocationData.latitude);
		TextView schoolName=(TextView)findViewById(R.id.school);
		schoolName.setText(sanitationObject.get("school_name").getAsString());
		// A non-null Constants.term is taken to mean the period was chosen; only then are year,
		// term, week and session days added and the headers filled.
		if(Constants.term!=null){
			sanitationObject.addProperty("year",Constants.year);
		    sanitationObject.addProperty("term",sessionManager.formatTerm(Constants.term));
		    sanitationObject.addProperty("week",Constants.week);
		    sanitationObject.addProperty("school_session_days",Constants.num_school_days_in_session);
		    
			initialiseSetParams();
		}else{
			// On this path the payload gets no year, term, week or session-day fields.
			confirmationDialog.accessDenialDialogSRC(this, "Please Ensure you specify the year, term, week details. ");
		}
		sanitationAllComment = (EditText)findViewById(R.id.sanitationComments);
		next = (Button) findViewById(R.id.sanitationNext);
		next.setOnClickListener(this);

		
		
		
		// Must run before Next can be pressed, because takeSanitationData reads every spinner set
		// up here.
		initialiseSpinners();
	
		
	}
	
	/**
	 * Repeats one pattern five times: find the spinner, wrap a string array in an ArrayAdapter,
	 * set the drop-down layout, attach the adapter and a CustomOnItemSelectedListener.
	 */
	private void initialiseSpinners(){
		//add items into spinner dynamically
	   	 toiletAvailable = (Spinner) findViewById(R.id.spinnerToiletAvailabilty);
	   	// Availability choices come from the sanitation scale array.
	   	String[] itemsToiletsPH = getResources().getStringArray(R.array.scaleSanitation);
   		 ArrayAdapter<String> adapterToiletsPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsToiletsPH);
   		 adapterToiletsPH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   		 toiletAvailable.setAdapter(adapterToiletsPH);
   		 toiletAvailable.setOnItemSelectedListener(new CustomOnItemSelectedListener());  
   		 
   		//add items into spinner dynamically
	   	 toiletFrequency = (Spinner) findViewById(R.id.spinnerToiletFrequency);
	   	 // Frequency choices come from the weeks-in-a-year array; the second adapter variable
	   	 // below refers to the same adapter object.
	   	 String[]itemsToiletsFrequency=getResources().getStringArray(R.array.scaleWeeksInAYear);
   		 ArrayAdapter<String> adapterToiletsFrequency = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, itemsToiletsFrequency);
   	    	ArrayAdapter<String> adapterToiletsItemsFrequencyy = adapterToiletsFrequency;
   	    	adapterToiletsItemsFrequencyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   	    	toiletFrequency.setAdapter(adapterToiletsItemsFrequencyy);
   	    	toiletFrequency.setOnItemSelectedListener(new CustomOnItemSelectedListener());
   		 
   		//add items into spinner dynamically
	   	 urinalAvailable = (Spinner) findViewById(R.id.spinnerUrinalAvailabilty);
	   	String[] itemsUrinalsPH = getResources().getStringArray(R.array.scaleSanitation);
   		 ArrayAdapter<String> adapterUrinalsPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsUrinalsPH);
   		 adapterUrinalsPH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   		 urinalAvailable.setAdapter(adapterUrinalsPH);
   		 urinalAvailable.setOnItemSelectedListener(new CustomOnItemSelectedListener());  
   		 
   		//add items into spinner dynamically
	   	 urinalFrequency = (Spinner) findViewById(R.id.spinnerUrinalFrequency);
	   	 String[]itemsUrinalFrequency=getResources().getStringArray(R.array.scaleWeeksInAYear);
   		 ArrayAdapter<String> adapterUrinalFrequencyPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, itemsUrinalFrequency);
   	    	ArrayAdapter<String> adapterUrinalFrequency = adapterUrinalFrequencyPH;
   	    	adapterUrinalFrequency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   	    	urinalFrequency.setAdapter(adapterUrinalFrequency);
   	    	urinalFrequency.setOnItemSelectedListener(new CustomOnItemSelectedListener());   		 
   		 
   		 
   		//add items into spinner dynamically
	   	 waterAvailable = (Spinner) findViewById(R.id.spinnerWaterAvailabilty);
	   	String[] itemsWaterPH = getResources().getStringArray(R.array.scaleSanitation);
   		 ArrayAdapter<String> adapterWaterPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsWaterPH);
   		 adapterWaterPH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   		 waterAvailable.setAdapter(adapterWaterPH);
   		 waterAvailable.setOnItemSelectedListener(new CustomOnItemSelectedListener());    		 
   		 
   		//add items into spinner dynamically
	   	 waterFrequency = (Spinner) findViewById(R.id.spinnerWaterFrequency);
	   	 String[]itemsWaterFrequency=getResources().getStringArray(R.array.scaleWeeksInAYear);
    		 ArrayAdapter<String> adapterWaterFrequencyPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, itemsWaterFrequency);
    	    	ArrayAdapter<String> adapterWaterFrequencyItems = adapterWaterFrequencyPH;
    	    	adapterWaterFrequencyItems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	    	waterFrequency.setAdapter(adapterWaterFrequencyItems); 
    	    	waterFrequency.setOnItemSelectedListener(new CustomOnItemSelectedListener());   		 
   		 
   		//add items into spinner dynamically
	   	 dustBinsAvailable = (Spinner) findViewById(R.id.spinnerDustBinAvailabilty);
	   	String[] itemsDustBinsPH = getResources().getStringArray(R.array.scaleSanitation);
   		 ArrayAdapter<String> adapterDustBinsPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsDustBinsPH);
   		 adapterDustBinsPH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   		 dustBinsAvailable.setAdapter(adapterDustBinsPH);
   		 dustBinsAvailable.setOnItemSelectedListener(new CustomOnItemSelectedListener());    		 
   		 
   		 
   		//add items into spinner dynamically
	   	 dustBinFrequency = (Spinner) findViewById(R.id.spinnerDustBinFrequency);
	   	 String[]itemsDustBinFrequency=getResources().getStringArray(R.array.scaleWeeksInAYear);
   		 ArrayAdapter<String> adapterDustBinFrequencyPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, itemsDustBinFrequency);
   	    	ArrayAdapter<String> adapterDustBinFrequencyItems = adapterDustBinFrequencyPH;
   	    	adapterDustBinFrequencyItems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   	    	dustBinFrequency.setAdapter(adapterDustBinFrequencyItems);
   	    	dustBinFrequency.setOnItemSelectedListener(new CustomOnItemSelectedListener());   		 
		
   		//add items into spinner dynamically
	   	 veroBucketsAvailable = (Spinner) findViewById(R.id.spinnerVeroAvailabilty);
	   	String[] itemsVeroBucketsPH = getResources().getStringArray(R.array.scaleSanitation);
   		 ArrayAdapter<String> adapterVeroBucketsPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsVeroBucketsPH);
   		adapterVeroBucketsPH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   		 veroBucketsAvailable.setAdapter(adapterVeroBucketsPH);
   		 veroBucketsAvailable.setOnItemSelectedListener(new CustomOnItemSelectedListener());  			 
		
   		//add items into spinner dynamically
	   	 veroBucketsFrequency = (Spinner) findViewById(R.id.spinnerVeroFrequency);
	   	 String[]itemsVeroBucketsFrequency=getResources().getStringArray(R.array.scaleWeeksInAYear);
   		 ArrayAdapter<String> adapterVeroBucketsFrequencyPH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, itemsVeroBucketsFrequency);
   	    	ArrayAdapter<String> adapterVeroBucketsFrequency = adapterVeroBucketsFrequencyPH;
   	    	adapterVeroBucketsFrequency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   	    	veroBucketsFrequency.setAdapter(adapterVeroBucketsFrequency);
   	    	veroBucketsFrequency.setOnItemSelectedListener(new CustomOnItemSelectedListener());   		 
   		   
	}
		
	
			
	/**
	 * Builds one {item, availability, frequency} object for each of toilet, urinal, water, dustbin
	 * and veronica_bucket, then adds the comment and the array to sanitationObject. Pressing Next
	 * twice does not duplicate data, because the array is new each time and addProperty/add
	 * replace existing members. For example, a toilet availability selection of "Yes" adds the
	 * preview line "toilet : Yes".
	 */
	private void takeSanitationData(){
	    
		message="A preview of your submission for sanitation \n";
		// A fresh array on each call keeps items from earlier presses out of the payload.
		sanitationArray=new JsonArray();
		
		JsonObject toiletObject=new JsonObject();
		toiletObject.addProperty("item","toilet");
		// String.valueOf stores the text "null" if the spinner has no selected item.
		toiletObject.addProperty("availability",String.valueOf(toiletAvailable.getSelectedItem()));
		toiletObject.addProperty("frequency",String.valueOf(toiletFrequency.getSelectedItem()));
		sanitationArray.add(toiletObject);
		// The preview lists only availability; frequency is sent but not shown.
		message+=toiletObject.get("item").getAsString()+" : "+toiletObject.get("availability").getAsString()+"\n";
		
		JsonObject urinalObject=new JsonObject();
		urinalObject.addProperty("item","urinal");
		urinalObject.addProperty("availability",String.valueOf(urinalAvailable.getSelectedItem()));
		urinalObject.addProperty("frequency",String.valueOf(urinalFrequency.getSelectedItem()));
		sanitationArray.add(urinalObject);
		message+=urinalObject.get("item").getAsString()+" : "+urinalObject.get("availability").getAsString()+"\n";
		
		JsonObject waterObject=new JsonObject();
		waterObject.addProperty("item", "water");
		waterObject.addProperty("availability",String.valueOf(waterAvailable.getSelectedItem()));
		waterObject.addProperty("frequency",String.valueOf(waterFrequency.getSelectedItem()));
		sanitationArray.add(waterObject);
		message+=waterObject.get("item").getAsString()+" : "+waterObject.get("availability").getAsString()+"\n";
		
		JsonObject dustBinObject=new JsonObject();
		dustBinObject.addProperty("item", "dustbin");
		dustBinObject.addProperty("availability",String.valueOf(dustBinsAvailable.getSelectedItem()));
		dustBinObject.addProperty("frequency",String.valueOf(dustBinFrequency.getSelectedItem()));
		sanitationArray.add(dustBinObject);
		message+=dustBinObject.get("item").getAsString()+" : "+dustBinObject.get("availability").getAsString()+"\n";
		
		
		JsonObject veroBucketObject=new JsonObject();
		veroBucketObject.addProperty("item", "veronica_bucket");
		veroBucketObject.addProperty("availability",String.valueOf(veroBucketsAvailable.getSelectedItem()));
		veroBucketObject.addProperty("frequency",String.valueOf(veroBucketsFrequency.getSelectedItem()));
		sanitationArray.add(veroBucketObject);
		message+=veroBucketObject.get("item").getAsString()+" : "+veroBucketObject.get("availability").getAsString()+"\n";
		
		String comments=sanitationAllComment.getText().toString();
		// addProperty overwrites any comment stored by an earlier Next press.
		sanitationObject.addProperty("Comments",comments);
		message+="Comments"+" : "+sanitationObject.get("Comments").getAsString()+"\n";
		
		// Replaces any earlier "sanitation" member with the array just built.
		sanitationObject.add("sanitation",sanitationArray);
		
		// Logs the full payload as it will be posted.
		Log.e("SUBMITTED DATA", sanitationObject.toString());
		
	}

	/**
	 * Queues only sanitationArray under "termly_data"/"sanitation" on every call, whatever the
	 * connectivity. When a connection is detected, it also hands the whole jsonObject, as a
	 * string, to the BackgroundSubmission service.
	 */
	private void postSanitationData(final JsonObject jsonObject) {	
		SessionManager session = new SessionManager(this);
		session.formatYear(Constants.year);
		CompoundSubmission compoundSubmission=new CompoundSubmission(this);
		compoundSubmission.addOffLineDataArray("termly_data","sanitation",sanitationArray);		
		
		ConnectionDetector connectionDetector= new ConnectionDetector(this);
		// Without a connection only the offline copy is kept.
		if (connectionDetector.isConnectingToInternet()) {
			String url = getResources().getString(R.string.url_sanitation);
			// The service receives the payload, an item label, the "termly" period and the
			// endpoint URL as extras.
			Intent i = new Intent(SanitationActivity.this, BackgroundSubmission.class);
			i.putExtra("jsonObject", jsonObject.toString());
			i.putExtra("item", "Sanitation");
			i.putExtra("time", "termly");
			i.putExtra("url", url);
			startService(i);
		}
	} 

	/**
	 * Shows the preview and waits for a choice. SUBMIT posts sanitationObject and then opens
	 * SRC_Termly with allDetailsArray as "all_details"; CANCEL only closes the dialog.
	 */
	private void bringProgressToTermlyActivities(final Context contextDialog,
			String message,String nextActivityName, final String[] allDetailsArray) {
		AlertDialog.Builder builder=new AlertDialog.Builder(contextDialog);
		builder.setTitle("Confirmation of Inputs");
		builder.setMessage(message).setCancelable(true).setPositiveButton("SUBMIT",
				new DialogInterface.OnClickListener() {
			
			   @Override
			public void onClick(DialogInterface dialog, int which) {
				  // Posting only queues the data or starts a service, so navigation below does not
				  // wait for the upload to finish.
				  postSanitationData(sanitationObject);
				  try { 
				  // The target activity is looked up by name; if the class cannot be found, the
				  // stack trace is printed and no activity is started.
				  Class<?> cls = Class.forName("me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly");
				  Intent intent=new Intent(contextDialog,cls);
				  intent.putExtra("all_details", allDetailsArray);
				  contextDialog.startActivity(intent);				  
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}				  
			}				
		}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();				
			}
		});
		
		AlertDialog alertDialog=builder.create();
		alertDialog.show();		
	}


	@Override
	public void onClick(View v) {
		// Only the Next button registers this listener.
		if (v.getId() == R.id.sanitationNext) {
		    // Must run before the dialog is built, so that message and sanitationObject hold the
		    // current selections.
		    takeSanitationData();
		    bringProgressToTermlyActivities(this,message,"SecurityActivity",myStrings);
		}
	}
	
	private String takeDataIfNotEmpty(BootstrapEditText thisBootstrapEditText){
		String data=thisBootstrapEditText.getText().toString();
		if(data==null){
			data="";
		}
		return data;
	}


	private void nextActivity(){
		startActivity(new Intent(SanitationActivity.this,
				SecurityActivity.class));
		finish();
	}


	/**
	 * The menu supplies the picture and upload items handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.camera_capture_upload_menu, menu);
		return true;
	}


	/**
	 * Results other than RESULT_OK are ignored. A gallery pick passes the returned intent to
	 * SendTakenPicture. A camera capture passes mCurrentPhotoPath, because with EXTRA_OUTPUT the
	 * image is written to that file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case Constants.REQUEST_UPLOAD_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				 new SendTakenPicture(this).sendPicture(requestCode,resultCode,intent,"sanitation");
				  
			}
			break;
		case Constants.REQUEST_IMAGE_CAPTURE:
			if (resultCode == Activity.RESULT_OK) {
				new SendTakenPicture(this).sendPicture(mCurrentPhotoPath,intent,"sanitation");
			}
		}
		
		
	}
	 
	/**
	 * Only called when Constants.term is set. For example, week "3" and term "first_term" show
	 * "Week 3" and "1st Term".
	 */
	private void initialiseSetParams(){
		TextView headerWeek=(TextView)findViewById(R.id.headerWeek);
		headerWeek.setText(String.format("Week %s",Constants.week));
		TextView headerTerm=(TextView)findViewById(R.id.headerTerm);
		headerTerm.setText(String.format("%s Term",reformatTerm(Constants.term)));
		TextView headerYear=(TextView)findViewById(R.id.headerYear);
		headerYear.setText(Constants.year);
	}
	
	
	
	/**
	 * Compares case-insensitively, so "FIRST_TERM" becomes "1st". Any other value, such as
	 * "term_four", is returned unchanged, and a null term would throw.
	 */
	public String reformatTerm(String term){
		if(term.toLowerCase().equals("first_term")){
			return "1st";
		}else if(term.toLowerCase().equals("second_term")) {
			return "2nd";
		}else if(term.toLowerCase().equals("third_term")) {
			return "3rd";
		}
		return term;
	}
	
	/**
	 * The picture item launches the camera with a prepared output file; the upload item launches
	 * the gallery picker.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {
		

		case R.id.picture:
			Intent takePictureintet=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				
			   try {
				   // The output file is created before the camera starts. If that fails, the path
				   // is cleared and the camera is started without EXTRA_OUTPUT.
				   File f = setUpPhotoFile();
		            mCurrentPhotoPath = f.getAbsolutePath();
		            //passing the current photo path to uri
		            takePictureintet.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(f));
			   } catch (IOException e) {
	           e.printStackTrace();
	           mCurrentPhotoPath = null;
			   }	
			// Started in both cases, so the capture result arrives even when no file was prepared.
			startActivityForResult(takePictureintet,Constants.REQUEST_IMAGE_CAPTURE);

			
			return true;
		case R.id.upload:	
			// The image is picked from the shared external media store.
			Intent fromGalleryIntent=new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(fromGalleryIntent, Constants.REQUEST_UPLOAD_IMAGE);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
		
	}


	
/**
 * Creates the capture file and records its absolute path for onActivityResult.
 */
private File setUpPhotoFile() throws IOException {
        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }
    /**
     * File.createTempFile adds random characters between the timestamp prefix and the suffix, so
     * two captures in the same second still get distinct files. If getAlbumDir returns null, the
     * file goes to the default temporary directory.
     */
    private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = Constants.JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		return File.createTempFile(imageFileName, Constants.JPEG_FILE_SUFFIX, albumF);
	}

	/**
	 * Returns the album folder when external storage is mounted. mkdirs returns false both on
	 * failure and when the folder already exists, so exists() tells the two apart. The method
	 * returns null when creation fails or storage is not mounted.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (! storageDir.mkdirs()) {
					if (! storageDir.exists()){
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}
			
		} else {
			Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		}
		
		return storageDir;
	}
	/**
	 * The album folder name comes from string resources.
	 */
	private String getAlbumName() {
		return getString(R.string.album_name);
	
	}

}
