/*
 * Shows a photo preview in a dialog-styled screen, collects a title and description, and uploads
 * the photo as a multipart request together with user, location and period fields. initialize
 * reads the photo path, the capture flag, the school and the user id from the launching intent. A
 * gallery pick is decoded and scaled straight away, while a camera capture goes through
 * handleBigCameraPhoto, which decodes the file at a reduced sample size and announces it to the
 * media scanner. The OK button reads both text fields and then calls post, which takes the file
 * from the "location" extra because handleBigCameraPhoto clears the path field. The upload
 * callback dismisses the progress dialog and finishes the activity.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SessionManager;

public class DialogActivity extends Activity implements View.OnClickListener {
    Button cancel, ok;
    ImageView img;
    String description;
    String title;
    Bitmap bitmap;
    String schoolName = null;
    String mCurrentPhotoPath = "";
    int user_id = -1;
    ProgressDialog dlg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // remove the title on the dialog box
        setContentView(R.layout.activity_dialog);
        initialize();
    }

    public void initialize(){
        cancel = (Button) findViewById(R.id.cancel);
        ok = (Button) findViewById(R.id.ok);
        schoolName = getIntent().getStringExtra("school");
        mCurrentPhotoPath = getIntent().getStringExtra("location");
        user_id = getIntent().getIntExtra("user_id", -1);
        img = (ImageView)findViewById(R.id.img);
        // The flag defaults to false, so an intent without "is_capture" is treated as a gallery
        // pick.
        boolean isCamera = getIntent().getBooleanExtra("is_capture",false);
        // With a null path neither branch runs, and the image view keeps whatever its layout gives
        // it.
        if(mCurrentPhotoPath != null && !isCamera){
            Log.e("Location in upload",mCurrentPhotoPath);
            bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
            // The fixed 250 by 200 size ignores the photo's aspect ratio, and passing false skips
            // filtering, so the scaled preview is a coarse resample.
            bitmap = Bitmap.createScaledBitmap(bitmap, 250, 200, false);
            img.setImageBitmap(bitmap);
        }else if(mCurrentPhotoPath != null && isCamera){
            Log.e("location in capture", mCurrentPhotoPath);
            handleBigCameraPhoto();
        }
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    private void handleBigCameraPhoto() {

        if (mCurrentPhotoPath != null) {
            setPic();
            galleryAddPic();
            // Clearing the field marks the capture as handled; post is not affected because it
            // reads the path from the intent again.
            mCurrentPhotoPath = null;
        }
    }
    /**
     * Two-pass decode: the first pass reads only the photo's dimensions, and the second decodes
     * pixels at a reduced sample size. A view dimension that is not yet positive falls back to the
     * screen size.
     */
    private void setPic() {
        // setPic is reached from onCreate, before the first layout pass, so both sizes read 0 here
        // and the screen size is what is actually used.
        int targetW = img.getWidth();
        int targetH = img.getHeight();
        if (targetW <= 0) targetW = getResources().getDisplayMetrics().widthPixels;
        if (targetH <= 0) targetH = getResources().getDisplayMetrics().heightPixels;

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        int scaleFactor = 1;
        if ((targetW > 0) && (targetH > 0)) {
            // Integer division rounds down, for example a 4000x3000 photo on a 1080x1920 screen
            // gives min(3, 1) = 1, so it decodes at full size; a photo smaller than the target
            // gives 0, which BitmapFactory treats as 1.
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        }

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        img.setImageBitmap(bitmap);
        img.setVisibility(View.VISIBLE);
    }

    private void galleryAddPic() {
        // The media scanner broadcast makes the captured file show up in gallery apps without
        // waiting for a later scan.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                // Both texts are read when OK is tapped, so edits made up to the tap are the ones
                // uploaded.
                title = UIHelper.getTextFromEditTextView( DialogActivity.this,R.id.title);
                description = UIHelper.getTextFromEditTextView( DialogActivity.this,R.id.description);
                if(new ConnectionDetector(this).isConnectingToInternet()){
                    post();
                }else{
                    Toast.makeText(this,"Internet is not connected upload image later",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void post(){
        GPSLocationData data = new GPSLocationData(this);
        SessionManager session = new SessionManager(this);
        String image_category = getIntent().getStringExtra("SESSION_ID");
        // Without a week chosen in this process, the period saved in user_info is sent, else "".
        JsonObject userInfo = session.fetchPreferenceUserDetails(this);
        // Each of term, year and week falls back on its own, so a term chosen in this process can
        // be sent together with a year taken from the saved user details.
        String term = Constants.term != null ? Constants.term : HT_CommonUtils.getJsonString(userInfo, "term");
        String year = Constants.year != null ? Constants.year : HT_CommonUtils.getJsonString(userInfo, "year");
        String week = Constants.week != null ? Constants.week : HT_CommonUtils.getJsonString(userInfo, "week_number");
        dlg = new ProgressDialog(this);
        // The path comes from the intent rather than mCurrentPhotoPath, which is null after a
        // camera capture.
        File image = new File(getIntent().getStringExtra("location"));
        dlg.setIndeterminate(false);
        dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is shown before the request starts so that it covers the whole upload.
        dlg.show();
        Toast.makeText(this,"Uploading Image",Toast.LENGTH_LONG).show();

        // Ion updates dlg while the upload runs. "week" and "week_number" both carry the week.
        Ion.with(this).load(getResources().getString(R.string.required_image_url))
                .progressDialog(dlg)
                .setMultipartFile("image", image)
                .setMultipartParameter("title", title)
                .setMultipartParameter("data_collector_id",String.valueOf(mSRCUser.id))
                .setMultipartParameter("data_collector_type","head_teacher")
                .setMultipartParameter("description", description)
                .setMultipartParameter("school_reference_code", mSRCUser.school_code)
                .setMultipartParameter("region_id", mSRCUser.region_id)
                .setMultipartParameter("district_id",mSRCUser.district_id)
                .setMultipartParameter("circuit_id",mSRCUser.circuit_id)
                .setMultipartParameter("school_id", String.valueOf(mSRCUser.school_id))
                .setMultipartParameter("long",String.valueOf(data.longitude))
                .setMultipartParameter("lat",String.valueOf(data.latitude))
                .setMultipartParameter("term",session.formatTerm(term))
                .setMultipartParameter("year",year)
                .setMultipartParameter("week",week)
                .setMultipartParameter("week_number",week)
                .setMultipartParameter("image_category_type",image_category)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Both outcomes dismiss the spinner, close the dialog and show a
                        // message.
                        if(e != null){
                            Toast.makeText(DialogActivity.this,"Image upload failed, please try again",Toast.LENGTH_LONG).show();
                            dlg.dismiss();
                            finish();
                        }else{
                            Toast.makeText(DialogActivity.this,"image posted successfully",Toast.LENGTH_LONG).show();
                            Log.e("REQUIRED ",result.toString());
                            dlg.dismiss();
                            finish();
                        }
                    }
                });
    }
}
