/*
 * Spinner listener that reads the selected item's text and does nothing with it; Check_Submissions
 * attaches it and reads selections on click instead.
 */
package me.seldanix.src;

import android.view.View;
import android.widget.AdapterView;

//this class monitors spinner selection
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {	
		String itemSelected = parent.getItemAtPosition(pos).toString();

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
