/*
 * Lists one weekly summary row per school from the `weeklyData` array. Each row shows the school's
 * name, which is looked up through `storageHelper` by `school_id`, along with enrolment, student
 * attendance and average teacher attendance figures. Tapping one of the three sections copies the
 * row's JSON object and the school object into that screen's static `weekObject` and `school`
 * fields, then starts that activity. Rows are recycled with a view holder kept in the view's tag.
 */
package me.seldanix.src.csDashboard.weekly.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.weekly.CSEnrolmentViewActivity;
import me.seldanix.src.csDashboard.weekly.CSStudentAttendanceViewActivity;
import me.seldanix.src.csDashboard.weekly.CSTeacherAttendanceViewActivity;

public class CSDataWeeklyListAdapter extends BaseAdapter {
    Context context;
    /**
     * Public so the caller can replace the array and refresh the list; each element must be a JSON
     * object with `school_id`, `normal_enrolment_total_students`,
     * `normal_attendance_total_students` and `average_teacher_attendance`.
     */
    public JsonArray weeklyData;
    CSStorageHelper storageHelper;

    public CSDataWeeklyListAdapter(Context context, JsonArray weeklyData) {
        this.context = context;
        this.weeklyData = weeklyData;
        // The storage helper keeps the constructor's context, while `context` itself is replaced
        // by the list's context in `getView`.
        storageHelper = new CSStorageHelper(context);
    }

    @Override
    public int getCount() {
        return weeklyData.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return weeklyData.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent's context is the one the click listeners below use to start activities.
        context = parent.getContext();
        DataHolderItem holder = null;
        // A new row is inflated and its views are looked up only once; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(
                    R.layout.cs_weekly_data_list_item, parent, false);

            holder = new DataHolderItem();

            holder.nameOfSchoolTV = (TextView) convertView
                    .findViewById(R.id.main_name);
            holder.enrollmentLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.student_enrollment_linear_layout);
            holder.enrollmentTV = (TextView) convertView
                    .findViewById(R.id.student_enrollment_text_view);
            holder.studentAttendanceLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.student_attendance_linear_layout);
            holder.studentAttendanceTV = (TextView) convertView
                    .findViewById(R.id.student_attendance_text_view);
            holder.teacherAttendanceLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.teacher_attendance_linear_layout);
            holder.teacherAttendanceTV = (TextView) convertView
                    .findViewById(R.id.teacher_attendance_text_view);
            convertView.setTag(holder);
        } else {
            holder = (DataHolderItem) convertView.getTag();
        }
        String schoolId = getItem(position).get("school_id").getAsString();
        // Can return null when the school is not stored locally; the null object is still passed
        // to the detail screens on click.
        final JsonObject oneSchoolById = storageHelper.getOneSchoolById(schoolId);
        // When the lookup fails, the raw id is shown instead of a name, e.g. "42" for an unknown
        // school with id 42.
        String schoolName = oneSchoolById != null ? oneSchoolById.get("name").getAsString() : schoolId;
        holder.nameOfSchoolTV.setText(schoolName);
        holder.enrollmentTV.setText(String.valueOf(
            getItem(position).get("normal_enrolment_total_students").getAsString())
        );

        // Listeners are set again on every bind so that a recycled row opens the item at its
        // current position and not the one it showed before.
        holder.enrollmentLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static fields must be filled before `startActivity`, because the target's
                // `onCreate` reads them straight away.
                CSEnrolmentViewActivity.weekObject = getItem(position);
                CSEnrolmentViewActivity.school = oneSchoolById;
                context.startActivity(new Intent(context,
                        CSEnrolmentViewActivity.class));
            }
        });

        holder.studentAttendanceTV
                .setText(getItem(position).get("normal_attendance_total_students").getAsString());
        holder.studentAttendanceLinearLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CSStudentAttendanceViewActivity.weekObject = getItem(position);
                        CSStudentAttendanceViewActivity.school = oneSchoolById;
                        context.startActivity(new Intent(context,
                                CSStudentAttendanceViewActivity.class));

                    }
                });

        // The average is shown exactly as the server sent it.
        holder.teacherAttendanceTV.setText(getItem(position).get("average_teacher_attendance").getAsString());
        holder.teacherAttendanceLinearLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CSTeacherAttendanceViewActivity.weekObject = getItem(position);
                        CSTeacherAttendanceViewActivity.school = oneSchoolById;
                        context.startActivity(new Intent(context,
                                CSTeacherAttendanceViewActivity.class));
                    }
                });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Caches one row's three figure views and their three tappable containers.
     */
    class DataHolderItem {
        TextView nameOfSchoolTV, enrollmentTV, studentAttendanceTV,
                teacherAttendanceTV;
        LinearLayout enrollmentLinearLayout, studentAttendanceLinearLayout,
                teacherAttendanceLinearLayout;

    }
}
