package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.ELibraryLoader;

public class ELibraryActivity extends Activity implements LoaderManager.LoaderCallbacks<List<ELibrary>> {

    private String TAG = ELibraryActivity.class.getSimpleName();

    /** URL for the e-library documents */
    private static final String ELIBRARY_API_REQUEST_URL = "https://portal.example/requester/e-library";

    /**
     * Constant value for the e-library loader ID. We can choose any integer.
     * This really only comes into play if we're using multiple loaders.
     */
    private static final int ELIBRARY_LOADER_ID = 1;

    private ProgressBar mProgressBar;
    private RelativeLayout mEmptyStateLayout;
    private TextView mEmptyStateTextView;
    private ELibraryAdapter mAdapter;
    private LoaderManager loaderManager;

    private String libraryTypeValue = "All";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_library);

        // When the intent has any extras, the default "All" is replaced by the LIBRARY_TYPE extra,
        // which also becomes the screen title.
        if (getIntent().getExtras() != null) {
            libraryTypeValue = getIntent().getStringExtra("LIBRARY_TYPE");
            this.setTitle(libraryTypeValue);
        }

        ListView eLibraryListView = (ListView) findViewById(R.id.list);

        mEmptyStateLayout = (RelativeLayout) findViewById(R.id.empty_view);
        mEmptyStateTextView = (TextView) findViewById(R.id.empty_view_text);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_indicator);
        // Create a new adapter of e-library documents
        mAdapter = new ELibraryAdapter(this, new ArrayList<ELibrary>());

        // Set the adapter on the {@link ListView}
        // so the list can be populated in the user interface
        eLibraryListView.setAdapter(mAdapter);
        // Set the show empty view
        eLibraryListView.setEmptyView(mEmptyStateLayout);
        // Set the show on click listener
        eLibraryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each list item is an ELibrary from the adapter. It is sent whole as a Parcelable
                // under ELIBRARY_PARCEL_DATA_KEY.
                ELibrary eLibraryObject = (ELibrary)adapterView.getItemAtPosition(i);
                Intent intent = new Intent(ELibraryActivity.this, ELibraryViewActivity.class);
                intent.putExtra(ELibrary.ELIBRARY_PARCEL_DATA_KEY, eLibraryObject);
                startActivity(intent);
            }
        });

        ConnectionDetector connectionDetector = new ConnectionDetector(ELibraryActivity.this);
        // Check if there is internet connection before showing result
        // If the network is available, initialize the loader,
        // else set empty view to no internet connection
        if (connectionDetector.isConnectingToInternet()) {
            // Initialize the loader. Pass in the int ID constant defined above and pass in null for
            // the bundle. Pass in this activity for the LoaderCallbacks parameter (which is valid
            // because this activity implements the LoaderCallbacks interface).
            loaderManager = getLoaderManager();
            // initLoader reuses an existing loader with this id after a configuration change
            // instead of starting a new request.
            loaderManager.initLoader(ELIBRARY_LOADER_ID, null, this);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mEmptyStateTextView.setText("No internet connection. Try again");
        }

    }

    @Override
    public Loader<List<ELibrary>> onCreateLoader(int id, Bundle args) {
        // The library type becomes a query parameter. With the default this gives
        // .../requester/e-library?library_type=All, and Uri.Builder encodes the value.
        Uri baseUri = Uri.parse(ELIBRARY_API_REQUEST_URL);
        Uri.Builder uriBuilder = baseUri.buildUpon();

        // Append the library type query parameter
        uriBuilder.appendQueryParameter("library_type", libraryTypeValue);
        Log.e(TAG, "onCreateLoader: URI Builder "+uriBuilder.toString() );

        return new ELibraryLoader(this, uriBuilder.toString());
    }

    @Override
    public void onLoadFinished(Loader<List<ELibrary>> loader, List<ELibrary> data) {

        // Called by the loader manager once the loader has finished loading

        // Hide the loading indicator
        mProgressBar.setVisibility(View.GONE);

        // Set the empty state message
        mEmptyStateTextView.setText("No E-Library Document Found.");

        // Clear the adapter of previous e-library data
        mAdapter.clear();

        // If there is a valid list of {@link ELibrary}s, then add them to the adapter's
        // data set. This will trigger the ListView to update.
        if (data != null && !data.isEmpty() ) {
            mAdapter.addAll(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ELibrary>> loader) {
        // Loader reset, so we can clear out our existing data.
        mAdapter.clear();
    }
}
