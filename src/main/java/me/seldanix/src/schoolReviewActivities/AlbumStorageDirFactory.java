/*
 * Abstract source of the directory where a named album is stored.
 */
package me.seldanix.src.schoolReviewActivities;

import java.io.File;

public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
