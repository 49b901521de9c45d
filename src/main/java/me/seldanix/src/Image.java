package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.seldanix.src.schoolReviewActivities.FroyoAlbumDirFactory;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.SendTakenPicture;

/**
 * "Submit An Image": takes a photo or picks one from the gallery, then DialogActivity previews and
 * uploads it under the category "others".
 */
public class Image extends Activity implements View.OnClickListener {
    Button takePicture, pickPicture;
    String mCurrentPhotoPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_image);
        setTitle("Submit An Image");
        takePicture = (Button) findViewById(R.id.takePicture);
        pickPicture = (Button) findViewById(R.id.pickPicture);
        takePicture.setOnClickListener(this);
        pickPicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePicture:
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    File f = createImageFile();
                    mCurrentPhotoPath = f.getAbsolutePath();
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Without a file the camera returns a thumbnail instead.
                    mCurrentPhotoPath = null;
                }
                startActivityForResult(capture, Constants.REQUEST_IMAGE_CAPTURE);
                break;
            case R.id.pickPicture:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        Constants.REQUEST_UPLOAD_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.REQUEST_IMAGE_CAPTURE) {
            new SendTakenPicture(this).sendPicture(mCurrentPhotoPath, data, "others");
        } else {
            new SendTakenPicture(this).sendPicture(requestCode, resultCode, data, "others");
        }
        finish();
    }

    /**
     * "IMG_<time>_<number>.jpg" in the app's album, as the report-card forms name their photos.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File albumDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            albumDir = new FroyoAlbumDirFactory().getAlbumStorageDir(getString(R.string.album_name));
            if (!albumDir.mkdirs() && !albumDir.exists()) {
                albumDir = null;
            }
        }
        return File.createTempFile(Constants.JPEG_FILE_PREFIX + timeStamp + "_", Constants.JPEG_FILE_SUFFIX, albumDir);
    }
}
