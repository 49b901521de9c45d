package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkPolls;

/**
 * Lists the polls stored in the local database so the user can answer them.
 */

public class PollsActivity extends Activity implements LoaderManager.LoaderCallbacks<List<String[]>>{
     private String TAG = PollsActivity.class.getSimpleName();

    private static final String ELIBRARY_API_REQUEST_URL = "https://helpdesk.msrc.example/requester/e-library";

    /**
     * Constant value for the polls loader ID
     */

    private static final int POLLS_LOADER_ID = 1;
    /**
     * Starts empty and is filled only in onLoadFinished.
     */
    private PollsAdapter mAdapter;

    /**
     * views declaration
     */

    private TextView mEmptyStateTextView;
    private ProgressBar mProgressBar;
    private RelativeLayout mEmptyStateLayout;

    private String libraryTypeValue = "All";
    private LoaderManager loaderManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polls);

        // Find a reference to the {@link ListView} in the layout
        ListView pollsList = (ListView) findViewById(R.id.list);

        // Find and set empty view on the Listview, so that it only shows when
        //the list has 0 items
        mEmptyStateLayout = (RelativeLayout)findViewById(R.id.empty_view);
        mEmptyStateTextView = (TextView)findViewById(R.id.empty_view_text);
        mProgressBar = (ProgressBar)findViewById(R.id.loading_indicator);

        // Create a new {@link ArrayAdapter} of Polls
        mAdapter = new PollsAdapter(this, new ArrayList<MkPolls>());

        // Set the arrayAdapter on the {@link ListView},
        // on the {@link ListView} will display the items from the list.
        pollsList.setAdapter(mAdapter);
        // The empty layout shows whenever the adapter holds no items, which includes the time
        // before the first load finishes.
        pollsList.setEmptyView(mEmptyStateLayout);

        // Set a click listener on the listView
        pollsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        // Get a reference to the LoaderManager, in order to interact with loaders.
        LoaderManager loaderManager = getLoaderManager();

        // Initialise the loader. Pass in the int ID defined above and
        // pass null for the bundle. Pass to the activity for the loader manager to report back.
        loaderManager.initLoader(POLLS_LOADER_ID, null, this);

    }

    @Override
    public Loader<List<String[]>> onCreateLoader(int id, Bundle bundle) {
        // Only the polls loader id is served. Any other id gets null.
        if (id == POLLS_LOADER_ID){
            return new PollsDataLoader(this);
        }
        else {
            return null;
        }

    }

    /**
     * The "No Polls available." text is set only after a load finishes, so it does not show while
     * loading.
     */
    @Override
    public void onLoadFinished(Loader<List<String[]>> loader, List<String[]> data) {
        // Hide loading indicator
        mProgressBar.setVisibility(View.GONE);

        // Set empty state text shown when there are no polls
        mEmptyStateTextView.setText("No Polls available.");


        // Clear the adapter of previous data
        mAdapter.clear();

        ArrayList<MkPolls> loadPullList = new ArrayList<>();

        // Each row is read by position: 0 is the answers JSON, 1 is the local id (it must parse as
        // an int), and 3 to 7 are the poll fields. Index 2 is not read. Rows with fewer than eight
        // entries throw.
        for (int i = 0; i < data.size(); i++) {
            Log.e(TAG, "onLoadFinished: Polls away " + Arrays.deepToString(data.get(i)) );
            String answers = data.get(i)[0];
            Integer id = Integer.parseInt(data.get(i)[1]);
            String pollId = data.get(i)[3];
            String pollTitle = data.get(i)[4];
            String question = data.get(i)[5];
            String questionType = data.get(i)[6];
            String timestamp = data.get(i)[7];

            MkPolls mkPolls = new MkPolls();
            mkPolls.setAnswers(data.get(i)[0]);
            mkPolls.setId(Integer.parseInt(data.get(i)[1]));
            mkPolls.setPollId(data.get(i)[3]);
            mkPolls.setPollTitle(data.get(i)[4]);
            mkPolls.setQuestion(data.get(i)[5]);
            mkPolls.setQuestionType(data.get(i)[6]);
            mkPolls.setTimestamp(data.get(i)[7]);

            loadPullList.add(mkPolls);

        }
        mAdapter.clear();
        // If there is a valid list of polls, add them to the adapter's
        // dataset. The array adapter should automatically update the listview
        // when the dataset changes
        if(!loadPullList.isEmpty()){
            mAdapter.addAll(loadPullList);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<String[]>> loader) {
        // Loader reset, so we can clear out our existing data;
        // clear out existing data
        mAdapter.clear();
    }

    /**
     * Static, so the background load keeps no reference to the activity. getContext is the
     * application context the Loader keeps.
     */
    public static class PollsDataLoader extends AsyncTaskLoader<List<String[]>> {


        private PollsDataLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // Loads again on every start with no cached result, so the list shows the database as
            // it is each time the screen starts.
            forceLoad();
        }

        @Override
        public List<String[]> loadInBackground() {
            // Runs off the main thread, so the database read does not block the UI.
            return M4dDatabaseManager.getPollsData(getContext());
        }
    }
}
