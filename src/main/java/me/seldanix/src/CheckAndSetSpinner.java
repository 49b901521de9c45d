/*
 * Spinner helpers for a data-entry form. They check that no spinner shows the "-" placeholder,
 * reset spinners to their first entry, and lock them at position 3 for teachers absent with
 * permission. Those teachers' ids are kept as one comma-joined string under "ids" in the
 * "absent_with_permissions" preferences. The sharedPreferences field is set by
 * noteTeachersAbsentWithPermission and findFullWeekAbsentWithPermissionTeachers, while
 * checkAbsenteeismTEST only reads it, so one of those two must run first on the same instance.
 */
package me.seldanix.src;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Spinner;
import android.widget.Toast;

public class CheckAndSetSpinner 
{
	
	SharedPreferences sharedPreferences;
	
	//check if spinner contents are valid
	public String checkSpinnerSelectedItems(Spinner[] spin){
		// Returns "invalid" at the first spinner whose selected text is "-"; an empty array yields
		// "valid".
		for(Spinner spin_in: spin){
			if(spin_in.getSelectedItem().toString().equals("-"))
			{
				return "invalid";
				
			}
			
		}
		return "valid";
	}
	
	public void setSpinnerValues(Spinner[] sp){
		for (Spinner spi : sp) {
			
			spi.setSelection(0);
		}
	}
	
	//ids of teachers who were absent, but with permission
	public void noteTeachersAbsentWithPermission(Context ctx,String teachers_id){
		sharedPreferences = ctx.getSharedPreferences("absent_with_permissions",Context.MODE_PRIVATE );
		SharedPreferences.Editor edit = sharedPreferences.edit();
		String retrieved_data = sharedPreferences.getString("ids", null);
		
		if(retrieved_data==null){
		
		 edit.putString("ids", teachers_id);
		 edit.commit();
		
		}
		else
		{	
			// Appends to the stored list, so "4,7" plus "9" becomes "4,7,9". Duplicates are kept.
			edit.putString("ids", retrieved_data+","+teachers_id);
			edit.commit();
		}edit.commit();
	}
	
	public void checkAbsenteeismTEST(Context ctx,String teacher_id,Spinner[] spinners_list,Spinner term_spinner){
		String retrieved_data = sharedPreferences.getString("ids", null);
		if(retrieved_data!=null){
		String ids_list[] = retrieved_data.split(",");
			for(String id: ids_list){
				// The comparison ignores case, and each matching entry applies the lock and shows
				// the toast again.
				if(id.equalsIgnoreCase(teacher_id)){
				setPinnersForAbsence(spinners_list);
				Toast.makeText(ctx, "These fields do not apply to techers who were absent with permissions", Toast.LENGTH_LONG).show();
			
				}
			}
		}
	}
		public void setPinnersForAbsence(Spinner[] spinners_list){
			for(Spinner spin: spinners_list){
				// Position 3 must exist in every adapter passed in.
				spin.setSelection(3);
				spin.setEnabled(false);
				spin.setClickable(false);
			}
		}
		
		public String[] findFullWeekAbsentWithPermissionTeachers(Context ctx){
			sharedPreferences = ctx.getSharedPreferences("absent_with_permissions",Context.MODE_PRIVATE );
			String ids_absent_with_permission_raw = sharedPreferences.getString("ids", null);
			if(ids_absent_with_permission_raw!=null){
				// Returns the stored ids split on commas, or null when none were ever noted.
				String[] id_all_absent = ids_absent_with_permission_raw.split(",");
				Log.e("TTTT",ids_absent_with_permission_raw);
				return id_all_absent;
				
			}else
			{
				return null;
			}
		}
	}
