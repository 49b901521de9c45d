package me.seldanix.src.targetedInstructionsActivities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import me.seldanix.src.R;
import me.seldanix.src.models.MkPolls;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows one row per poll: the question and up to three answer buttons taken from the poll's
 * answers JSON array.
 */
public class PollsAdapter extends ArrayAdapter<MkPolls> {

    /** Tag for the log messages */
    private static final String TAG = PollsAdapter.class.getSimpleName();

    /** Global context variables both in the constructor and in getView()*/
    private Context context;
    /**
     * Constructing a pollAdapter object
     * @param context The current context. Used to inflate the layout file.
     * @param events A List of pollsObjects to display in a list
     */

    public PollsAdapter(Context context, ArrayList<MkPolls> events) {
        // Here, we initialize the ArrayAdapter's internal storage for the context and the list.
        // The second argument is used when the ArrayAdapter is populating a single TextView.
        // Because this is a custom adapter with its own item layout, the adapter is not
        // going to use this second argument, so it can be any value. Here, we used 0.
        super(context, 0, events);
        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        View listItemView = convertView;
        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.polls_list_item, parent, false);
        }

        // Get the {@link MkPolls} object located at this position in the list
        final MkPolls currentPoll = getItem(position);


        // Find the question view and the answer buttons in the list item layout
        TextView questionView = (TextView) listItemView.findViewById(R.id.question);
        Button answerOneBtn = (Button) listItemView.findViewById(R.id.answer_one);
        Button answerTwoBtn = (Button) listItemView.findViewById(R.id.answer_two);
        Button answerThreeBtn = (Button) listItemView.findViewById(R.id.answer_three);

        if(currentPoll != null){
            questionView.setText(currentPoll.getQuestion());

            try {
                // Answers are stored as JSON array text. optString returns "" for a missing index,
                // so a poll with fewer than three answers hides the extra buttons of a reused row.
                // Text that is not a JSON array throws, and the exception is only printed.
                JSONArray jsonArray = new JSONArray(currentPoll.getAnswers());
                if(jsonArray.optString(0) != null && !jsonArray.optString(0).isEmpty()) {
                    answerOneBtn.setText(jsonArray.optString(0));
                    answerOneBtn.setVisibility(View.VISIBLE);
                } else answerOneBtn.setVisibility(View.GONE);
                if(jsonArray.optString(1) != null && !jsonArray.optString(1).isEmpty()) {
                    answerTwoBtn.setText(jsonArray.optString(1));
                    answerTwoBtn.setVisibility(View.VISIBLE);
                } else answerTwoBtn.setVisibility(View.GONE);
                if(jsonArray.optString(2) != null && !jsonArray.optString(2).isEmpty()) {
                    answerThreeBtn.setText(jsonArray.optString(2));
                    answerThreeBtn.setVisibility(View.VISIBLE);
                } else answerThreeBtn.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The answer sent is the button's current label. The poll is then taken out of this
            // adapter so it cannot be answered twice in this list. The database row is not touched
            // here.
            answerOneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String answer = ((TextView) view).getText().toString();
                    answerPendingIntent(currentPoll.getPollId(), answer, currentPoll.getId());
                    remove(currentPoll);
                    PollsAdapter.this.notifyDataSetChanged();
                }
            });

            answerTwoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String answer = ((TextView) view).getText().toString();
                    answerPendingIntent(currentPoll.getPollId(), answer, currentPoll.getId());
                    remove(currentPoll);
                    PollsAdapter.this.notifyDataSetChanged();
                }
            });

            answerThreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String answer = ((TextView) view).getText().toString();
                    answerPendingIntent(currentPoll.getPollId(), answer, currentPoll.getId());
                    remove(currentPoll);
                    PollsAdapter.this.notifyDataSetChanged();
                }
            });

        }

        return listItemView;
    }

    /**
     * Hands the answer to SendPollsAnswerService with PollsNotification's notification id, so
     * the poll's notification is cancelled too.
     */
    private void answerPendingIntent(String pollQuestionId, String answer, int savedDbId) {

        Intent intent = new Intent(context, SendPollsAnswerService.class);
        intent.putExtra("POLL_QUESTION_ID", pollQuestionId);
        intent.putExtra("POLL_ANSWER", answer);
        intent.putExtra("NOTIFICATION_ID", PollsNotification.NOTIFICATION_ID);
        intent.putExtra("SAVED_DB_ID", savedDbId);
        context.startService(intent);
    }
}
