/*
 * Builds and shows AlertDialogs for the dashboard. One summarises a teacher's weekly record from a
 * JsonObject, and the other lists TermItem rows in a ListView with caller-supplied header and
 * footer views. Each method creates its own builder, fills it and calls show() itself, so callers
 * get no dialog reference back. Field text comes through CS_CommonUtils.getJsonString and
 * formatTermForDisplay and is placed into the views as returned. The constructor's context is used
 * both for the builders and for inflating views.
 */
package me.seldanix.src.csDashboard.cs_utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.csModels.TermItem;
import me.seldanix.src.csDashboard.termly.adapters.CSTermlySingleItemSelectionAdapter;

public class CSDialogHelper {
   Context context;
   CSStorageHelper storageHelper;
   public CSDialogHelper(Context mcontext){
      context = mcontext;
      storageHelper = new CSStorageHelper(context);
   }
   /**
    * Expects a teacher record with name, year, term, week and attendance keys. The
    * class_management_exists flag decides whether four extra rows are filled or their whole
    * section is hidden.
    */
   public void displayTeacherAttendanceInfo(JsonObject teacherObject){
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle("Teacher Weekly Info");
      // The message has two lines: first and last name joined by a space, then year,
      // display-formatted term and week number in parentheses, separated by "  |  ", e.g. "(2019
      // |  <term>  |  5)".
      String msg =
              CS_CommonUtils.getJsonString(teacherObject,"first_name")+" "+CS_CommonUtils.getJsonString(teacherObject,"last_name")+"\n"+
              "("+CS_CommonUtils.getJsonString(teacherObject,"cs_year")+"  |  "+
                      CS_CommonUtils.formatTermForDisplay(CS_CommonUtils.getJsonString(teacherObject,"cs_term"))+"  |  "+
                      CS_CommonUtils.getJsonString(teacherObject,"cs_week_number")+")";
      builder.setMessage(msg);
      // Cancelable, so the back key can close this dialog as well as the Close button, unlike the
      // termly dialog below.
      builder.setCancelable(true);
      builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            dialog.cancel();
         }
      });
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflated with a null parent, so the root's layout params from the XML are not applied; the
      // view becomes the dialog's custom content below the message.
      View item_view = inflater.inflate(R.layout.cs_teacher_attendance_dialog_item, null);
      TextView present = (TextView) item_view.findViewById(R.id.present);
      TextView punctual = (TextView) item_view.findViewById(R.id.punctual);
      TextView absent = (TextView) item_view.findViewById(R.id.absent);
      TextView absent_without_permission = (TextView) item_view.findViewById(R.id.absent_without_permission);
      TextView lesson_plans = (TextView) item_view.findViewById(R.id.lessonPlan);
      TextView exercises_given = (TextView) item_view.findViewById(R.id.numExercisesGiven);
      TextView exercises_marked = (TextView) item_view.findViewById(R.id.numExercisesMarked);
      present.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_days_present"));
      punctual.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_days_punctual"));
      // The absent view shows the with-permission count; the without-permission count goes to its
      // own view on the next line.
      absent.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_days_absent_with_permission"));
      absent_without_permission.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_days_absent_without_permission"));
      lesson_plans.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_lesson_plans"));
      exercises_given.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_num_of_exercises_given"));
      exercises_marked.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_num_of_exercises_marked"));
      // Only a true value fills the class-management rows; any other result from getJsonBoolean
      // hides that section.
      boolean class_management_exists = CS_CommonUtils.getJsonBoolean(teacherObject,"class_management_exists");
      if(class_management_exists){
         TextView class_control = (TextView) item_view.findViewById(R.id.classControl);
         TextView children_behaviour = (TextView) item_view.findViewById(R.id.childBehaviour);
         TextView children_participation = (TextView) item_view.findViewById(R.id.childParticipation);
         TextView teacher_discipline = (TextView) item_view.findViewById(R.id.teacherDiscipline);
         class_control.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_class_control"));
         children_behaviour.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_children_behaviour"));
         children_participation.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_children_participation"));
         teacher_discipline.setText(CS_CommonUtils.getJsonString(teacherObject,"cs_teacher_discipline"));
      }else {
         // GONE rather than INVISIBLE so the hidden section takes up no space in the dialog.
         LinearLayout classManagementSection = (LinearLayout) item_view.findViewById(R.id.classManagementSection);
         classManagementSection.setVisibility(View.GONE);
      }
      builder.setView(item_view);
      builder.show();
   }
   /**
    * Shows the rows in a dialog that the back key and outside taps do not close; only the Close
    * button ends it. windowTitle becomes the dialog message above the list.
    */
   public void displaySingleTermlyIInfo(String title, String windowTitle, List<TermItem> list, View headerView, View footerView){
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(title);
      builder.setMessage(windowTitle);
      builder.setCancelable(false);
      builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            dialog.cancel();
         }
      });
      ListView single_item_lv = new ListView(context);
      CSTermlySingleItemSelectionAdapter adapter = new CSTermlySingleItemSelectionAdapter(context);
      // The list is assigned directly to the adapter's public field, not copied here.
      adapter.termItemList = list;
      single_item_lv.setAdapter(adapter);
      // Header and footer wrap the adapter rows, so with n TermItems the ListView holds n + 2
      // positions and the first item sits at position 1.
      single_item_lv.addHeaderView(headerView);
      single_item_lv.addFooterView(footerView);
      builder.setView(single_item_lv);
      builder.show();
   }
}
