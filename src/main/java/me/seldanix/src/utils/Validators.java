/*
 * Checks form input on one Activity by looking up views by id. Text fields count as empty when
 * blank after trimming, and radio button or checkbox groups pass when any member is selected, as
 * reported by UIHelper.
 */
package me.seldanix.src.utils;

import android.app.Activity;
import android.widget.EditText;

import me.seldanix.src.helpers.UIHelper;

public class Validators {

	Activity activity;

	public Validators(Activity act) {
		this.activity = act;
	}

	private boolean isEmpty(EditText editText) {
		String str = editText.getText().toString();
		// Text made only of whitespace counts as empty.
		return str.trim().length() == 0;
	}

	public boolean isEditTextEmpty(int editTextId) {
		EditText editText = (EditText)activity.findViewById(editTextId);
		String editTextValue = editText.getText().toString().trim();
		
		// "   " trims to "", so a field holding only spaces counts as empty.
		if(editTextValue.equals("") || editTextValue.equals(null))
			return true;
		return false;
	}
	
	public boolean isRadioGroupSelected(int[] radioButtons) {
		for (int radioButtonId : radioButtons) {
			if(UIHelper.isRadioButtonSelected(activity, radioButtonId))
				return true;
		}
		return false;
	}
	
	public boolean isCheckBoxCheckedAmongGroup(int[] checkBoxes) {
		for (int checkBoxId : checkBoxes) {
			if(UIHelper.isCheckBoxChecked(activity, checkBoxId))
				return true;
		}
		
		return false;
	}
	
	/**
	 * True only when the last checkbox and at least one earlier one are checked; arrays with fewer
	 * than two ids give false.
	 */
	public boolean isLastCheckBoxCheckedInAdditionToAnyCheckBox(int[] checkBoxes) {
		for (int i = 0; i < checkBoxes.length-1; i++) {
			if(UIHelper.isCheckBoxChecked(activity, checkBoxes[i]) && UIHelper.isCheckBoxChecked(activity, checkBoxes[checkBoxes.length-1]))
				return true;
		}
		return false;
	}

	public boolean validateAll() {
		// Returns true without checking any field.
		return true;
	}

}
