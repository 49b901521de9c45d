package me.seldanix.src.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.seldanix.src.DialogActivity;
import me.seldanix.src.models.mSRCUser;

/**
 * Hands a picked or captured photo to DialogActivity, which previews and uploads it under the given
 * image category ("others", "support", "sanitation", "meetings").
 */
public class SendTakenPicture {
    Activity activity;

    public SendTakenPicture(Activity activity) {
        this.activity = activity;
    }

    /**
     * Request 0 is a gallery pick, whose file path is looked up from its Uri; request 1 is a
     * camera capture that came back only as a thumbnail. Other results, such as a cancel, are
     * ignored.
     */
    public void sendPicture(int requestCode, int resultCode, Intent data, String category) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Constants.REQUEST_UPLOAD_IMAGE && data.getData() != null) {
            String path = findPath(data.getData());
            if (path != null) {
                showDialog(path, false, category);
            } else {
                Toast.makeText(activity, "mSRC could not open this picture", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == Constants.REQUEST_IMAGE_CAPTURE) {
            sendThumbnail(data, category);
        }
    }

    /**
     * A camera capture written to photoPath; without a file the thumbnail in data is used.
     */
    public void sendPicture(String photoPath, Intent data, String category) {
        if (photoPath != null) {
            showDialog(photoPath, true, category);
        } else if (data != null) {
            sendThumbnail(data, category);
        }
    }

    private String findPath(Uri uri) {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Saves the camera's thumbnail ("data" extra) as a JPEG file, which DialogActivity can upload.
     */
    private void sendThumbnail(Intent data, String category) {
        if (data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap)) {
            return;
        }
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File image = File.createTempFile(Constants.JPEG_FILE_PREFIX + timeStamp + "_", Constants.JPEG_FILE_SUFFIX,
                    activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            FileOutputStream out = new FileOutputStream(image);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            showDialog(image.getAbsolutePath(), true, category);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "mSRC could not save this picture", Toast.LENGTH_LONG).show();
        }
    }

    private void showDialog(String path, boolean isCapture, String category) {
        Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("location", path);
        intent.putExtra("is_capture", isCapture);
        intent.putExtra("SESSION_ID", category);
        intent.putExtra("school", mSRCUser.school_name);
        intent.putExtra("user_id", mSRCUser.id);
        activity.startActivity(intent);
    }
}
