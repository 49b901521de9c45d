package me.seldanix.src.schoolReportCardActivities.termly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import me.seldanix.src.utils.Constants;
import me.seldanix.src.R;
import me.seldanix.src.utils.SendTakenPicture;

/**
 * Photo capture and upload screen tagged "sanitation". It has no form of its own.
 */
public class SanitationSecurity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sanitation_security);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.camera_capture_upload_menu, menu);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is passed on, whatever the request code or result code, including cancelled
		// ones.
		new SendTakenPicture(this).sendPicture(requestCode,resultCode,intent,"sanitation");
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {
		

		case R.id.picture:
			Intent takePictureintet=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				
			
			// The camera is started only if some app can handle the intent. No EXTRA_OUTPUT is
			// given, so any image comes back in the result intent.
			if (takePictureintet.resolveActivity(getPackageManager()) != null) {
				
			startActivityForResult(takePictureintet,Constants.REQUEST_IMAGE_CAPTURE);
			}
			
			return true;
		case R.id.upload:	
			Intent fromGalleryIntent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(fromGalleryIntent, Constants.REQUEST_UPLOAD_IMAGE);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
		
	}
}
