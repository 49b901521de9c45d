/*
 * Defines the app's local SQLite schema through ORMLite and offers bulk row deletion for groups of
 * those tables. On first use, Android calls onCreate, which builds one table per model class from
 * its ORMLite annotations. When the version stored in the file is below DATABASE_VERSION, Android
 * calls onUpgrade instead; it drops every table and then rebuilds them through onCreate, so any
 * version change wipes all local data. The clear and empty methods all work through the
 * connectionSource inherited from OrmLiteSqliteOpenHelper, deleting every row of one or more
 * tables while keeping the tables themselves. A model added to onCreate also needs a drop call in
 * onUpgrade and, if it should be resettable, a clear call here.
 */
package me.seldanix.src.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import me.seldanix.src.models.AcceptedSubmissions;
import me.seldanix.src.models.Info;
import me.seldanix.src.models.Itinerary;
import me.seldanix.src.models.MkAttendance;
import me.seldanix.src.models.MkClassObservation;
import me.seldanix.src.models.MkClassroomLearning;
import me.seldanix.src.models.MkLessonApproach;
import me.seldanix.src.models.MkPolls;
import me.seldanix.src.models.MkPupilAggregatedData;
import me.seldanix.src.models.MkTeachingLevel;
import me.seldanix.src.models.SchoolReportCard.AttendanceModel;
import me.seldanix.src.models.SchoolReportCard.ClassManagementModel;
import me.seldanix.src.models.SchoolReportCard.CommInvolvementModel;
import me.seldanix.src.models.SchoolReportCard.DashBoardModel;
import me.seldanix.src.models.SchoolReportCard.DraftTeacher;
import me.seldanix.src.models.SchoolReportCard.EnrolmentModel;
import me.seldanix.src.models.SchoolReportCard.FurnitureModel;
import me.seldanix.src.models.SchoolReportCard.GeneralDataModel;
import me.seldanix.src.models.SchoolReportCard.GeneralIssuesModel;
import me.seldanix.src.models.SchoolReportCard.Grant;
import me.seldanix.src.models.SchoolReportCard.HeadInfo;
import me.seldanix.src.models.SchoolReportCard.MeetingModel;
import me.seldanix.src.models.SchoolReportCard.PupilPerformance;
import me.seldanix.src.models.SchoolReportCard.RecreationModel;
import me.seldanix.src.models.SchoolReportCard.SanitationModel;
import me.seldanix.src.models.SchoolReportCard.SchoolInfo;
import me.seldanix.src.models.SchoolReportCard.SchoolManagementModel;
import me.seldanix.src.models.SchoolReportCard.SchoolPerformanceModel;
import me.seldanix.src.models.SchoolReportCard.SchoolStructureModel;
import me.seldanix.src.models.SchoolReportCard.SecurityModel;
import me.seldanix.src.models.SchoolReportCard.SpecialAttendanceModel;
import me.seldanix.src.models.SchoolReportCard.SpecialEnrolmentModel;
import me.seldanix.src.models.SchoolReportCard.TeacherAttendanceModel;
import me.seldanix.src.models.SchoolReportCard.TeacherRegistrationModel;
import me.seldanix.src.models.SchoolReportCard.TextBooksModel;
import me.seldanix.src.models.SchoolReportCard.TypesOfSupportModel;
import me.seldanix.src.models.SchoolReportCard.UserDataInfo;
import me.seldanix.src.models.SchoolReportCard.UserDataInfoTerm;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolReview.CommunityInvolvementAnswer;
import me.seldanix.src.models.schoolReview.EffectiveTeachingAndLearningAnswer;
import me.seldanix.src.models.schoolReview.FriendlyToBoysAndGirlsAnswer;
import me.seldanix.src.models.schoolReview.HealthySchoolAnswer;
import me.seldanix.src.models.schoolReview.SafetyAndProtectionAnswer;
import me.seldanix.src.models.schoolReview.SchoolInclusiveAnswer;
import me.seldanix.src.models.schoolVisit.CommunityAnswer;
import me.seldanix.src.models.schoolVisit.FacilitiesAndSafetyAnswer;
import me.seldanix.src.models.schoolVisit.LessonsAnswer;
import me.seldanix.src.models.schoolVisit.SchoolRecordAndPerformanceAnswer;
import me.seldanix.src.models.schoolVisit.StudentAnswer;
import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;
import me.seldanix.src.models.schoolVisit.TeachingAndLearningAnswer;
import me.seldanix.src.utils.InfoHelper;

/**
 * Keeps no state besides the two constants; every table operation below goes through the inherited
 * connectionSource, so any change to the schema happens only in the create, drop and clear lists
 * of this class.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Android compares this number with the version stored in the database file. A higher value
     * here triggers onUpgrade on the next open, which drops and recreates every table, so raising
     * it from 5 to 6 erases all saved answers, schools and users on each installed copy. A value
     * lower than the stored one makes opening fail with a downgrade error.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * File name inside the app's private databases directory; changing it makes the app start from
     * a new, empty file instead of upgrading the existing one.
     */
    private static final String DATABASE_NAME = "questionnaire.db";

    public DatabaseHelper(Context context) {
        // Passes a null cursor factory so the platform's default cursors are used; the database
        // file itself is opened lazily on first access, not in this constructor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called only when the database file has no schema yet, inside the transaction Android opens
     * for creation, so an exception rolls back every table made so far and the next open starts
     * over. Each createTable issues a plain CREATE TABLE that fails if the table already exists,
     * which is why onUpgrade must drop a table before this runs again.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, mSRCUser.class);
            TableUtils.createTable(connectionSource, Schools.class);
            TableUtils.createTable(connectionSource, Info.class);
            TableUtils.createTable(connectionSource, AcceptedSubmissions.class);
            TableUtils.createTable(connectionSource, CommunityInvolvementAnswer.class);
            TableUtils.createTable(connectionSource, EffectiveTeachingAndLearningAnswer.class);
            TableUtils.createTable(connectionSource, FriendlyToBoysAndGirlsAnswer.class);
            TableUtils.createTable(connectionSource, HealthySchoolAnswer.class);
            TableUtils.createTable(connectionSource, SafetyAndProtectionAnswer.class);
            TableUtils.createTable(connectionSource, SchoolInclusiveAnswer.class);
            TableUtils.createTable(connectionSource, Itinerary.class);
            TableUtils.createTable(connectionSource, UserDataInfo.class);
            TableUtils.createTable(connectionSource, UserDataInfoTerm.class);
            TableUtils.createTable(connectionSource, CommunityAnswer.class);
            TableUtils.createTable(connectionSource, FacilitiesAndSafetyAnswer.class);
            TableUtils.createTable(connectionSource, LessonsAnswer.class);
            TableUtils.createTable(connectionSource, SchoolRecordAndPerformanceAnswer.class);
            TableUtils.createTable(connectionSource, StudentAnswer.class);
            TableUtils.createTable(connectionSource, TeacherAttendanceAnswer.class);
            TableUtils.createTable(connectionSource, TeachingAndLearningAnswer.class);
            TableUtils.createTable(connectionSource, AttendanceModel.class);
            TableUtils.createTable(connectionSource, GeneralDataModel.class);
            TableUtils.createTable(connectionSource, ClassManagementModel.class);
            TableUtils.createTable(connectionSource, CommInvolvementModel.class);
            TableUtils.createTable(connectionSource, EnrolmentModel.class);
            TableUtils.createTable(connectionSource, FurnitureModel.class);
            TableUtils.createTable(connectionSource, GeneralIssuesModel.class);
            TableUtils.createTable(connectionSource, MeetingModel.class);
            TableUtils.createTable(connectionSource, RecreationModel.class);
            TableUtils.createTable(connectionSource, SanitationModel.class);
            TableUtils.createTable(connectionSource, SchoolPerformanceModel.class);
            TableUtils.createTable(connectionSource, SchoolStructureModel.class);
            TableUtils.createTable(connectionSource, SecurityModel.class);
            TableUtils.createTable(connectionSource, SpecialAttendanceModel.class);
            TableUtils.createTable(connectionSource, SpecialEnrolmentModel.class);
            TableUtils.createTable(connectionSource, TeacherAttendanceModel.class);
            TableUtils.createTable(connectionSource, TeacherRegistrationModel.class);
            TableUtils.createTable(connectionSource, DraftTeacher.class);
            TableUtils.createTable(connectionSource, SchoolInfo.class);
            TableUtils.createTable(connectionSource, HeadInfo.class);
            TableUtils.createTable(connectionSource, InfoHelper.class);
            TableUtils.createTable(connectionSource, TextBooksModel.class);
            TableUtils.createTable(connectionSource, PupilPerformance.class);
            TableUtils.createTable(connectionSource, SchoolManagementModel.class);
            TableUtils.createTable(connectionSource, TypesOfSupportModel.class);
            TableUtils.createTable(connectionSource, Grant.class);
            TableUtils.createTable(connectionSource, DashBoardModel.class);
            TableUtils.createTable(connectionSource, MkAttendance.class);
            TableUtils.createTable(connectionSource, MkPupilAggregatedData.class);
            TableUtils.createTable(connectionSource, MkClassObservation.class);
            TableUtils.createTable(connectionSource, MkTeachingLevel.class);
            TableUtils.createTable(connectionSource, MkLessonApproach.class);
            TableUtils.createTable(connectionSource, MkClassroomLearning.class);
            TableUtils.createTable(connectionSource, MkPolls.class);
        } catch (SQLException e) {
            // Logged before rethrowing so the cause is visible even if the caller swallows the
            // runtime exception.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrown unchecked because the overridden method cannot declare SQLException; the
            // failure escapes the database open call, so the app never continues with a partly
            // built schema.
            throw new RuntimeException(e);
        }
    }

    /**
     * Ignores oldVer and newVer entirely: any version change, whatever the gap (for example 3 to
     * 5), takes the same path of dropping every table and recreating it, discarding all stored
     * rows. The true flag on each drop tells ORMLite to ignore errors, so a table missing from the
     * older file, such as one first added in the newer version, does not stop the upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            TableUtils.dropTable(connectionSource, mSRCUser.class, true);
            TableUtils.dropTable(connectionSource, Schools.class, true);
            TableUtils.dropTable(connectionSource, Info.class, true);
            TableUtils.dropTable(connectionSource, Info.class, true);
            TableUtils.dropTable(connectionSource, Itinerary.class, true);
            TableUtils.dropTable(connectionSource, CommunityInvolvementAnswer.class, true);
            TableUtils.dropTable(connectionSource, EffectiveTeachingAndLearningAnswer.class, true);
            TableUtils.dropTable(connectionSource, FriendlyToBoysAndGirlsAnswer.class, true);
            TableUtils.dropTable(connectionSource, HealthySchoolAnswer.class, true);
            TableUtils.dropTable(connectionSource, SafetyAndProtectionAnswer.class, true);
            TableUtils.dropTable(connectionSource, SchoolInclusiveAnswer.class, true);
            TableUtils.dropTable(connectionSource, CommunityAnswer.class, true);
            TableUtils.dropTable(connectionSource, FacilitiesAndSafetyAnswer.class, true);
            TableUtils.dropTable(connectionSource, LessonsAnswer.class, true);
            TableUtils.dropTable(connectionSource, SchoolRecordAndPerformanceAnswer.class, true);
            TableUtils.dropTable(connectionSource, StudentAnswer.class, true);
            TableUtils.dropTable(connectionSource, TeacherAttendanceAnswer.class, true);
            TableUtils.dropTable(connectionSource, TeachingAndLearningAnswer.class, true);
            TableUtils.dropTable(connectionSource, AttendanceModel.class, true);
            TableUtils.dropTable(connectionSource, GeneralDataModel.class, true);
            TableUtils.dropTable(connectionSource, ClassManagementModel.class, true);
            TableUtils.dropTable(connectionSource, CommInvolvementModel.class, true);
            TableUtils.dropTable(connectionSource, EnrolmentModel.class, true);
            TableUtils.dropTable(connectionSource, FurnitureModel.class, true);
            TableUtils.dropTable(connectionSource, GeneralIssuesModel.class, true);
            TableUtils.dropTable(connectionSource, MeetingModel.class, true);
            TableUtils.dropTable(connectionSource, RecreationModel.class, true);
            TableUtils.dropTable(connectionSource, SanitationModel.class, true);
            TableUtils.dropTable(connectionSource, SchoolPerformanceModel.class, true);
            TableUtils.dropTable(connectionSource, SchoolStructureModel.class, true);
            TableUtils.dropTable(connectionSource, SecurityModel.class, true);
            TableUtils.dropTable(connectionSource, SpecialAttendanceModel.class, true);
            TableUtils.dropTable(connectionSource, SpecialEnrolmentModel.class, true);
            TableUtils.dropTable(connectionSource, TeacherAttendanceModel.class, true);
            TableUtils.dropTable(connectionSource, TeacherRegistrationModel.class, true);
            TableUtils.dropTable(connectionSource, DraftTeacher.class, true);
            TableUtils.dropTable(connectionSource, SchoolInfo.class, true);
            TableUtils.dropTable(connectionSource, HeadInfo.class, true);
            TableUtils.dropTable(connectionSource, InfoHelper.class, true);
            TableUtils.dropTable(connectionSource, TextBooksModel.class, true);
            TableUtils.dropTable(connectionSource, PupilPerformance.class, true);
            TableUtils.dropTable(connectionSource, SchoolManagementModel.class, true);
            TableUtils.dropTable(connectionSource, TypesOfSupportModel.class, true);
            TableUtils.dropTable(connectionSource, Grant.class, true);
            TableUtils.dropTable(connectionSource, UserDataInfo.class, true);
            TableUtils.dropTable(connectionSource, UserDataInfoTerm.class, true);
            TableUtils.dropTable(connectionSource, DashBoardModel.class, true);
            TableUtils.dropTable(connectionSource, AcceptedSubmissions.class, true);
            TableUtils.dropTable(connectionSource, MkAttendance.class, true);
            TableUtils.dropTable(connectionSource, MkPupilAggregatedData.class, true);
            TableUtils.dropTable(connectionSource, MkClassObservation.class, true);
            TableUtils.dropTable(connectionSource, MkTeachingLevel.class, true);
            TableUtils.dropTable(connectionSource, MkLessonApproach.class, true);
            TableUtils.dropTable(connectionSource, MkClassroomLearning.class, true);
            TableUtils.dropTable(connectionSource, MkPolls.class, true);


            // Rebuilds the schema from the current model definitions. This succeeds only because
            // every class that onCreate creates has been dropped above; a leftover table would
            // make its createTable throw and abort the upgrade.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            // Reached when a drop or a create fails; since the exception leaves onUpgrade,
            // Android's upgrade transaction is not marked successful.
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
            // Rethrowing aborts that transaction, so the stored version stays at the old number
            // and the next open retries the whole drop-and-create sequence.
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes every row from the six school-review answer tables while keeping the tables. The
     * calls run one after another with no transaction in this method, so if one throws
     * SQLException the earlier tables stay emptied and the later ones keep their rows.
     */
    public void clearSchoolReviewAnswerTable() throws SQLException{
        TableUtils.clearTable(connectionSource, CommunityInvolvementAnswer.class);
        TableUtils.clearTable(connectionSource, EffectiveTeachingAndLearningAnswer.class);
        TableUtils.clearTable(connectionSource, FriendlyToBoysAndGirlsAnswer.class);
        TableUtils.clearTable(connectionSource, HealthySchoolAnswer.class);
        TableUtils.clearTable(connectionSource, SafetyAndProtectionAnswer.class);
        TableUtils.clearTable(connectionSource, SchoolInclusiveAnswer.class);
    }

    /**
     * Removes all itinerary rows but leaves the table defined, so later inserts work without
     * recreating it; no other table is touched.
     */
    public void clearItinerary() throws SQLException{
        TableUtils.clearTable(connectionSource, Itinerary.class);
    }

    /**
     * Empties the seven school-visit answer tables in sequence. A failure part way leaves the same
     * split as the review clear: the tables before it are empty and the rest keep their rows.
     */
    public void clearSchoolVisitAnswerTable() throws SQLException {
        TableUtils.clearTable(connectionSource, CommunityAnswer.class);
        TableUtils.clearTable(connectionSource, FacilitiesAndSafetyAnswer.class);
        TableUtils.clearTable(connectionSource, LessonsAnswer.class);
        TableUtils.clearTable(connectionSource, SchoolRecordAndPerformanceAnswer.class);
        TableUtils.clearTable(connectionSource, StudentAnswer.class);
        TableUtils.clearTable(connectionSource, TeacherAttendanceAnswer.class);
        TableUtils.clearTable(connectionSource, TeachingAndLearningAnswer.class);
    }

    /**
     * Deletes every stored school row; data in other tables is left as is, even where it was
     * entered for one of those schools.
     */
    public void clearSchoolsTable() throws SQLException {
        TableUtils.clearTable(connectionSource, Schools.class);
    }

    /**
     * Removes all mSRCUser rows. Other tables, including UserDataInfo and UserDataInfoTerm, are
     * emptied only through their own methods.
     */
    public void clearUserTable() throws SQLException {
        TableUtils.clearTable(connectionSource, mSRCUser.class);
    }

    /**
     * Clears the report-card section tables together with SchoolInfo, HeadInfo and InfoHelper. It
     * leaves TeacherRegistrationModel, DraftTeacher, UserDataInfo, UserDataInfoTerm and
     * DashBoardModel untouched. The first four of those have separate empty methods below, so a
     * full reset needs those calls as well.
     */
    public void clearSchoolReportCardTable() throws SQLException {
        TableUtils.clearTable(connectionSource, AttendanceModel.class);
        TableUtils.clearTable(connectionSource, CommInvolvementModel.class);
        TableUtils.clearTable(connectionSource, EnrolmentModel.class);
        TableUtils.clearTable(connectionSource, FurnitureModel.class);
        TableUtils.clearTable(connectionSource, GeneralIssuesModel.class);
        TableUtils.clearTable(connectionSource, MeetingModel.class);
        TableUtils.clearTable(connectionSource, RecreationModel.class);
        TableUtils.clearTable(connectionSource, SanitationModel.class);
        TableUtils.clearTable(connectionSource, SecurityModel.class);
        TableUtils.clearTable(connectionSource, SchoolPerformanceModel.class);
        TableUtils.clearTable(connectionSource, SchoolStructureModel.class);
        TableUtils.clearTable(connectionSource, SpecialAttendanceModel.class);
        TableUtils.clearTable(connectionSource, SpecialEnrolmentModel.class);
        TableUtils.clearTable(connectionSource, TeacherAttendanceModel.class);
        TableUtils.clearTable(connectionSource, ClassManagementModel.class);
        TableUtils.clearTable(connectionSource, GeneralDataModel.class);
        TableUtils.clearTable(connectionSource, SchoolInfo.class);
        TableUtils.clearTable(connectionSource, HeadInfo.class);
        TableUtils.clearTable(connectionSource, InfoHelper.class);
        TableUtils.clearTable(connectionSource, TextBooksModel.class);
        TableUtils.clearTable(connectionSource, PupilPerformance.class);
        TableUtils.clearTable(connectionSource, SchoolManagementModel.class);
        TableUtils.clearTable(connectionSource, TypesOfSupportModel.class);
        TableUtils.clearTable(connectionSource, Grant.class);
    }


    /**
     * Clears TeacherRegistrationModel, which the report-card clear skips, so registered teachers
     * survive a report-card reset unless this is also called.
     */
    public void emptyTeachersTable() throws SQLException {
        TableUtils.clearTable(connectionSource, TeacherRegistrationModel.class);
    }

    /**
     * DraftTeacher rows are kept apart from registered teachers, and each table has its own empty
     * method. Clearing one leaves the other's rows in place.
     */
    public void emptyDraftTeachersTable() throws SQLException {
        TableUtils.clearTable(connectionSource, DraftTeacher.class);
    }

    /**
     * Empties UserDataInfoTerm only; UserDataInfo, cleared by the next method, keeps its rows.
     */
    public void emptyTermlyUserInfo() throws SQLException {
        TableUtils.clearTable(connectionSource, UserDataInfoTerm.class);
    }

    /**
     * Empties UserDataInfo only, independent of the termly table above and of the user table.
     */
    public void emptyUserInfo() throws SQLException {
        TableUtils.clearTable(connectionSource, UserDataInfo.class);
    }

    /**
     * InfoHelper is also cleared inside clearSchoolReportCardTable, so calling both just runs a
     * second delete on an already empty table.
     */
    public void emptyInfoHelper() throws SQLException {
        TableUtils.clearTable(connectionSource, InfoHelper.class);
    }

    /**
     * None of the seven Mk-prefixed tables is cleared by any group method above. Each has its own
     * empty method, so resetting all of them takes seven separate calls.
     */
    public void emptyMkAttendanceHelper() throws SQLException {
        TableUtils.clearTable(connectionSource, MkAttendance.class);
    }

    public void emptyPupilAggregatedHelper() throws SQLException {
        TableUtils.clearTable(connectionSource, MkPupilAggregatedData.class);
    }

    public void emptyClassObservationHelper() throws SQLException {
        TableUtils.clearTable(connectionSource, MkClassObservation.class);
    }

    public void emptyTeachingLevelHelper() throws SQLException {
        TableUtils.clearTable(connectionSource, MkTeachingLevel.class);
    }

    public void emptyLessonApproachHelper() throws SQLException {
        TableUtils.clearTable(connectionSource, MkLessonApproach.class);
    }

    public void emptyClassroomLearningHelper() throws SQLException {
        TableUtils.clearTable(connectionSource, MkClassroomLearning.class);
    }

    public void emptyPollsHelper() throws SQLException {
        TableUtils.clearTable(connectionSource, MkPolls.class);
    }

    /**
     * Only delegates to the superclass, which closes the connection source and marks the helper
     * closed; the clear and empty methods depend on that same source.
     */
    @Override
    public void close() {
        super.close();
    }
}
