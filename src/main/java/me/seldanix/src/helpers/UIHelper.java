package me.seldanix.src.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Static helpers that look a view up by id in the given activity and cast it to the widget type
 * named. The id must belong to the activity's current layout and be of that type. Otherwise
 * findViewById returns null and the call throws NullPointerException, or the cast throws
 * ClassCastException.
 */
public class UIHelper {

    /**
     * Display a string value in the given text view
     * @param activity
     * Active activity
     * @param id
     * Text View
     * @param value
     * String value
     */
    public static void displayTextInTextView(Activity activity, int id, String value){
        TextView txtView = (TextView) activity.findViewById(id);
        txtView.setText(value);
    }

    /**
     * Check if a radio button is selected or not
     * @param activity
     * Active activity
     * @param id
     * id of radio button
     * @return
     * true or false
     */
    public static boolean isRadioButtonSelected(Activity activity, int id){
        RadioButton radioButton = (RadioButton) activity.findViewById(id);
        return radioButton.isChecked();
    }

    /**
     * Get the text that is selected by a radio group
     * @param activity
     * Current activity
     * @param ids
     * Array of id for all buttons in radio group
     * @return
     * Text (string) of selected radio button
     */
    public static String getSelectedRadioGroupText(Activity activity, int ids[]){
        // Returns "" when no button is checked or ids is empty. The first checked id in array
        // order wins, so only the order of ids decides which text comes back.
        String radioButtonText = "";
        for(int id : ids){
            if(isRadioButtonSelected(activity, id)){
                radioButtonText = getTextFromRadioButton(activity, id);
                break;
            }
        }
        return radioButtonText;
    }

    /**
     * Return the text for a specified radio button
     * @param activity
     * Current activity
     * @param id
     * Id of radio button
     * @return
     * Text (String) of specified radio button
     */
    public static String getTextFromRadioButton(Activity activity, int id){
        RadioButton radioButton = (RadioButton) activity.findViewById(id);
        return radioButton.getText().toString();
    }

    /**
     * Return the text from text view
     * @param activity
     * Current active activity
     * @param id
     * Text View
     * @return
     * Text value
     */
    public static String getTextFromTextView(Activity activity, int id){
        TextView txtView = (TextView) activity.findViewById(id);
        return txtView.getText().toString();
    }

    /**
     * Return the text from EditTextView
     * @param activity
     * Current active activity
     * @param id
     * Text View
     * @return
     * Text value
     */
    public static String getTextFromEditTextView(Activity activity, int id){
        EditText editText = (EditText) activity.findViewById(id);
        // Trimmed, unlike getTextFromTextView, so input made only of spaces comes back as "".
        return editText.getText().toString().trim();
    }

    /**
     * Populate edittext with text
     * @param activity
     * Active Activity
     * @param id
     * id of edit text
     * @param text
     * Text
     */
    public static void setTextToEditText(Activity activity, int id, String text) {
        EditText editText = (EditText) activity.findViewById(id);
        // Only the exact string "0" is shown as an empty field, so a stored zero appears blank.
        // Values like "00" or " 0" are shown as they are.
        editText.setText("0".equals(text) ? "" : text);
    }

    /**
     * Get AutoCompleteTextView
     * @param activity
     * Active activity
     * @param id
     * Auto complete text view
     * @return
     * The text view
     */
    public static AutoCompleteTextView getAC(Activity activity , int id){
        return (AutoCompleteTextView) activity.findViewById(id);
    }

    /**
     * Check if a checkbox is selected
     * @param activity
     * Current activity
     * @param id
     * Checkbox
     * @return
     * True or false based on checkbox selection. Checked (true)
     */
    public static boolean getCBChecked(Activity activity, int id){
        CheckBox cb = (CheckBox) activity.findViewById(id);
        return cb.isChecked();
    }

    /**
     * Check if a checkbox is selected or not
     * @param activity
     * Current active activity
     * @param id
     * Checkbox
     * @return
     * True if selected, false if unselected
     */
    public static boolean isCheckBoxChecked(Activity activity, int id){
        CheckBox checkBox = (CheckBox) activity.findViewById(id);
        return checkBox.isChecked();
    }

    /**
     * Return check box text
     * @param activity
     * Current activity
     * @param id
     * Checkbox
     * @return
     * Text Value
     */
    public static String getTextFromCheckBox(Activity activity, int id){
        CheckBox checkBox = (CheckBox) activity.findViewById(id);
        return checkBox.getText().toString();
    }

    public static void setCBChecked(Activity activity, int id, boolean checked){
        CheckBox cb = (CheckBox) activity.findViewById(id);
        cb.setChecked(checked);
    }

    /**
     * Check if toggle button is checked
     * @param activity
     * Active activity
     * @param id
     * Toggle Button Id
     * @return
     * True (on) or false (off)
     */
    public static boolean isToggleButtonOn(Activity activity, int id){
        ToggleButton toggleButton = (ToggleButton) activity.findViewById(id);
        return toggleButton.isChecked();
    }

    /**
     * Return the current text of a specific toggle button
     * @param activity
     * Active activity
     * @param id
     * button id
     * @return
     * Text shown by the toggle button
     */
    public static String getTextFromToggleButton(Activity activity, int id){
        ToggleButton toggleButton = (ToggleButton) activity.findViewById(id);
        return toggleButton.getText().toString();
    }

    /**
     * Disable specified edit text
     * @param editText
     * Object instance of edit text
     */
    public static void disableEditTextView(EditText editText){
        // Clearing the key listener stops keyboard input even if the view is enabled again later.
        // The view then stays read-only until a listener is set back.
        editText.setKeyListener(null);
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    /**
     * Disable all checkboxes from being clicked or check (select)
     * @param activity
     * Current activity
     * @param checks
     * Array of checkboxes
     */
    public static void disableAllCheckboxes(Activity activity, int checks[]){
        for(int checkBox : checks){
            // Uses View.setEnabled with no cast, so any view id works here, not only checkboxes.
            // An id missing from the layout still throws.
            activity.findViewById(checkBox).setEnabled(false);
        }
    }

    /**
     * Enable all checkboxes
     * @param activity
     * Current activity
     * @param checks
     * Array of checkboxes
     */
    public static void enableAllCheckboxes(Activity activity, int checks[]){
        for(int checkBox : checks){
            activity.findViewById(checkBox).setEnabled(true);
        }
    }

    public static String getTextFromMultiAutoCompleteTextView(Activity activity , int id){
        //Get textview and reference it to its object instance
        MultiAutoCompleteTextView txtView = (MultiAutoCompleteTextView) activity.findViewById(id);
        //Return text type casted to string
        return txtView.getText().toString();
    }

    /**
     * Unlike the other helpers this is an instance method, so it needs a UIHelper object. status
     * must not be null, because unboxing a null Boolean in the icon choice throws
     * NullPointerException. true selects the chat icon and false the error icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Setting Dialog Title
        builder.setTitle(title);

        // Setting Dialog Message
        builder.setMessage(message);

        // Setting alert dialog icon
        builder.setIcon((status) ? android.R.drawable.stat_notify_chat : android.R.drawable.stat_notify_error);

        // Setting OK Button
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            // Left empty because an AlertDialog button already closes the dialog when pressed.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Showing Alert Message
        builder.show();
    }
}
