package me.seldanix.src.schoolReportCardActivities.termly;

import me.seldanix.src.R;

/**
 * Termly school records form, opened after Meetings: whether each record book is kept (yes/no),
 * plus a comment. It is the security form with these items; the answers are previewed and sent
 * when online, then SRC_Termly opens.
 */
public class SchoolPerformanceActivity extends SecurityActivity {

    {
        layoutID = R.layout.activity_src_school_performance;
        scaleID = R.array.scaleYesAndNo;
        urlID = R.string.url_schoolPerformance;
        items = new String[]{"admission_register", "class_registers", "teacher_attendance_register", "log", "visitors",
                "sba", "movement", "spip", "inventory_books", "cummulative_records_books", "continous_assessment"};
        spinnerIDs = new int[]{R.id.spinnerAdmissionRegister, R.id.spinnerClassRegisters,
                R.id.spinnerTeacherAttendanceRegister, R.id.spinnerLogBook, R.id.spinnerVisitorsBook, R.id.spinnerSBA,
                R.id.spinnerMovementBook, R.id.spinnerSPIP, R.id.spinnerInventoryBooks,
                R.id.spinnerCummulativeRecordsBooks, R.id.spinnerContinousAssessment};
        generalName = "school_performance";
        itemName = "School Performance";
        preview = "Please confirm your submission for School Records \n";
    }

    /** School records are no part of the offline termly bundle (termly_data). */
    @Override
    void keepOffline() {
    }
}
