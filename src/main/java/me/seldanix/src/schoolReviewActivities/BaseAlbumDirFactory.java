/*
 * Places each named album in its own folder under the dcim directory of the device's external
 * storage.
 */
package me.seldanix.src.schoolReviewActivities;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	// Standard storage location for digital camera files
	private static final String CAMERA_DIR = "/dcim/";

	@Override
	public File getAlbumStorageDir(String albumName) {
		// No separator is added after CAMERA_DIR, so albumName is appended exactly as given.
		return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + albumName);
	}
}
