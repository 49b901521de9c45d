/*
 * An AsyncTaskLoader that fetches the e-library list through QueryUtils on a background thread.
 */
package me.seldanix.src.utils;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.List;

import me.seldanix.src.targetedInstructionsActivities.ELibrary;

/**
 * Loads the e-library list from the given URL off the main thread.
 */
public class ELibraryLoader extends AsyncTaskLoader<List<ELibrary>> {

    private String url;

    public ELibraryLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onStartLoading() {
        // Forces a fresh load on every start; no earlier result is reused.
        forceLoad();
    }

    @Override
    public List<ELibrary> loadInBackground() {
        return QueryUtils.fetchELibraryData(url);
    }
}
