/*
 * Collects a school's termly "types of support" form, with cash and in-kind entries for five
 * sources (donor, community, district, PTA, other) plus a free comment, and turns it into a JSON
 * payload. onCreate seeds the payload from the session's stored user details, the GPS position and
 * the year/term/week held in Constants, then wires the kind fields with comma-separated
 * suggestions. Pressing next rebuilds the entries and a confirmation text; confirming stores an
 * offline copy, starts BackgroundSubmission when online, and opens SRC_Termly. The options menu
 * also lets the user pick or take a photo, handed to SendTakenPicture when the result returns.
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
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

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

public class TypesOfSupportActivity extends Activity implements View.OnClickListener
{

	Button next;
	
	/**
	 * The payload sent on submit; onCreate replaces the empty object with the session's
	 * user-details object, and takeSupportData keeps adding to that same instance.
	 */
	JsonObject supportJson;
	/**
	 * Rebuilt by every takeSupportData call; postSupportData stores this field offline rather than
	 * reading it from its parameter.
	 */
	JsonArray supportArray;
	DialogClass confirmationDialog;
	private String districtSupportCashText;
	SessionManager sessionManager;
	String school;
	MsrcSystemUser details;
	int user_id;
	
	mSRCUser user;
	/**
	 * File the camera app is told to write into, read back in onActivityResult to locate the
	 * captured image.
	 */
	String mCurrentPhotoPath;
	
	/* Photo album for this application */
	private String getAlbumName() 
	{
		return getString(R.string.album_name);
	}
	
	
	private BootstrapEditText donorSupportCash ,commSupportCash , districtSupportCash , PTASupportCash ,otherSupportCash;
	
	private String donorSupportKindText ;
	private String commSupportKindText ;
	private String districtSupportKindText ;
	private String PTASupportKindText ;
	private String otherSupportKindText ;
	private MultiAutoCompleteTextView donorSupportKind ;
	private MultiAutoCompleteTextView commSupportKind ;
	private MultiAutoCompleteTextView districtSupportKind ;
	private MultiAutoCompleteTextView PTASupportKind ;
	private MultiAutoCompleteTextView otherSupportKind ;
	
	private String donorSupportCashText ;
	private String commSupportCashText;
	private String PTASupportCashText ;
	private String otherSupportCashText ;
	private EditText typeOfSupportComment;
	
	
	/**
	 * Confirmation text shown in the dialog; takeSupportData resets it and appends one line per
	 * support entry.
	 */
	String message = "Please confirm your inputs for Support Type  \n";
	M4dDatabaseManager m4dManager;
	Schools currentSchool;


	/**
	 * Chosen in onCreate by SDK level and used by getAlbumDir to locate the photo directory.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the photo path if the activity is recreated while the camera app is in front, so
		// the capture result can still find its file.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		setContentView(R.layout.activity_types_of_support_new);
		
		// SDK 8 is Froyo; older devices fall back to the base directory factory.
		if(Build.VERSION.SDK_INT >=8)
		{
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		}
		else
		{
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}
		
		 confirmationDialog = new  DialogClass(TypesOfSupportActivity.this);
		supportJson = new JsonObject();
		supportArray = new JsonArray();
		
			
		donorSupportCash = (BootstrapEditText) findViewById(R.id.inputDonorSupportCash);
		commSupportCash = (BootstrapEditText) findViewById(R.id.inputComSupportCash);
		districtSupportCash = (BootstrapEditText) findViewById(R.id.inputDistrictSupportCash);
		PTASupportCash = (BootstrapEditText) findViewById(R.id.inputPTASupportCash);
		otherSupportCash = (BootstrapEditText) findViewById(R.id.inputOtherSupportCash);

		typeOfSupportComment = (EditText) findViewById(R.id.typeOfSupportComments);

		
		next = (Button) findViewById(R.id.supportTypeNext);
		next.setOnClickListener(this);
		sessionManager = new SessionManager(this);
		details = new MsrcSystemUser(this);
		
		// The stored user details must contain "id", "type" and "school_name"; Gson's get returns
		// null for a missing key, so getAsString below would throw a NullPointerException.
		supportJson = sessionManager.fetchPreferenceUserDetails(TypesOfSupportActivity.this);
		supportJson.addProperty("data_collector_id", supportJson.get("id").getAsString());
		supportJson.addProperty("data_collector_type", supportJson.get("type").getAsString());
		supportJson.addProperty("question_reference_code", "SP");
		GPSLocationData appLocationState = new GPSLocationData(TypesOfSupportActivity.this);
		// Coordinates are read once here and are not refreshed before submission.
		supportJson.addProperty("long", Double.valueOf(appLocationState.longitude));
		supportJson.addProperty("lat", Double.valueOf(appLocationState.latitude));
		
		
		// Without a term, only a denial dialog is shown: year, term, week and session days stay
		// out of the payload and the header views are left unset.
		if (Constants.term != null)
		{
			supportJson.addProperty("year", Constants.year);
			supportJson.addProperty("term", sessionManager.formatTerm(Constants.term));
			supportJson.addProperty("week", Constants.week);
			supportJson.addProperty("school_session_days", Constants.num_school_days_in_session);
			
			
			initialiseSetParams();

		}
		else
		{
      		DialogClass.accessDenialDialogSRC(TypesOfSupportActivity.this, "Please Ensure you specify the year, term, week details. ");  
		}
		
		TextView thisSchooldisplay =(TextView) findViewById(R.id.enPulima);
		thisSchooldisplay.setText(supportJson.get("school_name").getAsString());
		
		// Assigns the five kind fields; takeSupportData dereferences them, so a click only works
		// once this has run.
		initialiseSpinners();
		
	}
	
	
	/**
	 * Builds one object per source in a fixed order (Donor, comm, district, PTA, other), each
	 * holding the raw Cash and Kind text with no number parsing, so blank fields become empty
	 * strings. Gson's addProperty and add replace existing keys, so a second call overwrites
	 * comment and types_of_support instead of duplicating them. For a donor with Cash "50" and
	 * Kind "Books", the message gains a line reading "Donor   50           Books" with spacing.
	 */
	private JsonObject takeSupportData()
	{
		// Start the confirmation text afresh so repeated clicks do not duplicate lines
		message = "Please confirm your inputs for Support Type  \n";
		// A fresh array keeps repeated clicks after CANCEL from piling up duplicate entries.
		supportArray = new JsonArray();
		JsonObject donorObject = new JsonObject();
		donorObject.addProperty("supporttype", "Donor");
		donorObject.addProperty("Cash", donorSupportCash.getText().toString());
		donorObject.addProperty("Kind", String.valueOf(donorSupportKind.getText().toString()));
		supportArray.add(donorObject);
		
		JsonObject commSupportObject = new JsonObject();
		commSupportObject.addProperty("supporttype", "comm");
		commSupportObject.addProperty("Cash", commSupportCash.getText().toString());
		commSupportObject.addProperty("Kind", String.valueOf(commSupportKind.getText().toString()));
		supportArray.add(commSupportObject);
		
		JsonObject district = new JsonObject();
		district.addProperty("supporttype", "district");
		district.addProperty("Cash", districtSupportCash.getText().toString());
		district.addProperty("Kind", String.valueOf(districtSupportKind.getText().toString()));
		supportArray.add(district);
		
		JsonObject pta = new JsonObject();
		pta.addProperty("supporttype", "PTA");
		pta.addProperty("Cash",PTASupportCash.getText().toString());
		pta.addProperty("Kind", String.valueOf(PTASupportKind.getText().toString()));
		supportArray.add(pta);
		
		JsonObject other = new JsonObject();
		other.addProperty("supporttype", "other");
		other.addProperty("Cash", otherSupportCash.getText().toString());
		other.addProperty("Kind", String.valueOf(otherSupportKind.getText().toString()));
		supportArray.add(other);
		
		
		supportJson.addProperty("comment", typeOfSupportComment.getText().toString());
		supportJson.add("types_of_support", supportArray);
  		
		// Reads back the entries just built, so the confirmation shows exactly what will be sent.
		for(int i = 0 ; i < supportArray.size() ; i++)
		{
			JsonObject current = supportArray.get(i).getAsJsonObject();
			
			message = message + "\n" + current.get("supporttype").getAsString() + "   " + current.get("Cash").getAsString() + "           " + current.get("Kind").getAsString() + "         \n";	
				
		}
			
		return supportJson;
		
	}
	
	
	/**
	 * All five fields share the scaleDonationKind list; the CommaTokenizer restarts suggestions
	 * after each comma, so one field can hold several kinds such as "Books, Uniforms".
	 */
	private void initialiseSpinners() 
	{
		donorSupportKind = (MultiAutoCompleteTextView) findViewById(R.id.inputDonorSupportKind);
		String[] donorSupportKindArray = getResources()
				.getStringArray(R.array.scaleDonationKind);
		ArrayAdapter<String> donorSupportKindAdaptor = new ArrayAdapter<String>(
				this, R.layout.simple_dropdown_item_q2, R.id.q2,
				donorSupportKindArray);
		
		donorSupportKind.setAdapter(donorSupportKindAdaptor);
		donorSupportKind.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
	
		commSupportKind = (MultiAutoCompleteTextView) findViewById(R.id.inputComSupportKind);
		String[] commSupportKindArray = getResources()
				.getStringArray(R.array.scaleDonationKind);
		ArrayAdapter<String> commSupportKindAdaptor = new ArrayAdapter<String>(
				this, R.layout.simple_dropdown_item_q2, R.id.q2,
				commSupportKindArray);
		commSupportKind.setAdapter(commSupportKindAdaptor);
		commSupportKind.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

		districtSupportKind = (MultiAutoCompleteTextView) findViewById(R.id.inputDistrictSupportKind);
		String[] districtSupportKindArray = getResources().getStringArray(R.array.scaleDonationKind);
		ArrayAdapter<String> districtSupportKindAdaptor = new ArrayAdapter<String>(
				this, R.layout.simple_dropdown_item_q2, R.id.q2,
				districtSupportKindArray);


		districtSupportKind.setAdapter(districtSupportKindAdaptor);
		districtSupportKind.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

		
		PTASupportKind = (MultiAutoCompleteTextView) findViewById(R.id.inputPTASupportKind);
		String[] PTASupportKindArray = getResources().getStringArray(R.array.scaleDonationKind);
		ArrayAdapter<String> PTASupportKindAdaptor = new ArrayAdapter<String>(
				this, R.layout.simple_dropdown_item_q2, R.id.q2,
				PTASupportKindArray);
		PTASupportKind.setAdapter(PTASupportKindAdaptor);
		PTASupportKind.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());


		otherSupportKind = (MultiAutoCompleteTextView) findViewById(R.id.inputOtherSupportKind);
		String[] otherSupportKindArray = getResources()
				.getStringArray(R.array.scaleDonationKind);
		ArrayAdapter<String> otherSupportKindAdaptor = new ArrayAdapter<String>(
				this, R.layout.simple_dropdown_item_q2, R.id.q2,
				otherSupportKindArray);
		otherSupportKind.setAdapter(otherSupportKindAdaptor);
		otherSupportKind.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

	}
	
	/**
	 * The offline copy is written before the connectivity check, so it is stored whether or not
	 * the device is online. It holds only the support entries, while the online post sends the
	 * whole payload including location, term and comment.
	 */
	private void postSupportData(final JsonObject supportJson)
	{
		SessionManager sessionManager = new SessionManager(TypesOfSupportActivity.this);
		sessionManager.formatYear(Constants.year);
		
		CompoundSubmission compoundSubmission = new CompoundSubmission(this);
		
		compoundSubmission.addOffLineDataArray("termly_data", "types_of_support", supportArray);
		
		ConnectionDetector connDetector = new ConnectionDetector(TypesOfSupportActivity.this);
		// Without a connection, nothing is posted and only the offline copy above remains. When
		// online, BackgroundSubmission posts it and tells the user how the server answered.
		if(connDetector.isConnectingToInternet())
		{
			
			Log.e("TYPES OF SUPPORT", supportJson.toString());
			
			// The server address comes from string resources, so it can be changed there.
			final String urlS = getResources().getString(R.string.url_support_type);
			
			Intent sendSupport = new Intent(TypesOfSupportActivity.this, BackgroundSubmission.class);
			// The extras "jsonObject", "item", "time" and "url" are the keys BackgroundSubmission
			// is started with; the service runs after this activity finishes.
			sendSupport.putExtra("jsonObject", supportJson.toString());
			sendSupport.putExtra("item", "Types of Support");
			sendSupport.putExtra("time", "termly");
			sendSupport.putExtra("url", urlS);
			startService(sendSupport);

		} 
		
		
	}
	


	/**
	 * Only called when Constants.term is set, since reformatTerm would throw on null.
	 */
	private void initialiseSetParams() 
	{
		TextView headerWeek = (TextView) findViewById(R.id.headerWeek);
		headerWeek.setText(String.format("Week %s", Constants.week));
		TextView headerTerm = (TextView) findViewById(R.id.headerTerm);
		headerTerm.setText(String.format("%s Term",reformatTerm(Constants.term)));
		TextView headerYear = (TextView) findViewById(R.id.headerYear);
		// Year is shown as stored, without the formatting applied to the term.
		headerYear.setText(Constants.year);
		
	}
	
	
	/**
	 * Matches case-insensitively, so "SECOND_TERM" gives "2nd" and the header reads "2nd Term".
	 * Any other value is returned unchanged, and a null term throws a NullPointerException.
	 */
	public String reformatTerm(String term)
	{
		if(term.toLowerCase().equals("first_term"))
		{
			return "1st";
		}
		else if(term.toLowerCase().equals("second_term"))
		{
			return "2nd";
		}
		else if(term.toLowerCase().equals("third_term"))
		{
			return "3rd";
		}
		
		return term;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}


	@Override
	public void onClick(View view)
	{
		// Only the next button is registered. Java evaluates the arguments left to right, so
		// takeSupportData runs before message is read and the dialog shows the current inputs. The
		// new String[2] holds two nulls and becomes the "all_details" extra for SRC_Termly.
		bringProgressToTermlyActivities(TypesOfSupportActivity.this, takeSupportData(), message, "Meetings", new String[2]);

	}
	
    /*
     * ACTION BAR STUFFS
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camera_capture_upload_menu, menu);
        // Returning true makes the camera and upload menu visible.
        return true;
    }
    
    /**
     * Both branches act only on RESULT_OK, so cancelled picks or captures are ignored. A picked
     * image arrives as a URI inside data, but a captured one is read from mCurrentPhotoPath
     * because the camera wrote to the file given in EXTRA_OUTPUT.
     */
    @Override
    protected void onActivityResult(int requestType, int resultType, Intent data)
    {
    	super.onActivityResult(requestType, resultType, data);

    	switch(requestType)
    	{
    	case Constants.REQUEST_UPLOAD_IMAGE:
        {
          if(resultType == RESULT_OK)
          {
              SendTakenPicture pictureSender = new SendTakenPicture(TypesOfSupportActivity.this);
              pictureSender.sendPicture(requestType, resultType,data,"others");
          }
              break;
        }    
    	
    	case Constants.REQUEST_IMAGE_CAPTURE:
        {
          if(resultType == RESULT_OK)
          {
              SendTakenPicture pictureSender = new SendTakenPicture(TypesOfSupportActivity.this);
              pictureSender.sendPicture(mCurrentPhotoPath ,data,"others");
          }
              break;
        }
    	}
    	
    	
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Handle item selection
        int id = item.getItemId();
       
        Intent intent;
        switch(id)
        {
            case R.id.upload: 
                // Opens the gallery picker; the chosen image comes back under
                // REQUEST_UPLOAD_IMAGE.
                intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, Constants.REQUEST_UPLOAD_IMAGE);
                return true;
            case R.id.picture: 
                intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = null;
                // If the file cannot be created, the path is cleared and the camera still starts
                // without EXTRA_OUTPUT.
                try {
                    f = setUpPhotoFile();
                    mCurrentPhotoPath = f.getAbsolutePath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                } catch (IOException e) {
                	e.printStackTrace();
                    mCurrentPhotoPath = null;
                }
                startActivityForResult(intent, Constants.REQUEST_IMAGE_CAPTURE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Records the new file's path so onActivityResult and onSaveInstanceState can reach it.
     */
    private File setUpPhotoFile() throws IOException 
    {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

    private File createImageFile() throws IOException {
		// For example, a photo taken at 14:05:09 on a given day gets the stamp "yyyyMMdd_140509"
		// with the date digits filled in. createTempFile then adds random digits before the
		// suffix, so two captures in the same second still get different names.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = Constants.JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		// When getAlbumDir returns null, File.createTempFile falls back to the system temporary
		// directory.
		return File.createTempFile(imageFileName, Constants.JPEG_FILE_SUFFIX, albumF);
	}
    
    /**
     * Returns null when external storage is not mounted read/write or the directory cannot be
     * made; otherwise returns the factory's album directory for getAlbumName.
     */
    private File getAlbumDir() 
    {
		File storageDir = null;
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
		{
			
			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());
		
			if (storageDir != null) 
			{
				// mkdirs also returns false when the directory already exists, so exists()
				// separates that case from a real failure.
				if (! storageDir.mkdirs()) 
				{
					if (! storageDir.exists())
					{
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}
			
		} 
		else 
		{
			Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		}
		
		return storageDir;
	}

    
   
    
    /**
     * Shows the confirmation dialog for the prepared payload. SUBMIT posts the data, opens
     * SRC_Termly with the details array and finishes the calling activity, so contextDialog must
     * be an Activity for the cast. CANCEL only dismisses it and leaves the form editable.
     */
    public void bringProgressToTermlyActivities(final Context contextDialog, final JsonObject takendata, String message, String nextActivity, final String[] allDetailsArray)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);  		
        builder.setTitle("Confirmation of Inputs");
        builder.setMessage(message)
		       .setCancelable(true)
        	   .setPositiveButton("SUBMIT",new DialogInterface.OnClickListener() 
			       {
			           public void onClick(DialogInterface dialog, int id) 
			           {
							try {
								postSupportData(takendata);
								
								// The class is loaded by name at runtime. If it is not found, the
								// stack trace is printed and the form stays open, although the
								// data was already posted above.
								Class c =  Class.forName("me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly");
								Intent classType = new Intent(contextDialog, c);
				                classType.putExtra("all_details", allDetailsArray);

								contextDialog.startActivity(classType);
								((Activity) contextDialog).finish();
			        		} 
							
							catch (ClassNotFoundException e) 
							{
								e.printStackTrace();
							}
			           }
			       })
			       
			       
			       .setNegativeButton("CANCEL",new DialogInterface.OnClickListener() 
			       {
			           public void onClick(DialogInterface dialog, int id) 
			           {
			                dialog.cancel();
			           }
			       });
		builder.create().show();
    }

}
