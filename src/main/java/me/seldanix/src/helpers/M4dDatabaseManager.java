/*
 * Gives the app one place to save, query and delete its locally stored records: users, schools,
 * itineraries, school report card sections, school review and school visit answers, and the Mk
 * assessment tables. Each entity has a Dao field that a getter fills on first use from the
 * instance's DatabaseHelper. Most public methods fetch that DAO, run one create, createOrUpdate,
 * query or delete, and then close the helper in a finally block. Most of them catch SQLException,
 * print it, and return null, 0 or nothing. Four static methods open their own helper and run raw
 * SQL aggregates over the Mk tables, returning rows as string arrays.
 */
package me.seldanix.src.helpers;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.models.AcceptedSubmissions;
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
import me.seldanix.src.models.SchoolReportCard.M4dTeachers;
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
 * Each manager builds its own helper in the constructor and keeps it until onTerminate. The DAO
 * caches below belong to the instance, so two managers each hold their own helper and their own
 * set of DAO objects.
 */
public class M4dDatabaseManager {
    /**
     * Static so that the static raw-query methods at the end of the class can log with it as well.
     */
    private static final String TAG = M4dDatabaseManager.class.getSimpleName();
    /**
     * Every DAO comes from this helper, and it is closed at the end of each operation. onTerminate
     * sets it to null; after that, any method that dereferences it throws a NullPointerException,
     * so the instance cannot be reused.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * All DAO fields start null and are filled on first use by their getter. The public methods
     * also assign the getter's result back to the field, which changes nothing once the field is
     * set, because the getter then returns the cached object.
     */
    private Dao<mSRCUser, Integer> m4dUserDao = null;
    private Dao<M4dTeachers, Integer> m4dTeachersDao = null;
    private Dao<Schools, Integer> schoolDao = null;
    private Dao<UserDataInfo, Integer> userDataInfoDao = null;
    private Dao<UserDataInfoTerm, Integer> userDataInfoTermDao = null;
    private Dao<Itinerary, Integer> itineraryDao = null;
    private Dao<AcceptedSubmissions, Integer> acceptedSubmissionsDao = null;
    private Dao<CommunityInvolvementAnswer, Integer> communityInvolvementAnswerDao = null;
    private Dao<EffectiveTeachingAndLearningAnswer, Integer> effectiveTeachingAndLearningAnswerDao = null;
    private Dao<FriendlyToBoysAndGirlsAnswer, Integer> friendlyToBoysAndGirlsAnswerDao = null;
    private Dao<HealthySchoolAnswer, Integer> healthySchoolAnswersDao = null;
    private Dao<SafetyAndProtectionAnswer, Integer> safetyAndProtectionAnswersDao = null;
    private Dao<SchoolInclusiveAnswer, Integer> schoolInclusiveAnswersDao = null;
    private Dao<CommunityAnswer, Integer> communityAnswerDao = null;
    private Dao<FacilitiesAndSafetyAnswer, Integer> facilitiesAndSafetyAnswersDao = null;

    private Dao<LessonsAnswer, Integer> lessonsAnswersDao = null;
    private Dao<SchoolRecordAndPerformanceAnswer, Integer> schoolRecordAndPerformanceAnswerDao = null;
    private Dao<StudentAnswer, Integer> studentAnswersDao = null;
    /**
     * Holds the DAO for school visit TeacherAttendanceAnswer rows. The report card type
     * TeacherAttendanceModel is cached separately in the next field and in
     * teacherAttendanceModelDao.
     */
    private Dao<TeacherAttendanceAnswer, Integer> teacherAttendanceDao = null;
    /**
     * A second cache for TeacherAttendanceModel next to teacherAttendanceModelDao. It is filled by
     * getSRCTeacherAttendanceModelDao and written through by saveTeacherAttendanceModel. Both
     * fields ask the helper for the same class.
     */
    private Dao<TeacherAttendanceModel, Integer> SRCTeacherAttendanceDao = null;
    private Dao<TeachingAndLearningAnswer, Integer> teachingAndLearningAnswersDao = null;
    private Dao<AttendanceModel, Integer> attendanceModelDao = null;
    private Dao<GeneralDataModel, Integer> generalDataModelDao = null;
    private Dao<CommInvolvementModel, Integer> commInvolvementModelDao = null;
    private Dao<ClassManagementModel, Integer> classManagementModelDao = null;
    private Dao<EnrolmentModel, Integer> enrolmentModelDao = null;
    private Dao<FurnitureModel, Integer> furnitureModelDao = null;
    private Dao<GeneralIssuesModel, Integer> generalIssuesModelDao = null;
    private Dao<MeetingModel, Integer> meetingModelDao = null;
    private Dao<RecreationModel, Integer> recreationModelDao = null;
    private Dao<SanitationModel, Integer> sanitationModelDao = null;
    private Dao<SchoolPerformanceModel, Integer> schoolPerformanceModelDao = null;
    private Dao<SchoolStructureModel, Integer> schoolStructureModelDao = null;
    private Dao<SecurityModel, Integer> securityModelDao = null;
    private Dao<SpecialAttendanceModel, Integer> specialAttendanceModelDao = null;
    private Dao<SpecialEnrolmentModel, Integer> specialEnrolmentModelDao = null;
    private Dao<TeacherAttendanceModel, Integer> teacherAttendanceModelDao = null;
    private Dao<TeacherRegistrationModel, Integer> teacherRegistrationModelDao = null;
    private Dao<DraftTeacher, Integer> DraftTeacherDao = null;
    private Dao<SchoolInfo, Integer> schoolInfoDao = null;
    private Dao<HeadInfo, Integer> HeadInfoDao = null;
    /**
     * InfoHelper lives in the utils package but is stored and queried like the model entities,
     * with its own table, getter, save, read and empty operations.
     */
    private Dao<InfoHelper, Integer> InfoHelperDao = null;
    private Dao<TextBooksModel, Integer> textBooksDao = null;
    private Dao<PupilPerformance, Integer> pupilPerformanceDao = null;
    private Dao<SchoolManagementModel, Integer> schoolManagementDao = null;
    private Dao<TypesOfSupportModel, Integer> supportTypeDao = null;
    private Dao<Grant, Integer> grantDao = null;
    private Dao<DashBoardModel, Integer> dashBoardModelsDao = null;

    /**
     * DAOs for the Mk tables. Their getters are private, so outside code reaches these tables only
     * through the save, status and raw-query methods near the end of the class. The private
     * getLast* helpers read these fields directly rather than through the getters.
     */
    private Dao<MkAttendance, Integer> mkAttendanceDao = null;
    private Dao<MkPupilAggregatedData, Integer> mkPupilAggregatedDao = null;
    private Dao<MkClassObservation, Integer> mkClassObservationDao = null;
    private Dao<MkTeachingLevel, Integer> mkTeachingLevelDao = null;
    private Dao<MkLessonApproach, Integer> mkLessonApproachDao = null;
    private Dao<MkClassroomLearning, Integer> mkClassroomLearningDao = null;
    private Dao<MkPolls, Integer> mkPollsDao = null;

    Context context;
    /**
     * Creates the helper that this instance uses for every DAO lookup and close call, and keeps
     * the context next to it.
     */
    public M4dDatabaseManager(Context context){
        databaseHelper = new DatabaseHelper(context);
        this.context=context;
    }


    /**
     * Lazy getter: the helper is asked for the DAO only while the field is null, so repeated calls
     * return the same object. Every other Dao getter in this class follows the same pattern; only
     * the entity class and the cache field differ.
     */
    public Dao<UserDataInfo, Integer> getUserDataInfoDao() throws SQLException {
        if (this.userDataInfoDao == null) {
            this.userDataInfoDao = this.databaseHelper.getDao(UserDataInfo.class);
        }
        return this.userDataInfoDao;
    }

    public Dao<UserDataInfoTerm, Integer> getUserDataInfoTermDao() throws SQLException {
        if (this.userDataInfoTermDao == null) {
            this.userDataInfoTermDao = this.databaseHelper.getDao(UserDataInfoTerm.class);
        }
        return this.userDataInfoTermDao;
    }


    /**
     * createOrUpdate inserts the object when its id is not stored yet and updates the matching row
     * when it is, so saving the same record twice leaves one row. Errors are printed and
     * swallowed.
     */
    public void saveUserDataInfo(UserDataInfo userDataInfo) {
        try {
            userDataInfoDao = getUserDataInfoDao();
            userDataInfoDao.createOrUpdate(userDataInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally is the rule for nearly every public operation here: the helper is
            // closed whether the statement succeeded or threw, so callers never close it
            // themselves.
            databaseHelper.close();
        }
    }

    /**
     * Same upsert as saveUserDataInfo, for the per-term variant of the user data.
     */
    public void saveUserDataInfoTerm(UserDataInfoTerm userDataInfoTerm) {
        try {
            userDataInfoTermDao = getUserDataInfoTermDao();
            userDataInfoTermDao.createOrUpdate(userDataInfoTerm);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }


    /**
     * Reads every row and returns the first one. The table must therefore hold at least one
     * UserDataInfo row, and when several are stored, only the first in query order is returned.
     */
    public UserDataInfo getUserDataInfo() {
        List<UserDataInfo> userDataInfos = null;
        try {
            userDataInfoDao = getUserDataInfoDao();
            userDataInfos = userDataInfoDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        // The list is filled only inside the try block, so this line needs the query to have
        // completed and returned a non-empty list.
        return userDataInfos.get(0);
    }

    /**
     * Same first-row read for InfoHelper: the table is treated as holding one current record, and
     * the first row from queryForAll is returned.
     */
    public InfoHelper getInfoHelper() {
        List<InfoHelper> infoHelpers = null;
        try {
            InfoHelperDao = getInfoHelperDao();
            infoHelpers = InfoHelperDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return infoHelpers.get(0);
    }

    /**
     * First-row read of the term-level user data. It mirrors getUserDataInfo against the
     * UserDataInfoTerm table.
     */
    public UserDataInfoTerm getUserDataInfoTerm() {
        List<UserDataInfoTerm> userDataInfos = null;
        try {
            userDataInfoTermDao = getUserDataInfoTermDao();
            userDataInfos = userDataInfoTermDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return userDataInfos.get(0);
    }

    /**
     * Returns the full list, or null after a caught SQLException. The return inside try still
     * passes through finally, so the helper is closed before the caller receives the list.
     */
    public List<UserDataInfo> getAllUserDataInfo() {
        try {
            userDataInfoDao = getUserDataInfoDao();
            return userDataInfoDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return null;
    }

    /**
     * Full list of term-level user data, or null on failure, with the same close-in-finally order
     * as the weekly version.
     */
    public List<UserDataInfoTerm> getAllUserDataInfoTerm() {
        try {
            userDataInfoTermDao = getUserDataInfoTermDao();
            return userDataInfoTermDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return null;
    }

    /**
     * Empties the table: all rows are read with queryForAll and handed to the batch delete in one
     * call, so afterwards no UserDataInfo rows remain.
     */
    public void deleteUserDataInfo(UserDataInfo userDataInfo) {
        try {
            userDataInfoDao = getUserDataInfoDao();
            List<UserDataInfo> userDataInfos = userDataInfoDao.queryForAll();
            userDataInfoDao.delete(userDataInfos);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Empties the UserDataInfoTerm table by querying all rows and deleting them as a batch.
     */
    public void deleteUserDataInfoTerm(UserDataInfoTerm userDataInfoTerm) {
        try {
            userDataInfoTermDao = getUserDataInfoTermDao();
            List<UserDataInfoTerm> userDataInfoTerms = userDataInfoTermDao.queryForAll();
            userDataInfoTermDao.delete(userDataInfoTerms);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Performs the same work as deleteUserDataInfoTerm, but takes no row argument.
     */
    public void deleteAllUserDataInfoTerm() {
        try {
            userDataInfoTermDao = getUserDataInfoTermDao();
            List<UserDataInfoTerm> userDataInfoTerms = userDataInfoTermDao.queryForAll();
            userDataInfoTermDao.delete(userDataInfoTerms);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Builds a prepared query with an id equality filter. The list starts empty, so a failed query
     * and a missing id both end in null. For example, id 5 with no stored user gives an empty list
     * and a null result.
     */
    public mSRCUser getUserById(int id) {
        List<mSRCUser> mSRCUsers = new ArrayList<>();
        try {
            m4dUserDao = getM4dUserDao();
            QueryBuilder<mSRCUser, Integer> queryBuilder = m4dUserDao.queryBuilder();
            Where<mSRCUser, Integer> where = queryBuilder.where();
            where.eq("id", id);
            PreparedQuery<mSRCUser> preparedQuery = queryBuilder.prepare();

            mSRCUsers = m4dUserDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        // Several rows with the same id cannot be told apart here; only the first one is returned.
        return mSRCUsers.isEmpty() ? null : mSRCUsers.get(0);
    }

    /**
     * Returns the first stored user. On a caught SQLException it returns null without printing,
     * and that return in catch still runs the finally block, so the helper is closed on that path
     * too.
     */
    public mSRCUser getUserInQuestion() {
        mSRCUser mSRCUsers = null;
        try {
            m4dUserDao = getM4dUserDao();
            List<mSRCUser> list = m4dUserDao.queryForAll();
            mSRCUsers = list.get(0);
        } catch (SQLException e) {
            return mSRCUsers;
        } finally {
            databaseHelper.close();
        }
        return mSRCUsers;
    }

    /**
     * Looks up a teacher by id with a prepared query, like getUserById, but takes list.get(0)
     * directly. Null comes back only when the query itself throws SQLException.
     */
    public M4dTeachers getTeacherById(int id) {
        M4dTeachers mSRCUsers = null;
        try {
            m4dTeachersDao = getM4dTeachersDao();
            QueryBuilder<M4dTeachers, Integer> queryBuilder = m4dTeachersDao.queryBuilder();
            Where<M4dTeachers, Integer> where = queryBuilder.where();
            where.eq("id", id);
            PreparedQuery<M4dTeachers> preparedQuery = queryBuilder.prepare();

            List<M4dTeachers> list = m4dTeachersDao.query(preparedQuery);
            mSRCUsers = list.get(0);
        } catch (SQLException e) {
            return mSRCUsers;
        } finally {
            databaseHelper.close();
        }
        return mSRCUsers;
    }

    /**
     * The name is wrapped in a SelectArg, so it is passed as a bound query argument instead of
     * being written into the SQL text, and names containing quotes still match. Returns the first
     * school with exactly that name, or null on SQLException.
     */
    public Schools getSchoolByName(String name){
        try {
            schoolDao = getSchoolDao();
            SelectArg surnameSArg = new SelectArg(name);
            List<Schools> list = schoolDao.query(schoolDao.queryBuilder().where().eq("name", surnameSArg).prepare());
            return list.get(0);
        } catch (SQLException e) {
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Same single-school lookup by the id column. The int goes straight into the where clause, and
     * the first match is returned, or null when the query throws.
     */
    public Schools getSchoolById(int id){
        try {
            schoolDao = getSchoolDao();
            List<Schools> list = schoolDao.query(schoolDao.queryBuilder().where().eq("id", id).prepare());
            return list.get(0);
        } catch (SQLException e) {
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Matches the DashBoardModel id column against the school id passed in, so a school's
     * dashboard row is the one stored under that school's id. Returns null only on SQLException.
     */
    public DashBoardModel getDashBoardModelBySchoolId(int schoolId){
        try {
            dashBoardModelsDao = getDashBoardModelDao();
            List<DashBoardModel> list = dashBoardModelsDao.query(dashBoardModelsDao.queryBuilder().where().eq("id", schoolId).prepare());
            return list.get(0);
        } catch (SQLException e) {
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Runs an equality query on the user_id column and returns the whole matching list. A caught
     * SQLException yields null without a printed trace.
     */
    public List<Schools> getSchoolByUser(mSRCUser user){
        try {
            schoolDao = getSchoolDao();
            return schoolDao.query(schoolDao.queryBuilder().where().eq("user_id", mSRCUser.id).prepare());
        } catch (SQLException e) {
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Lazy DAO getter for itineraries, shared by the save, query, ordering and bulk-delete methods
     * below.
     */
    public Dao<Itinerary, Integer> getItineraryDao() throws SQLException {
        if (this.itineraryDao == null) {
            this.itineraryDao = this.databaseHelper.getDao(Itinerary.class);
        }
        return this.itineraryDao;
    }


    public Dao<AcceptedSubmissions, Integer> getAcceptedSubmissionsDao() throws SQLException {
        if (this.acceptedSubmissionsDao == null) {
            this.acceptedSubmissionsDao = this.databaseHelper.getDao(AcceptedSubmissions.class);
        }
        return this.acceptedSubmissionsDao;
    }


    /**
     * Upsert of one itinerary: an object whose id is already stored overwrites that row instead of
     * adding another.
     */
    public void saveItinerary(Itinerary itineraries) {
        try {
            itineraryDao = getItineraryDao();
            itineraryDao.createOrUpdate(itineraries);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Upsert of an accepted submission, with errors printed and swallowed like the other savers.
     */
    public void saveAcceptedSubmissions(AcceptedSubmissions acceptedSubmissions) {
        try {
            acceptedSubmissionsDao = getAcceptedSubmissionsDao();
            acceptedSubmissionsDao.createOrUpdate(acceptedSubmissions);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }


    /**
     * Every accepted submission, or null after a caught SQLException.
     */
    public List<AcceptedSubmissions> getAllAcceptedSubmissions() {
        try {
            acceptedSubmissionsDao = getAcceptedSubmissionsDao();
            return acceptedSubmissionsDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return null;
    }

    /**
     * All four columns must match exactly, and the values are compared as strings. For example,
     * week "3" matches a stored "3" but not "03", and a row from another categorisation in the
     * same week is left out.
     */
    public List<AcceptedSubmissions> getAcceptedSubmissionsForWeek(String week, String term, String year, String categorisation) {
        try {
            acceptedSubmissionsDao = getAcceptedSubmissionsDao();
            return acceptedSubmissionsDao.query(acceptedSubmissionsDao.queryBuilder().where().
                    eq("week", week).and().eq("term", term).and().eq("year", year).and().eq("categorisation", categorisation).prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return null;
    }

    /**
     * The weekly lookup without the week filter: it returns the submissions of every week that
     * share the given term, year and categorisation.
     */
    public List<AcceptedSubmissions> getAcceptedSubmissionsForTerm(String term, String year, String categorisation) {
        try {
            acceptedSubmissionsDao = getAcceptedSubmissionsDao();
            return acceptedSubmissionsDao.query(acceptedSubmissionsDao.queryBuilder().where().eq("term", term).and().eq("year", year).and().eq("categorisation", categorisation).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return null;
    }

    /**
     * Whole itinerary table, or null on failure.
     */
    public List<Itinerary> getAllItinerary() {
        try {
            itineraryDao = getItineraryDao();
            return itineraryDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return null;
    }

    /**
     * Returns the first itinerary whose name column equals the argument. At least one must exist
     * under that name, because the first element is read without a size check.
     */
    public Itinerary getItineraryByName(String name) {
        List<Itinerary> itineraries = null;
        try {
            itineraryDao = getItineraryDao();
            itineraries = itineraryDao.query(itineraryDao.queryBuilder().where().eq("name", name).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return itineraries.get(0);
    }

    /**
     * Sorts by id and returns the first row. For example, with ids 3, 7 and 9, passing true gives
     * 3 and passing false gives 9. queryForFirst returns null on an empty table.
     */
    public Itinerary getLastItinerary(boolean ascending) {
        try {
            itineraryDao = getItineraryDao();
            return itineraryDao.queryBuilder().orderBy("id", ascending).queryForFirst();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return null;
    }

    /**
     * Delegates to the helper's clearItinerary, whose work happens in the helper. Only
     * SQLException is handled here, and the helper is closed afterwards.
     */
    public void clearItinerary(){
        try {
            databaseHelper.clearItinerary();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Cache for TeacherAttendanceModel that is used by the term and week lookup and by
     * getAllDraftSRCTeacherAttendance.
     */
    public Dao<TeacherAttendanceModel, Integer> getTeacherAttendanceModelDao() throws SQLException {
        if (this.teacherAttendanceModelDao == null) {
            this.teacherAttendanceModelDao = this.databaseHelper.getDao(TeacherAttendanceModel.class);
        }
        return this.teacherAttendanceModelDao;
    }

    /**
     * Requests the same TeacherAttendanceModel DAO as getTeacherAttendanceModelDao but caches it
     * in SRCTeacherAttendanceDao, so the two fields can each hold a DAO for the same table.
     */
    public Dao<TeacherAttendanceModel, Integer> getSRCTeacherAttendanceModelDao() throws SQLException {
        if (this.SRCTeacherAttendanceDao == null) {
            this.SRCTeacherAttendanceDao = this.databaseHelper.getDao(TeacherAttendanceModel.class);
        }
        return this.SRCTeacherAttendanceDao;
    }

    /**
     * DAO for teacher registrations, used by the bulk delete, the name, staff-number and term/week
     * lookups, and two upsert methods.
     */
    public Dao<TeacherRegistrationModel, Integer> getTeacherRegistrationModelDao() throws SQLException {
        if (this.teacherRegistrationModelDao == null) {
            this.teacherRegistrationModelDao = this.databaseHelper.getDao(TeacherRegistrationModel.class);
        }
        return this.teacherRegistrationModelDao;
    }

    /**
     * DAO for draft teachers. Its field name starts with a capital letter and matches the
     * DraftTeacher type name.
     */
    public Dao<DraftTeacher, Integer> getDraftTeacherDao() throws SQLException {
        if (this.DraftTeacherDao == null) {
            this.DraftTeacherDao = this.databaseHelper.getDao(DraftTeacher.class);
        }
        return this.DraftTeacherDao;
    }


    public Dao<SafetyAndProtectionAnswer, Integer> getSafetyAndProtectionAnswersDao() throws SQLException {
        if (this.safetyAndProtectionAnswersDao == null) {
            this.safetyAndProtectionAnswersDao = this.databaseHelper.getDao(SafetyAndProtectionAnswer.class);
        }
        return this.safetyAndProtectionAnswersDao;
    }

    public Dao<CommInvolvementModel, Integer> getCommInvolvementModelDao() throws SQLException {
        if (this.commInvolvementModelDao == null) {
            this.commInvolvementModelDao = this.databaseHelper.getDao(CommInvolvementModel.class);
        }
        return this.commInvolvementModelDao;
    }

    public Dao<HealthySchoolAnswer, Integer> getHealthySchoolAnswersDao() throws SQLException {
        if (this.healthySchoolAnswersDao == null) {
            this.healthySchoolAnswersDao = this.databaseHelper.getDao(HealthySchoolAnswer.class);
        }
        return this.healthySchoolAnswersDao;
    }

    public Dao<FriendlyToBoysAndGirlsAnswer, Integer> getFriendlyToBoysAndGirlsAnswerDao() throws SQLException {
        if (this.friendlyToBoysAndGirlsAnswerDao == null) {
            this.friendlyToBoysAndGirlsAnswerDao = this.databaseHelper.getDao(FriendlyToBoysAndGirlsAnswer.class);
        }
        return this.friendlyToBoysAndGirlsAnswerDao;
    }

    public Dao<LessonsAnswer, Integer> getLessonsAnswersDao() throws SQLException {
        if (this.lessonsAnswersDao == null) {
            this.lessonsAnswersDao = this.databaseHelper.getDao(LessonsAnswer.class);
        }
        return this.lessonsAnswersDao;
    }


    public Dao<CommunityInvolvementAnswer, Integer> getCommunityInvolvementAnswerDao() throws SQLException {
        if (this.communityInvolvementAnswerDao == null) {
            this.communityInvolvementAnswerDao = this.databaseHelper.getDao(CommunityInvolvementAnswer.class);
        }
        return this.communityInvolvementAnswerDao;
    }
    public Dao<EffectiveTeachingAndLearningAnswer, Integer> getEffectiveTeachingAndLearningAnswerDao() throws SQLException {
        if (this.effectiveTeachingAndLearningAnswerDao == null) {
            this.effectiveTeachingAndLearningAnswerDao = this.databaseHelper.getDao(EffectiveTeachingAndLearningAnswer.class);
        }
        return this.effectiveTeachingAndLearningAnswerDao;
    }
    public Dao<CommunityAnswer, Integer> getCommunityAnswerDao() throws SQLException {
        if (this.communityAnswerDao == null) {
            this.communityAnswerDao = this.databaseHelper.getDao(CommunityAnswer.class);
        }
        return this.communityAnswerDao;
    }
    public Dao<TeachingAndLearningAnswer, Integer> getTeachingAndLearningAnswersDao() throws SQLException {
        if (this.teachingAndLearningAnswersDao == null) {
            this.teachingAndLearningAnswersDao = this.databaseHelper.getDao(TeachingAndLearningAnswer.class);
        }
        return this.teachingAndLearningAnswersDao;
    }
    /**
     * Shared by the school lookups by name, id, user and selection flag, and by saveSchoolDetails.
     */
    public Dao<Schools, Integer> getSchoolDao() throws SQLException {
        if (this.schoolDao == null) {
            this.schoolDao = this.databaseHelper.getDao(Schools.class);
        }
        return this.schoolDao;
    }

    public Dao<HeadInfo, Integer> getHeadInfoDao() throws SQLException {
        if (this.HeadInfoDao == null) {
            this.HeadInfoDao = this.databaseHelper.getDao(HeadInfo.class);
        }
        return this.HeadInfoDao;
    }

    /**
     * Lazy getter for the InfoHelper table, used by getInfoHelper, saveInfoHelper and
     * getAllDraftInfoHelper.
     */
    public Dao<InfoHelper, Integer> getInfoHelperDao() throws SQLException {
        if (this.InfoHelperDao == null) {
            this.InfoHelperDao = this.databaseHelper.getDao(InfoHelper.class);
        }
        return this.InfoHelperDao;
    }

    public Dao<TextBooksModel, Integer> getTextBooksDao() throws SQLException {
        if (this.textBooksDao == null) {
            this.textBooksDao = this.databaseHelper.getDao(TextBooksModel.class);
        }
        return this.textBooksDao;
    }

    public Dao<PupilPerformance, Integer> getPupilPerformanceDao() throws SQLException {
        if (this.pupilPerformanceDao == null) {
            this.pupilPerformanceDao = this.databaseHelper.getDao(PupilPerformance.class);
        }
        return this.pupilPerformanceDao;
    }

    public Dao<SchoolManagementModel, Integer> getSchoolManagementDao() throws SQLException {
        if (this.schoolManagementDao == null) {
            this.schoolManagementDao = this.databaseHelper.getDao(SchoolManagementModel.class);
        }
        return this.schoolManagementDao;
    }

    public Dao<TypesOfSupportModel, Integer> getTypesOfSupportDao() throws SQLException {
        if (this.supportTypeDao == null) {
            this.supportTypeDao = this.databaseHelper.getDao(TypesOfSupportModel.class);
        }
        return this.supportTypeDao;
    }

    public Dao<Grant, Integer> getGrantDao() throws SQLException {
        if (this.grantDao == null) {
            this.grantDao = this.databaseHelper.getDao(Grant.class);
        }
        return this.grantDao;
    }

    /**
     * Used both for the id lookup in getDashBoardModelBySchoolId and for the full list in
     * getAllDraftDashBoardModel.
     */
    public Dao<DashBoardModel, Integer> getDashBoardModelDao() throws SQLException {
        if (this.dashBoardModelsDao == null) {
            this.dashBoardModelsDao = this.databaseHelper.getDao(DashBoardModel.class);
        }
        return this.dashBoardModelsDao;
    }

    public Dao<SchoolInfo, Integer> getSchoolInfoDao() throws SQLException {
        if (this.schoolInfoDao == null) {
            this.schoolInfoDao = this.databaseHelper.getDao(SchoolInfo.class);
        }
        return this.schoolInfoDao;
    }

    public Dao<StudentAnswer, Integer> getStudentAnswersDao() throws SQLException {
        if (this.studentAnswersDao == null) {
            this.studentAnswersDao = this.databaseHelper.getDao(StudentAnswer.class);
        }
        return this.studentAnswersDao;
    }

    public Dao<SchoolRecordAndPerformanceAnswer, Integer> getSchoolRecordAndPerformanceDao() throws SQLException {
        if (this.schoolRecordAndPerformanceAnswerDao == null) {
            this.schoolRecordAndPerformanceAnswerDao = this.databaseHelper.getDao(SchoolRecordAndPerformanceAnswer.class);
        }
        return this.schoolRecordAndPerformanceAnswerDao;
    }

    public Dao<FacilitiesAndSafetyAnswer, Integer> getFacilitiesAndSafetyAnswersDao() throws SQLException {
        if (this.facilitiesAndSafetyAnswersDao == null) {
            this.facilitiesAndSafetyAnswersDao = this.databaseHelper.getDao(FacilitiesAndSafetyAnswer.class);
        }
        return this.facilitiesAndSafetyAnswersDao;
    }

    public Dao<TeacherAttendanceAnswer, Integer> getTeacherAttendanceDao() throws SQLException {
        if (this.teacherAttendanceDao == null) {
            this.teacherAttendanceDao = this.databaseHelper.getDao(TeacherAttendanceAnswer.class);
        }
        return this.teacherAttendanceDao;
    }

    /**
     * User DAO behind the id, first-row, phone/identity and full-list user reads and saveM4dUser.
     */
    public Dao<mSRCUser, Integer> getM4dUserDao() throws SQLException {
        if (this.m4dUserDao == null) {
            this.m4dUserDao = this.databaseHelper.getDao(mSRCUser.class);
        }
        return this.m4dUserDao;
    }

    public Dao<M4dTeachers, Integer> getM4dTeachersDao() throws SQLException {
        if (this.m4dTeachersDao == null) {
            this.m4dTeachersDao = this.databaseHelper.getDao(M4dTeachers.class);
        }
        return this.m4dTeachersDao;
    }
    public Dao<SchoolInclusiveAnswer, Integer> getSchoolInclusiveAnswersDao() throws SQLException {
        if (this.schoolInclusiveAnswersDao == null) {
            this.schoolInclusiveAnswersDao = this.databaseHelper.getDao(SchoolInclusiveAnswer.class);
        }
        return this.schoolInclusiveAnswersDao;
    }

    /**
     * Same lazy rule written without the this. prefix. getSrcAttendanceModelDao fills and returns
     * this same field.
     */
    public Dao<AttendanceModel, Integer> getAttendanceModelDao() throws SQLException {
        if (attendanceModelDao == null) {
            attendanceModelDao = databaseHelper.getDao(AttendanceModel.class);
        }
        return attendanceModelDao;
    }

    public Dao<ClassManagementModel, Integer> getClassManagementModelDao() throws SQLException {
        if (classManagementModelDao == null) {
            classManagementModelDao = databaseHelper.getDao(ClassManagementModel.class);
        }
        return classManagementModelDao;
    }

    public Dao<EnrolmentModel, Integer> getEnrolmentModelDao() throws SQLException {
        if (enrolmentModelDao == null) {
            enrolmentModelDao = databaseHelper.getDao(EnrolmentModel.class);
        }
        return enrolmentModelDao;
    }

    public Dao<FurnitureModel, Integer> getFurnitureModelDao() throws SQLException {
        if (furnitureModelDao == null) {
            furnitureModelDao = databaseHelper.getDao(FurnitureModel.class);
        }
        return furnitureModelDao;
    }
    public Dao<GeneralDataModel, Integer> getGeneralDataModelDao() throws SQLException {
        if (generalDataModelDao == null) {
            generalDataModelDao = databaseHelper.getDao(GeneralDataModel.class);
        }
        return generalDataModelDao;
    }
    public Dao<GeneralIssuesModel, Integer> getGeneralIssuesModelDao() throws SQLException {
        if (generalIssuesModelDao == null) {
            generalIssuesModelDao = databaseHelper.getDao(GeneralIssuesModel.class);
        }
        return generalIssuesModelDao;
    }
    public Dao<MeetingModel, Integer> getMeetingModelDao() throws SQLException {
        if (meetingModelDao == null) {
            meetingModelDao = databaseHelper.getDao(MeetingModel.class);
        }
        return meetingModelDao;
    }

    public Dao<RecreationModel, Integer> getRecreationModelDao() throws SQLException {
        if (recreationModelDao == null) {
            recreationModelDao = databaseHelper.getDao(RecreationModel.class);
        }
        return recreationModelDao;
    }

    public Dao<SanitationModel, Integer> getSanitationModelDao() throws SQLException {
        if (sanitationModelDao == null) {
            sanitationModelDao = databaseHelper.getDao(SanitationModel.class);
        }
        return sanitationModelDao;
    }

    public Dao<SchoolPerformanceModel, Integer> getSchoolPerformanceModelDao() throws SQLException {
        if (schoolPerformanceModelDao == null) {
            schoolPerformanceModelDao = databaseHelper.getDao(SchoolPerformanceModel.class);
        }
        return schoolPerformanceModelDao;
    }

    public Dao<SchoolStructureModel, Integer> getSchoolStructureModelDao() throws SQLException {
        if (schoolStructureModelDao == null) {
            schoolStructureModelDao = databaseHelper.getDao(SchoolStructureModel.class);
        }
        return schoolStructureModelDao;
    }

    public Dao<SecurityModel, Integer> getSecurityModelDao() throws SQLException {
        if (securityModelDao == null) {
            securityModelDao = databaseHelper.getDao(SecurityModel.class);
        }
        return securityModelDao;
    }

    public Dao<SpecialAttendanceModel, Integer> getSpecialAttendanceModelDao() throws SQLException {
        if (specialAttendanceModelDao == null) {
            specialAttendanceModelDao = databaseHelper.getDao(SpecialAttendanceModel.class);
        }
        return specialAttendanceModelDao;
    }
    public Dao<SpecialEnrolmentModel, Integer> getSpecialEnrolmentModelDao() throws SQLException {
        if (specialEnrolmentModelDao == null) {
            specialEnrolmentModelDao = databaseHelper.getDao(SpecialEnrolmentModel.class);
        }
        return specialEnrolmentModelDao;
    }
    /**
     * Uses create rather than createOrUpdate, so each call inserts a new row and never updates an
     * existing one. The report card section savers that follow, through saveSpecialEnrolmentModel,
     * work the same way.
     */
    public void saveAttendanceModel(AttendanceModel attendanceModel) {
        try {
            attendanceModelDao = getAttendanceModelDao();
            attendanceModelDao.create(attendanceModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
  /**
   * Insert-only save of a class management section, with errors printed and the helper closed in
   * finally.
   */
  public void saveClassManagementModel(ClassManagementModel classManagementModel) {
        try {
            classManagementModelDao = getClassManagementModelDao();
            classManagementModelDao.create(classManagementModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts an enrolment row. Draft enrolments saved here are the ones later found by the status
     * and general_id lookups.
     */
    public void saveEnrolmentModel(EnrolmentModel enrolmentModel) {
        try {
            enrolmentModelDao = getEnrolmentModelDao();
            enrolmentModelDao.create(enrolmentModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a furniture section row. A second call with the same content adds a second row.
     */
    public void saveFurnitureModel(FurnitureModel furnitureModel) {
        try {
            furnitureModelDao = getFurnitureModelDao();
            furnitureModelDao.create(furnitureModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a general data row. getDraftGeneralDataModelByName later finds drafts by their
     * general_name.
     */
    public void saveGeneralDataModel(GeneralDataModel generalDataModel) {
        try {
            generalDataModelDao = getGeneralDataModelDao();
            generalDataModelDao.create(generalDataModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a general issues row, which the draft lookup by general_id or the term and week
     * lookup can read back.
     */
    public void saveGeneralIssuesModel(GeneralIssuesModel generalIssuesModel) {
        try {
            generalIssuesModelDao = getGeneralIssuesModelDao();
            generalIssuesModelDao.create(generalIssuesModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a meeting section row.
     */
    public void saveMeetingModel(MeetingModel meetingModel) {
        try {
            meetingModelDao = getMeetingModelDao();
            meetingModelDao.create(meetingModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a recreation section row.
     */
    public void saveRecreationModel(RecreationModel recreationModel) {
        try {
            recreationModelDao = getRecreationModelDao();
            recreationModelDao.create(recreationModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a sanitation section row.
     */
    public void saveSanitationModel(SanitationModel sanitationModel) {
        try {
            sanitationModelDao = getSanitationModelDao();
            sanitationModelDao.create(sanitationModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a school performance section row.
     */
    public void saveSchoolPerformanceModel(SchoolPerformanceModel schoolPerformanceModel) {
        try {
            schoolPerformanceModelDao = getSchoolPerformanceModelDao();
            schoolPerformanceModelDao.create(schoolPerformanceModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a school structure section row.
     */
    public void saveSchoolStructureModel(SchoolStructureModel schoolStructureModel) {
        try {
            schoolStructureModelDao = getSchoolStructureModelDao();
            schoolStructureModelDao.create(schoolStructureModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a security section row.
     */
    public void saveSecurityModel(SecurityModel securityModel) {
        try {
            securityModelDao = getSecurityModelDao();
            securityModelDao.create(securityModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a special attendance row, which getAllDraftSpecialAttendanceById can later select by
     * status and general_id.
     */
    public void saveSpecialAttendanceModel(SpecialAttendanceModel specialAttendanceModel) {
        try {
            specialAttendanceModelDao = getSpecialAttendanceModelDao();
            specialAttendanceModelDao.create(specialAttendanceModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Inserts a special enrolment row, the last of the insert-only report card savers.
     */
    public void saveSpecialEnrolmentModel(SpecialEnrolmentModel specialEnrolmentModel) {
        try {
            specialEnrolmentModelDao = getSpecialEnrolmentModelDao();
            specialEnrolmentModelDao.create(specialEnrolmentModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a teacher registration. It does the same work as saveTeacherRegistrationModel
     * further down.
     */
    public void saveTeacherRegistration(TeacherRegistrationModel teacherRegistrationModel) {
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            teacherRegistrationModelDao.createOrUpdate(teacherRegistrationModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * The parameter has the same name as the DraftTeacher type, so inside this method the name
     * refers to the argument being saved, not to the class.
     */
    public void saveDraftTeacher(DraftTeacher DraftTeacher) {
        try {
            DraftTeacherDao = getDraftTeacherDao();
            DraftTeacherDao.createOrUpdate(DraftTeacher);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of one school review safety and protection answer, keyed by its id.
     */
    public void saveSafetyAndProtectionAnswers(SafetyAndProtectionAnswer safetyAndProtectionAnswers) {
        try {
            safetyAndProtectionAnswersDao = getSafetyAndProtectionAnswersDao();
            safetyAndProtectionAnswersDao.createOrUpdate(safetyAndProtectionAnswers);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }


    /**
     * Upsert of a healthy school answer. The per-school delete removes these by school_id.
     */
    public void saveHealthySchoolsAnswer(HealthySchoolAnswer healthySchoolAnswers) {
        try {
            healthySchoolAnswersDao = getHealthySchoolAnswersDao();
            healthySchoolAnswersDao.createOrUpdate(healthySchoolAnswers);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Upsert of a friendly-to-boys-and-girls answer.
     */
    public void saveFriendlyBoysAndGirlsAnswer(FriendlyToBoysAndGirlsAnswer friendlyToBoysAndGirlsAnswer) {
        try {
            friendlyToBoysAndGirlsAnswerDao = getFriendlyToBoysAndGirlsAnswerDao();
            friendlyToBoysAndGirlsAnswerDao.createOrUpdate(friendlyToBoysAndGirlsAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a school record and performance answer. Its getter is named
     * getSchoolRecordAndPerformanceDao, without "Answer".
     */
    public void saveSchoolRecordAndPerformanceAnswer(SchoolRecordAndPerformanceAnswer schoolRecordAndPerformanceAnswer) {
        try {
            schoolRecordAndPerformanceAnswerDao = getSchoolRecordAndPerformanceDao();
            schoolRecordAndPerformanceAnswerDao.createOrUpdate(schoolRecordAndPerformanceAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Upsert of a facilities and safety answer from a school visit.
     */
    public void saveFacilitiesAndSafetyAnswer(FacilitiesAndSafetyAnswer facilitiesAndSafetyAnswer) {
        try {
            facilitiesAndSafetyAnswersDao = getFacilitiesAndSafetyAnswersDao();
            facilitiesAndSafetyAnswersDao.createOrUpdate(facilitiesAndSafetyAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of an effective teaching and learning answer.
     */
    public void saveEffectiveTeachingAndLearningAnswer(EffectiveTeachingAndLearningAnswer effectiveTeachingAndLearningAnswer) {
        try {
            effectiveTeachingAndLearningAnswerDao = getEffectiveTeachingAndLearningAnswerDao();
            effectiveTeachingAndLearningAnswerDao.createOrUpdate(effectiveTeachingAndLearningAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a school review community involvement answer. It is separate from the report card
     * CommInvolvementModel saved just below.
     */
    public void saveCommunityInvolvementAnswer(CommunityInvolvementAnswer communityInvolvementAnswer) {
        try {
            communityInvolvementAnswerDao = getCommunityInvolvementAnswerDao();
            communityInvolvementAnswerDao.createOrUpdate(communityInvolvementAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * The only report card section here that is saved with createOrUpdate. The other section
     * models are inserted with create, so this one can be overwritten in place by id.
     */
    public void saveComInvolvementModelData(CommInvolvementModel commInvolvementModel) {
        try {
            commInvolvementModelDao = getCommInvolvementModelDao();
            commInvolvementModelDao.createOrUpdate(commInvolvementModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }


    /**
     * As in saveDraftTeacher, the parameter shadows the CommunityAnswer type name, and inside the
     * method it means the argument.
     */
    public void saveCommunityAnswer(CommunityAnswer CommunityAnswer) {
        try {
            communityAnswerDao = getCommunityAnswerDao();
            communityAnswerDao.createOrUpdate(CommunityAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Upsert of a school visit teacher attendance answer into the TeacherAttendanceAnswer table,
     * not the report card TeacherAttendanceModel table.
     */
    public void saveTeacherAttendance(TeacherAttendanceAnswer teacherAttendanceAnswer) {
        try {
            teacherAttendanceDao = getTeacherAttendanceDao();
            teacherAttendanceDao.createOrUpdate(teacherAttendanceAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a teaching and learning answer from a school visit.
     */
    public void saveTeachingAndLearningAnswer(TeachingAndLearningAnswer teachingAndLearningAnswer) {
        try {
            teachingAndLearningAnswersDao = getTeachingAndLearningAnswersDao();
            teachingAndLearningAnswersDao.createOrUpdate(teachingAndLearningAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Upsert of a lessons answer from a school visit.
     */
    public void saveLessonsAnswer(LessonsAnswer lessonsAnswer) {
        try {
            lessonsAnswersDao = getLessonsAnswersDao();
            lessonsAnswersDao.createOrUpdate(lessonsAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Upsert of a student answer from a school visit.
     */
    public void saveStudentAnswer(StudentAnswer studentAnswer) {
        try {
            studentAnswersDao = getStudentAnswersDao();
            studentAnswersDao.createOrUpdate(studentAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }


    /**
     * Upsert of the signed-in user record. getUserInQuestion later reads back the first user row.
     */
    public void saveM4dUser(mSRCUser m4dUser) {
        try {
            m4dUserDao = getM4dUserDao();
            m4dUserDao.createOrUpdate(m4dUser);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a school. Fields such as isSelected and user_id written here are what the
     * selection and user lookups filter on.
     */
    public void saveSchoolDetails(Schools school) {
        try {
            schoolDao = getSchoolDao();
            schoolDao.createOrUpdate(school);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of the report card school info record.
     */
    public void saveSchoolInfo(SchoolInfo schoolInfo) {
        try {
            schoolInfoDao = getSchoolInfoDao();
            schoolInfoDao.createOrUpdate(schoolInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of the head information record.
     */
    public void saveHeadInfo(HeadInfo headInfo) {
        try {
            HeadInfoDao = getHeadInfoDao();
            HeadInfoDao.createOrUpdate(headInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of the InfoHelper record that getInfoHelper returns as the first row.
     */
    public void saveInfoHelper(InfoHelper infoHelper) {
        try {
            InfoHelperDao = getInfoHelperDao();
            InfoHelperDao.createOrUpdate(infoHelper);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a grant record.
     */
    public void saveGrant(Grant grant) {
        try {
            grantDao = getGrantDao();
            grantDao.createOrUpdate(grant);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a dashboard record. Its id is what getDashBoardModelBySchoolId matches against a
     * school id.
     */
    public void saveDashBoardModel(DashBoardModel dashBoardModel) {
        try {
            dashBoardModelsDao = getDashBoardModelDao();
            dashBoardModelsDao.createOrUpdate(dashBoardModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a text books record.
     */
    public void saveTextBooks(TextBooksModel textBooks) {
        try {
            textBooksDao = getTextBooksDao();
            textBooksDao.createOrUpdate(textBooks);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a pupil performance record.
     */
    public void savePupilPerformance(PupilPerformance pupilPerformance) {
        try {
            pupilPerformanceDao = getPupilPerformanceDao();
            pupilPerformanceDao.createOrUpdate(pupilPerformance);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a school management record.
     */
    public void saveSchoolManagement(SchoolManagementModel schoolManagement) {
        try {
            schoolManagementDao = getSchoolManagementDao();
            schoolManagementDao.createOrUpdate(schoolManagement);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a types-of-support record through the supportTypeDao field.
     */
    public void saveTypesOfSupport(TypesOfSupportModel typesOfSupport) {
        try {
            supportTypeDao = getTypesOfSupportDao();
            supportTypeDao.createOrUpdate(typesOfSupport);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Upsert of a school inclusive answer.
     */
    public void saveSchoolInclusiveAnswer(SchoolInclusiveAnswer schoolInclusiveAnswer) {
        try {
            schoolInclusiveAnswersDao = getSchoolInclusiveAnswersDao();
            schoolInclusiveAnswersDao.createOrUpdate(schoolInclusiveAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }


    /**
     * Every safety and protection answer for all schools. Here the catch block prints and returns
     * null itself, and finally still closes the helper.
     */
    public List<SafetyAndProtectionAnswer> getAllSafetyAndProtectionAnswers() {
        try {
            safetyAndProtectionAnswersDao = getSafetyAndProtectionAnswersDao();
            return safetyAndProtectionAnswersDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Filters on school_id using school.id. The school must not be null: its field is read while
     * the query is built, and a NullPointerException there is not caught by the SQLException
     * handler.
     */
    public List<SafetyAndProtectionAnswer> getAllSafetyAndProtectionAnswers(Schools school) {
        try {
            safetyAndProtectionAnswersDao = getSafetyAndProtectionAnswersDao();
            return safetyAndProtectionAnswersDao.query(safetyAndProtectionAnswersDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * No catch and no finally here: a SQLException reaches the caller, and the helper is not
     * closed by this method. All registration rows are read and deleted in one batch.
     */
    public void deleteAllTeachers() throws SQLException {
        teacherRegistrationModelDao = getTeacherRegistrationModelDao();
        List<TeacherRegistrationModel> list = teacherRegistrationModelDao.queryForAll();
        teacherRegistrationModelDao.delete(list);
    }
    /**
     * Same shape as deleteAllTeachers for the draft teachers table: failures propagate, and the
     * table is emptied by querying all rows and batch-deleting them.
     */
    public void deleteAllDraftTeachers() throws SQLException {
        //Draft Teachers
        DraftTeacherDao = getDraftTeacherDao();
        List<DraftTeacher> teachers = DraftTeacherDao.queryForAll();
        DraftTeacherDao.delete(teachers);
    }

    /**
     * Per-school healthy school answers, matched on school_id. The school must be non-null, as in
     * the other per-school reads.
     */
    public List<HealthySchoolAnswer> getAllHealthySchoolsAnswers(Schools school) {
        try {
            healthySchoolAnswersDao = getHealthySchoolAnswersDao();
            return healthySchoolAnswersDao.query(healthySchoolAnswersDao.queryBuilder().where().eq("school_id",school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * All healthy school answers regardless of school, or null after a caught SQLException.
     */
    public List<HealthySchoolAnswer> getAllHealthySchoolsAnswers() {
        try {
            healthySchoolAnswersDao = getHealthySchoolAnswersDao();
            return healthySchoolAnswersDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Two conditions joined with and: status must be the literal text "draft" and general_id must
     * equal id. For example, id 4 returns only draft special attendance rows attached to general
     * id 4.
     */
    public List<SpecialAttendanceModel> getAllDraftSpecialAttendanceById(int id){
        try {
            specialAttendanceModelDao = getSpecialAttendanceModelDao();
            return specialAttendanceModelDao.query(specialAttendanceModelDao.queryBuilder().where().eq("status", "draft").and().eq("general_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * first_name and the stuff_number column must both match. Every match is returned, so callers
     * get a list even when one teacher is expected, and an empty list when none matches.
     */
    public List<TeacherRegistrationModel> getTeacherRegistrationIDByStuffNumber(String first_name,String stuff_number){
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            return teacherRegistrationModelDao.query(teacherRegistrationModelDao.queryBuilder().where().eq("first_name", first_name).and().eq("stuff_number", stuff_number).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Matches teacher registrations by first and last name together. Two teachers with the same
     * full name both come back.
     */
    public List<TeacherRegistrationModel> getTeacherRegistrationIDByName(String first_name,String last_name){
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            return teacherRegistrationModelDao.query(teacherRegistrationModelDao.queryBuilder().where().eq("first_name", first_name).and().eq("last_name", last_name).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Same full-name lookup against the draft teachers table.
     */
    public List<DraftTeacher> getDraftTeacherIDByName(String first_name,String last_name){
        try {
            DraftTeacherDao = getDraftTeacherDao();
            return DraftTeacherDao.query(DraftTeacherDao.queryBuilder().where().eq("first_name", first_name).and().eq("last_name", last_name).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Draft registrations for one general id: status "draft" and general_id equal to id, joined
     * with and.
     */
    public List<TeacherRegistrationModel> getAllDraftTeacherRegistrationById(int id) {
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            return teacherRegistrationModelDao.query(teacherRegistrationModelDao.queryBuilder().where().eq("status", "draft").and().eq("general_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Takes the general id as a String and returns every registration under it, with no status
     * condition.
     */
    public List<TeacherRegistrationModel> getAllTeacherRegistrationWithNames(String id){
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            return teacherRegistrationModelDao.query(teacherRegistrationModelDao.queryBuilder().where().eq("general_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every registration row, with no filter.
     */
    public List<TeacherRegistrationModel> getAllTeacherRegistrationWithNamesForSchoolVisit(){
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            return teacherRegistrationModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Runs the same query as getDraftTeachers: every draft teacher row.
     */
    public List<DraftTeacher> getDraftTeacherWithNames(){
        try {
            DraftTeacherDao = getDraftTeacherDao();
            return DraftTeacherDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Draft general issues for one general id: status "draft" and general_id equal to id.
     */
    public List<GeneralIssuesModel> getAllDraftGeneralIssuesById(int id) {
        try {
            generalIssuesModelDao = getGeneralIssuesModelDao();
            return generalIssuesModelDao.query(generalIssuesModelDao.queryBuilder().where().eq("status", "draft").and().eq("general_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Returns every meeting row; no status column is checked, unlike the ById lookups.
     */
    public List<MeetingModel> getAllDraftMeeting() {
        try {
            meetingModelDao = getMeetingModelDao();
            return meetingModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every school info row, with no status condition.
     */
    public List<SchoolInfo> getAllDraftSchoolInfo() {
        try {
            schoolInfoDao = getSchoolInfoDao();
            return schoolInfoDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every head info row.
     */
    public List<HeadInfo> getAllDraftHeadInfo() {
        try {
            HeadInfoDao = getHeadInfoDao();
            return HeadInfoDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every InfoHelper row; getInfoHelper returns only the first of these.
     */
    public List<InfoHelper> getAllDraftInfoHelper() {
        try {
            InfoHelperDao = getInfoHelperDao();
            return InfoHelperDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every text books row.
     */
    public List<TextBooksModel> getAllDraftTextBooks() {
        try {
            textBooksDao = getTextBooksDao();
            return textBooksDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every school management row.
     */
    public List<SchoolManagementModel> getAllDraftSchoolManagement() {
        try {
            schoolManagementDao = getSchoolManagementDao();
            return schoolManagementDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every types-of-support row.
     */
    public List<TypesOfSupportModel> getAllDraftTypesOfSupport() {
        try {
            supportTypeDao = getTypesOfSupportDao();
            return supportTypeDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every grant row.
     */
    public List<Grant> getAllDraftGrant() {
        try {
            grantDao = getGrantDao();
            return grantDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every dashboard row; getDashBoardModelBySchoolId narrows this to a single id.
     */
    public List<DashBoardModel> getAllDraftDashBoardModel() {
        try {
            dashBoardModelsDao = getDashBoardModelDao();
            return dashBoardModelsDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every pupil performance row.
     */
    public List<PupilPerformance> getAllDraftPupilPerformance() {
        try {
            pupilPerformanceDao = getPupilPerformanceDao();
            return pupilPerformanceDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Fetches through the SRC getter but stores the result in teacherAttendanceModelDao. Both
     * getters request the same class, so the rows returned are all TeacherAttendanceModel records.
     */
    public List<TeacherAttendanceModel> getAllDraftSRCTeacherAttendance() {
        try {
            teacherAttendanceModelDao = getSRCTeacherAttendanceModelDao();
            return teacherAttendanceModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every class management row, with no status or term condition.
     */
    public List<ClassManagementModel> getAllDraftSRCClassManagement() {
        try {
            classManagementModelDao = getClassManagementModelDao();
            return classManagementModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every recreation row.
     */
    public List<RecreationModel> getAllDraftRecreation() {
        try {
            recreationModelDao = getRecreationModelDao();
            return recreationModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every sanitation row.
     */
    public List<SanitationModel> getAllDraftSanitation() {
        try {
            sanitationModelDao = getSanitationModelDao();
            return sanitationModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every furniture row.
     */
    public List<FurnitureModel> getAllDraftFurniture() {
        try {
            furnitureModelDao = getFurnitureModelDao();
            return furnitureModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every school performance row.
     */
    public List<SchoolPerformanceModel> getAllDraftSchoolPerformance() {
        try {
            schoolPerformanceModelDao = getSchoolPerformanceModelDao();
            return schoolPerformanceModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every school structure row.
     */
    public List<SchoolStructureModel> getAllDraftSchoolStructure() {
        try {
            schoolStructureModelDao = getSchoolStructureModelDao();
            return schoolStructureModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every security row.
     */
    public List<SecurityModel> getAllDraftSecurity() {
        try {
            securityModelDao = getSecurityModelDao();
            return securityModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Draft special enrolments for one general id: status "draft" and general_id equal to id.
     */
    public List<SpecialEnrolmentModel> getAllDraftSpecialEnrolmentById(int id)
    {
        try {
            specialEnrolmentModelDao = getSpecialEnrolmentModelDao();
            return specialEnrolmentModelDao.query(specialEnrolmentModelDao.queryBuilder().where().eq("status", "draft").and().eq("general_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }



    /**
     * Every attendance row; getAttendanceModelByTermAndWeek narrows this by term and week.
     */
    public List<AttendanceModel> getAllDraftAttendance() {
        try {
            attendanceModelDao = getAttendanceModelDao();
            return attendanceModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every special attendance row, with no draft or general_id condition.
     */
    public List<SpecialAttendanceModel> getAllDraftSpecialAttendance() {
        try {
            specialAttendanceModelDao = getSpecialAttendanceModelDao();
            return specialAttendanceModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every enrolment row; getAllEnrolments, despite its name, is the one that keeps only drafts.
     */
    public List<EnrolmentModel> getAllDraftEnrolment() {
        try {
            enrolmentModelDao = getEnrolmentModelDao();
            return enrolmentModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Every special enrolment row.
     */
    public List<SpecialEnrolmentModel> getAllDraftSpecialEnrolment() {
        try {
            specialEnrolmentModelDao = getSpecialEnrolmentModelDao();
            return specialEnrolmentModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every draft teacher row; the same query as getDraftTeacherWithNames.
     */
    public List<DraftTeacher> getDraftTeachers() {
        try {
            DraftTeacherDao = getDraftTeacherDao();
            return DraftTeacherDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Draft enrolments for one general id: status "draft" and general_id equal to id.
     */
    public List<EnrolmentModel> getAllDraftEnrolmentById(int id) {
        try {
            enrolmentModelDao = getEnrolmentModelDao();
            return enrolmentModelDao.query(enrolmentModelDao.queryBuilder().where().eq("status", "draft").and().eq("general_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every report card community involvement row.
     */
    public List<CommInvolvementModel> getAllDraftCommInvolvement() {
        try {
            commInvolvementModelDao = getCommInvolvementModelDao();
            return commInvolvementModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Returns only rows whose status is "draft", across all general ids.
     */
    public List<EnrolmentModel> getAllEnrolments() {
        try {
            enrolmentModelDao = getEnrolmentModelDao();
            return enrolmentModelDao.query(enrolmentModelDao.queryBuilder().where().eq("status","draft").prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * term and week must both equal the given strings. For example, term "2" and week "5" return
     * only attendance rows saved with exactly those values. The other ByTermAndweek methods below
     * apply the same two conditions to their own tables.
     */
    public List<AttendanceModel> getAttendanceModelByTermAndWeek(String term,String week) {
        try {
            attendanceModelDao = getAttendanceModelDao();
            return attendanceModelDao.query(attendanceModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Class management rows for one term and week.
     */
    public List<ClassManagementModel> getClassManagementModelByTermAndweek(String term,String week) {
        try {
            classManagementModelDao = getClassManagementModelDao();
            return classManagementModelDao.query(classManagementModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Community involvement rows for one term and week.
     */
    public List<CommInvolvementModel> getCommInvolveModelByTermAndweek(String term,String week) {
        try {
            commInvolvementModelDao = getCommInvolvementModelDao();
            return commInvolvementModelDao.query(commInvolvementModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Draft general data rows with a given general_name: status "draft" and the exact name must
     * both match.
     */
    public List<GeneralDataModel> getDraftGeneralDataModelByName(String general_name) {
        try {
            generalDataModelDao = getGeneralDataModelDao();
            return generalDataModelDao.query(generalDataModelDao.queryBuilder().where().eq("status","draft").and().eq("general_name",general_name).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * General issues rows for one term and week.
     */
    public List<GeneralIssuesModel> getGeneralIssuesModelByTermAndweek(String term,String week) {
        try {
            generalIssuesModelDao = getGeneralIssuesModelDao();
            return generalIssuesModelDao.query(generalIssuesModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Meeting rows for one term and week.
     */
    public List<MeetingModel> getMeetingModelByTermAndweek(String term,String week) {
        try {
            meetingModelDao = getMeetingModelDao();
            return meetingModelDao.query(meetingModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * School structure rows for one term and week.
     */
    public List<SchoolStructureModel> getSchoolStructureModelByTermAndweek(String term,String week) {
        try {
            schoolStructureModelDao = getSchoolStructureModelDao();
            return schoolStructureModelDao.query(schoolStructureModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * School performance rows for one term and week.
     */
    public List<SchoolPerformanceModel> getSchoolPerformanceModelByTermAndweek(String term,String week) {
        try {
            schoolPerformanceModelDao = getSchoolPerformanceModelDao();
            return schoolPerformanceModelDao.query(schoolPerformanceModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Sanitation rows for one term and week.
     */
    public List<SanitationModel> getSanitationModelByTermAndweek(String term,String week) {
        try {
            sanitationModelDao = getSanitationModelDao();
            return sanitationModelDao.query(sanitationModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Recreation rows for one term and week.
     */
    public List<RecreationModel> getRecreationModelByTermAndweek(String term,String week) {
        try {
            recreationModelDao = getRecreationModelDao();
            return recreationModelDao.query(recreationModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Teacher registrations for one term and week; the same query as
     * getTeacherRegistrationByTermAndweek.
     */
    public List<TeacherRegistrationModel> getTeacherRegistrationModelByTermAndweek(String term,String week) {
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            return teacherRegistrationModelDao.query(teacherRegistrationModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Report card teacher attendance for one term and week, read through
     * teacherAttendanceModelDao.
     */
    public List<TeacherAttendanceModel> getTeacherAttendanceModelByTermAndweek(String term,String week) {
        try {
            teacherAttendanceModelDao = getTeacherAttendanceModelDao();
            return teacherAttendanceModelDao.query(teacherAttendanceModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Special enrolment rows for one term and week.
     */
    public List<SpecialEnrolmentModel> getSpecialEnrolmentModelByTermAndweek(String term,String week) {
        try {
            specialEnrolmentModelDao = getSpecialEnrolmentModelDao();
            return specialEnrolmentModelDao.query(specialEnrolmentModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Special attendance rows for one term and week.
     */
    public List<SpecialAttendanceModel> getSpecialAttendanceModelByTermAndweek(String term,String week) {
        try {
            specialAttendanceModelDao = getSpecialAttendanceModelDao();
            return specialAttendanceModelDao.query(specialAttendanceModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Security rows for one term and week.
     */
    public List<SecurityModel> getSecurityModelByTermAndweek(String term,String week) {
        try {
            securityModelDao = getSecurityModelDao();
            return securityModelDao.query(securityModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Furniture rows for one term and week.
     */
    public List<FurnitureModel> getFurnitureModelByTermAndweek(String term,String week) {
        try {
            furnitureModelDao = getFurnitureModelDao();
            return furnitureModelDao.query(furnitureModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Enrolment rows for one term and week.
     */
    public List<EnrolmentModel> getEnrolmentModelByTermAndWeek(String term,String week) {
        try {
            enrolmentModelDao = getEnrolmentModelDao();
            return enrolmentModelDao.query(enrolmentModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Teacher registrations for one term and week, the same conditions as
     * getTeacherRegistrationModelByTermAndweek.
     */
    public List<TeacherRegistrationModel> getTeacherRegistrationByTermAndweek(String term,String week) {
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            return teacherRegistrationModelDao.query(teacherRegistrationModelDao.queryBuilder().where().eq("term",term).and().eq("week",week).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Per-school overload: only answers whose school_id equals school.id. The no-argument overload
     * that follows returns answers for all schools.
     */
    public List<FriendlyToBoysAndGirlsAnswer> getAllFriendlyBoysAndGirlsAnswers(Schools school) {
        try {
            friendlyToBoysAndGirlsAnswerDao = getFriendlyToBoysAndGirlsAnswerDao();
            return friendlyToBoysAndGirlsAnswerDao.query(friendlyToBoysAndGirlsAnswerDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Friendly-to-boys-and-girls answers for every school, or null on failure.
     */
    public List<FriendlyToBoysAndGirlsAnswer> getAllFriendlyBoysAndGirlsAnswers() {
        try {
            friendlyToBoysAndGirlsAnswerDao = getFriendlyToBoysAndGirlsAnswerDao();
            return friendlyToBoysAndGirlsAnswerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Student answers for one school, matched on school_id. deleteAllStudentAnswers removes the
     * same set.
     */
    public List<StudentAnswer> getAllStudentAnswers(Schools school) {
        try {
            studentAnswersDao = getStudentAnswersDao();
            return studentAnswersDao.query(studentAnswersDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Student answers for every school.
     */
    public List<StudentAnswer> getAllStudentAnswers() {
        try {
            studentAnswersDao = getStudentAnswersDao();
            return studentAnswersDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Effective teaching and learning answers for one school.
     */
    public List<EffectiveTeachingAndLearningAnswer> getAllEffectiveTeachingAndLearningAnswer(Schools school) {
        try {
            effectiveTeachingAndLearningAnswerDao = getEffectiveTeachingAndLearningAnswerDao();
            return effectiveTeachingAndLearningAnswerDao.query(effectiveTeachingAndLearningAnswerDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Effective teaching and learning answers for every school.
     */
    public List<EffectiveTeachingAndLearningAnswer> getAllEffectiveTeachingAndLearningAnswer() {
        try {
            effectiveTeachingAndLearningAnswerDao = getEffectiveTeachingAndLearningAnswerDao();
            return effectiveTeachingAndLearningAnswerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Community involvement answers for one school.
     */
    public List<CommunityInvolvementAnswer> getAllCommunityInvolvementAnswer(Schools school) {
        try {
            communityInvolvementAnswerDao = getCommunityInvolvementAnswerDao();
            return communityInvolvementAnswerDao.query(communityInvolvementAnswerDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Community involvement answers for every school.
     */
    public List<CommunityInvolvementAnswer> getAllCommunityInvolvementAnswer() {
        try {
            communityInvolvementAnswerDao = getCommunityInvolvementAnswerDao();
            return communityInvolvementAnswerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * School visit community answers for one school.
     */
    public List<CommunityAnswer> getAllCommunityAnswer(Schools school) {
        try {
            communityAnswerDao = getCommunityAnswerDao();
            return communityAnswerDao.query(communityAnswerDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * School visit community answers for every school.
     */
    public List<CommunityAnswer> getAllCommunityAnswer() {
        try {
            communityAnswerDao = getCommunityAnswerDao();
            return communityAnswerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every stored user, or null after a caught SQLException.
     */
    public List<mSRCUser> getAllM4dUsers() {
        try {
            m4dUserDao = getM4dUserDao();
            return m4dUserDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Teacher attendance answers for one school, from the school visit answer table.
     */
    public List<TeacherAttendanceAnswer> getAllTeacherAttendance(Schools school) {
        try {
            teacherAttendanceDao = getTeacherAttendanceDao();
            return teacherAttendanceDao.query(teacherAttendanceDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Teacher attendance answers for every school.
     */
    public List<TeacherAttendanceAnswer> getAllTeacherAttendance() {
        try {
            teacherAttendanceDao = getTeacherAttendanceDao();
            return teacherAttendanceDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * School record and performance answers for every school. Unlike most pairs here, this
     * overload comes before the per-school one.
     */
    public List<SchoolRecordAndPerformanceAnswer> getAllSchoolRecordAndPerformance() {
        try {
            schoolRecordAndPerformanceAnswerDao = getSchoolRecordAndPerformanceDao();
            return schoolRecordAndPerformanceAnswerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * School record and performance answers for one school.
     */
    public List<SchoolRecordAndPerformanceAnswer> getAllSchoolRecordAndPerformance(Schools school) {
        try {
            schoolRecordAndPerformanceAnswerDao = getSchoolRecordAndPerformanceDao();
            return schoolRecordAndPerformanceAnswerDao.query(schoolRecordAndPerformanceAnswerDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Facilities and safety answers for one school.
     */
    public List<FacilitiesAndSafetyAnswer> getAllFacilitiesAndSafetyAnswer(Schools school) {
        try {
            facilitiesAndSafetyAnswersDao = getFacilitiesAndSafetyAnswersDao();
            return facilitiesAndSafetyAnswersDao.query(facilitiesAndSafetyAnswersDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Facilities and safety answers for every school.
     */
    public List<FacilitiesAndSafetyAnswer> getAllFacilitiesAndSafetyAnswer() {
        try {
            facilitiesAndSafetyAnswersDao = getFacilitiesAndSafetyAnswersDao();
            return facilitiesAndSafetyAnswersDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }


    /**
     * Lessons answers for one school.
     */
    public List<LessonsAnswer> getAllLessonsAnswer(Schools school) {
        try {
            lessonsAnswersDao = getLessonsAnswersDao();
            return lessonsAnswersDao.query(lessonsAnswersDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Lessons answers for every school.
     */
    public List<LessonsAnswer> getAllLessonsAnswer() {
        try {
            lessonsAnswersDao = getLessonsAnswersDao();
            return lessonsAnswersDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * School inclusive answers for one school. The parameter here is named schools, but it holds a
     * single Schools object.
     */
    public List<SchoolInclusiveAnswer> getAllSchoolInclusiveAnswers(Schools schools) {
        try {
            schoolInclusiveAnswersDao = getSchoolInclusiveAnswersDao();
            return schoolInclusiveAnswersDao.query(schoolInclusiveAnswersDao.queryBuilder().where().eq("school_id",schools.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * School inclusive answers for every school.
     */
    public List<SchoolInclusiveAnswer> getAllSchoolInclusiveAnswers() {
        try {
            schoolInclusiveAnswersDao = getSchoolInclusiveAnswersDao();
            return schoolInclusiveAnswersDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Teaching and learning answers for one school.
     */
    public List<TeachingAndLearningAnswer> getAllTeachingAndLearningAnswer(Schools school) {
        try {
            teachingAndLearningAnswersDao = getTeachingAndLearningAnswersDao();
            return teachingAndLearningAnswersDao.query(teachingAndLearningAnswersDao.queryBuilder().where().eq("school_id", school.id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Teaching and learning answers for every school.
     */
    public List<TeachingAndLearningAnswer> getAllTeachingAndLearningAnswer() {
        try {
            teachingAndLearningAnswersDao = getTeachingAndLearningAnswersDao();
            return teachingAndLearningAnswersDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Keeps only schools whose isSelected column is true, so a school saved with the flag cleared
     * is left out.
     */
    public List<Schools> getAllSelectedSchools() {
        try {
            schoolDao = getSchoolDao();
            return schoolDao.query(schoolDao.queryBuilder().where().eq("isSelected", true).prepare());

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Every school row, selected or not.
     */
    public List<Schools> getSchools() {
        try {
            schoolDao = getSchoolDao();
            return schoolDao.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Both values are bound through SelectArg, so they are passed as query arguments instead of
     * being written into the SQL. The user is returned only when phone_number and identity_code
     * both match; no match and a caught SQLException both give null.
     */
    public mSRCUser getM4dUserByPhoneAndIdentity(String phoneNumber,String identity_code) {
        SelectArg phoneNumberSArg = new SelectArg(phoneNumber);
        SelectArg identityCodeSArg = new SelectArg(identity_code);
        List<mSRCUser> mSRCUsers = new ArrayList<>();
        mSRCUser mSRCUser = null;
        try {
            m4dUserDao = getM4dUserDao();
            mSRCUsers = m4dUserDao.query(m4dUserDao.queryBuilder().where().eq("phone_number", phoneNumberSArg).and().eq("identity_code",identityCodeSArg).prepare());
            if(!mSRCUsers.isEmpty()) {
                // With several matching users, only the first in query order is returned.
                mSRCUser = mSRCUsers.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return mSRCUser;
    }

    /**
     * Delegates to the helper's clearSchoolReportCardTable. clearAllSchoolReportTables below makes
     * the same call, so the two methods have the same effect.
     */
    public void clearAllSchoolReportCard() {
        try {
            databaseHelper.clearSchoolReportCardTable();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * The same call as clearAllSchoolReportCard, under a second name.
     */
    public void clearAllSchoolReportTables() {
        try {
            databaseHelper.clearSchoolReportCardTable();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Delegates to the helper's emptyTeachersTable, then closes the helper; errors are printed.
     */
    public void dropTeachersTables() {
        try {
            databaseHelper.emptyTeachersTable();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Delegates to the helper's emptyInfoHelper, after which getInfoHelper has no first row to
     * return until saveInfoHelper runs again.
     */
    public void dropInfoHelperData() {
        try {
            databaseHelper.emptyInfoHelper();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Delegates to the helper's emptyTermlyUserInfo for the term-level user data.
     */
    public void dropUserDataTermly() {
        try {
            databaseHelper.emptyTermlyUserInfo();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Delegates to the helper's emptyDraftTeachersTable. deleteAllDraftTeachers reaches the same
     * table through the DAO instead.
     */
    public void dropDraftTeachers() {
        try {
            databaseHelper.emptyDraftTeachersTable();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Delegates to the helper's emptyUserInfo for the weekly user data.
     */
    public void dropUserDataWeekly() {
        try {
            databaseHelper.emptyUserInfo();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Delegates to the helper's clearSchoolVisitAnswerTable. The per-school delete methods below
     * remove school visit answers for a single school only.
     */
    public void dropAllSchoolVisitTables() {
        try {
            databaseHelper.clearSchoolVisitAnswerTable();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Fills and returns the same attendanceModelDao field as getAttendanceModelDao, so whichever
     * getter runs first creates the cached DAO and the other reuses it.
     */
    public Dao<AttendanceModel, Integer> getSrcAttendanceModelDao() throws SQLException {
        if (this.attendanceModelDao == null) {
            this.attendanceModelDao = this.databaseHelper.getDao(AttendanceModel.class);
        }
        return this.attendanceModelDao;
    }

    /**
     * Upserts a report card teacher attendance record through the SRC cache field. In contrast,
     * saveAttendanceModel and the other section savers only insert.
     */
    public void saveTeacherAttendanceModel(TeacherAttendanceModel teacherAttendanceModel) {
        try {
            SRCTeacherAttendanceDao = getSRCTeacherAttendanceModelDao();
            SRCTeacherAttendanceDao.createOrUpdate(teacherAttendanceModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Same upsert as saveTeacherRegistration.
     */
    public void saveTeacherRegistrationModel(TeacherRegistrationModel teacherRegistrationModel) {
        try {
            teacherRegistrationModelDao = getTeacherRegistrationModelDao();
            teacherRegistrationModelDao.createOrUpdate(teacherRegistrationModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Builds and runs DELETE ... WHERE school_id = school.id, so facilities answers for other
     * schools stay in place. The school must be non-null, and the helper is closed afterwards.
     */
    public void deleteAllFacilitiesAndSafetyAnswer(Schools school){
        try{
            facilitiesAndSafetyAnswersDao = getFacilitiesAndSafetyAnswersDao();
            DeleteBuilder<FacilitiesAndSafetyAnswer,Integer> deleteBuilder = facilitiesAndSafetyAnswersDao.deleteBuilder();
            Where<FacilitiesAndSafetyAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's student answers with a single delete statement built on school_id.
     */
    public void deleteAllStudentAnswers(Schools school){
        try{
            studentAnswersDao = getStudentAnswersDao();
            DeleteBuilder<StudentAnswer,Integer> deleteBuilder = studentAnswersDao.deleteBuilder();
            Where<StudentAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's school record and performance answers.
     */
    public void deleteAllSchoolRecordAndPerformance(Schools school){
        try{
            schoolRecordAndPerformanceAnswerDao = getSchoolRecordAndPerformanceDao();
            DeleteBuilder<SchoolRecordAndPerformanceAnswer,Integer> deleteBuilder = schoolRecordAndPerformanceAnswerDao.deleteBuilder();
            Where<SchoolRecordAndPerformanceAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's teacher attendance answers from the school visit answer table.
     */
    public void deleteAllTeacherAttendance(Schools school){
        try{
            teacherAttendanceDao = getTeacherAttendanceDao();
            DeleteBuilder<TeacherAttendanceAnswer,Integer> deleteBuilder = teacherAttendanceDao.deleteBuilder();
            Where<TeacherAttendanceAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's community answers.
     */
    public void deleteAllCommunityAnswer(Schools school){
        try{
            communityAnswerDao = getCommunityAnswerDao();
            DeleteBuilder<CommunityAnswer,Integer> deleteBuilder = communityAnswerDao.deleteBuilder();
            Where<CommunityAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's lessons answers.
     */
    public void deleteAllLessonsAnswer(Schools school){
        try{
            lessonsAnswersDao = getLessonsAnswersDao();
            DeleteBuilder<LessonsAnswer,Integer> deleteBuilder = lessonsAnswersDao.deleteBuilder();
            Where<LessonsAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * The bare and() between the two eq calls joins them, so only itineraries with both
     * is_school_review_sent and is_school_visit_sent true are deleted. An itinerary with just one
     * of the two flags set is kept.
     */
    public void deleteAllSubmittedItinerary(){
        try{
            itineraryDao = getItineraryDao();
            DeleteBuilder<Itinerary,Integer> deleteBuilder = itineraryDao.deleteBuilder();
            Where<Itinerary,Integer> where = deleteBuilder.where();
            where.eq("is_school_review_sent",true);
            where.and();
            where.eq("is_school_visit_sent",true);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Removes one school's teaching and learning answers.
     */
    public void deleteAllTeachingAndLearningAnswer(Schools school){
        try{
            teachingAndLearningAnswersDao = getTeachingAndLearningAnswersDao();
            DeleteBuilder<TeachingAndLearningAnswer,Integer> deleteBuilder = teachingAndLearningAnswersDao.deleteBuilder();
            Where<TeachingAndLearningAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's community involvement answers.
     */
    public void deleteAllCommunityInvolvementAnswer(Schools school){
        try{
            communityInvolvementAnswerDao = getCommunityInvolvementAnswerDao();
            DeleteBuilder<CommunityInvolvementAnswer,Integer> deleteBuilder = communityInvolvementAnswerDao.deleteBuilder();
            Where<CommunityInvolvementAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's effective teaching and learning answers.
     */
    public void deleteAllEffectiveTeachingAndLearningAnswer(Schools school){
        try{
            effectiveTeachingAndLearningAnswerDao = getEffectiveTeachingAndLearningAnswerDao();
            DeleteBuilder<EffectiveTeachingAndLearningAnswer,Integer> deleteBuilder = effectiveTeachingAndLearningAnswerDao.deleteBuilder();
            Where<EffectiveTeachingAndLearningAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's friendly-to-boys-and-girls answers.
     */
    public void deleteAllFriendlyBoysAndGirlsAnswers(Schools school){
        try{
            friendlyToBoysAndGirlsAnswerDao = getFriendlyToBoysAndGirlsAnswerDao();
            DeleteBuilder<FriendlyToBoysAndGirlsAnswer,Integer> deleteBuilder = friendlyToBoysAndGirlsAnswerDao.deleteBuilder();
            Where<FriendlyToBoysAndGirlsAnswer,Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's safety and protection answers.
     */
    public void deleteAllSafetyAndProtectionAnswers(Schools school){
        try{
            safetyAndProtectionAnswersDao = getSafetyAndProtectionAnswersDao();
            DeleteBuilder<SafetyAndProtectionAnswer, Integer> deleteBuilder = safetyAndProtectionAnswersDao.deleteBuilder();
            Where<SafetyAndProtectionAnswer, Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's school inclusive answers.
     */
    public void deleteAllSchoolInclusiveAnswers(Schools school){
        try{
            schoolInclusiveAnswersDao = getSchoolInclusiveAnswersDao();
            DeleteBuilder<SchoolInclusiveAnswer, Integer> deleteBuilder = schoolInclusiveAnswersDao.deleteBuilder();
            Where<SchoolInclusiveAnswer, Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }
    /**
     * Removes one school's healthy school answers. With the other per-school deletes, this clears
     * that school's review answers table by table.
     */
    public void deleteAllHealthySchoolsAnswers(Schools school){
        try{
            healthySchoolAnswersDao = getHealthySchoolAnswersDao();
            DeleteBuilder<HealthySchoolAnswer, Integer> deleteBuilder = healthySchoolAnswersDao.deleteBuilder();
            Where<HealthySchoolAnswer, Integer> where = deleteBuilder.where();
            where.eq("school_id",school.id);
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Closes the helper one last time and drops the reference. The null check makes a second call
     * a no-op, but every other instance method needs the helper and cannot run after this.
     */
    public void onTerminate() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    /**
     * Private lazy getter. saveMkAttendanceData must call it before getLastAttendanceId, because
     * that helper reads the field directly.
     */
    private Dao<MkAttendance, Integer> getMkAttendanceDao() throws SQLException {
        if (mkAttendanceDao == null) {
            mkAttendanceDao = databaseHelper.getDao(MkAttendance.class);
        }
        return mkAttendanceDao;
    }

    // Saves the record and returns the highest id in the table
    public int saveMkAttendanceData(MkAttendance mkAttendance) {
        // Upserts the attendance record and then asks for the highest id in the table, in that
        // order, so the MAX query sees the row just written.
        try {
            mkAttendanceDao = getMkAttendanceDao();
            mkAttendanceDao.createOrUpdate(mkAttendance);
            // MAX comes back as text in the first column of the first row, hence the parseInt. For
            // example, stored ids 1, 2 and 5 give "5" and a return of 5; if the save updated id 2,
            // the value is still 5. A caught SQLException returns 0 instead.
            return Integer.parseInt(getLastAttendanceId()[0]);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Replaces the select list with the raw MAX(`id`) expression and runs it as a raw query. The
     * single result row holds one string: the largest id in the table.
     */
    private String[] getLastAttendanceId() throws SQLException {
        QueryBuilder<MkAttendance, Integer> queryBuilder = mkAttendanceDao.queryBuilder();
        queryBuilder.selectRaw("MAX(`id`)");
        GenericRawResults<String[]> rawResults = mkAttendanceDao.queryRaw(queryBuilder.prepareStatementString());
        return rawResults.getFirstResult();
    }

    /**
     * Reloads the row by the given object's id, sets its sent flag to 1 and writes it back. When
     * no row has that id, nothing changes.
     */
    public void changeMkAttendanceSentStatus(MkAttendance mkAttendance) {
        try {
            mkAttendanceDao = getMkAttendanceDao();
            MkAttendance mkAtt = mkAttendanceDao.queryForId(mkAttendance.getId());
            if (mkAtt != null) {
                mkAtt.setIsSent(1);
                mkAttendanceDao.update(mkAtt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Private lazy getter. saveMkPupilAggregatedData fills the field before getLastPupilAggeIds
     * reads it directly.
     */
    private Dao<MkPupilAggregatedData, Integer> getMkPupilAggregatedDao() throws SQLException {
        if (mkPupilAggregatedDao == null) {
            mkPupilAggregatedDao = databaseHelper.getDao(MkPupilAggregatedData.class);
        }
        return mkPupilAggregatedDao;
    }

    /**
     * Same save-then-MAX(id) sequence as saveMkAttendanceData, for pupil aggregated data: it
     * returns the table's highest id after the upsert, or 0 on SQLException.
     */
    public int saveMkPupilAggregatedData(MkPupilAggregatedData mkPupil) {
        try {
            mkPupilAggregatedDao = getMkPupilAggregatedDao();
            mkPupilAggregatedDao.createOrUpdate(mkPupil);
            return Integer.parseInt(getLastPupilAggeIds()[0]);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Raw MAX(`id`) over the pupil aggregated table; the caller parses the first column of the
     * single row.
     */
    private String[] getLastPupilAggeIds() throws SQLException {
        QueryBuilder<MkPupilAggregatedData, Integer> queryBuilder = mkPupilAggregatedDao.queryBuilder();
        queryBuilder.selectRaw("MAX(`id`)");
        GenericRawResults<String[]> rawResults = mkPupilAggregatedDao.queryRaw(queryBuilder.prepareStatementString());
        return rawResults.getFirstResult();
    }

    /**
     * Marks a stored pupil aggregated row as sent by reloading it by id and updating it with the
     * flag set to 1. Missing ids are ignored.
     */
    public void changeMkPupilAggregatedSentStatus(MkPupilAggregatedData mkPupilAggregatedData) {
        try {
            mkPupilAggregatedDao = getMkPupilAggregatedDao();
            MkPupilAggregatedData mkPupil = mkPupilAggregatedDao.queryForId(mkPupilAggregatedData.getId());
            if (mkPupil != null) {
                mkPupil.setIsSent(1);
                mkPupilAggregatedDao.update(mkPupil);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Private lazy getter. The class observation save, update and status methods go through it,
     * and getLastClassObserveIds reads its field.
     */
    private Dao<MkClassObservation, Integer> getMkClassObservationDao() throws SQLException {
        if (mkClassObservationDao == null) {
            mkClassObservationDao = databaseHelper.getDao(MkClassObservation.class);
        }
        return mkClassObservationDao;
    }

    /**
     * Upserts a class observation and returns the table's highest id, or 0 after a caught
     * SQLException.
     */
    public int saveMkClassObservationData(MkClassObservation mkClassObservation) {
        try {
            mkClassObservationDao = getMkClassObservationDao();
            mkClassObservationDao.createOrUpdate(mkClassObservation);
            return Integer.parseInt(getLastClassObserveIds()[0]);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Raw MAX(`id`) over the class observation table, read through the cached field that the save
     * method has just set.
     */
    private String[] getLastClassObserveIds() throws SQLException {
        QueryBuilder<MkClassObservation, Integer> queryBuilder = mkClassObservationDao.queryBuilder();
        queryBuilder.selectRaw("MAX(`id`)");
        GenericRawResults<String[]> rawResults = mkClassObservationDao.queryRaw(queryBuilder.prepareStatementString());
        return rawResults.getFirstResult();
    }

    /**
     * Reloads the stored row by id and copies only the areas summary and areas improvement from
     * the argument before updating. Other stored fields keep their saved values.
     */
    public void updateMkClassObservationData(MkClassObservation mkClassObservation) {
        try {
            mkClassObservationDao = getMkClassObservationDao();
            MkClassObservation mkClassObserve = mkClassObservationDao.queryForId(mkClassObservation.getId());
            if (mkClassObserve != null) {
                mkClassObserve.setAreasSummary(mkClassObservation.getAreasSummary());
                mkClassObserve.setAreasImprovement(mkClassObservation.getAreasImprovement());
                mkClassObservationDao.update(mkClassObserve);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Sets the stored class observation's sent flag to 1, or does nothing when no row has that id.
     */
    public void changeMkClassObservationSentStatus(MkClassObservation mkClassObservation) {
        try {
            mkClassObservationDao = getMkClassObservationDao();
            MkClassObservation mkClassObserve = mkClassObservationDao.queryForId(mkClassObservation.getId());
            if (mkClassObserve != null) {
                mkClassObserve.setIsSent(1);
                mkClassObservationDao.update(mkClassObserve);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Private lazy getter for the teaching level table.
     */
    private Dao<MkTeachingLevel, Integer> getMkTeachingLevelDao() throws SQLException {
        if (mkTeachingLevelDao == null) {
            mkTeachingLevelDao = databaseHelper.getDao(MkTeachingLevel.class);
        }
        return mkTeachingLevelDao;
    }

    /**
     * Upserts a teaching level record. Unlike the attendance, pupil, observation and poll savers,
     * it returns nothing.
     */
    public void saveMkTeachingLevelData(MkTeachingLevel mkTeachingLevel) {
        try {
            mkTeachingLevelDao = getMkTeachingLevelDao();
            mkTeachingLevelDao.createOrUpdate(mkTeachingLevel);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Same raw MAX(`id`) pattern for the teaching level table. It reads mkTeachingLevelDao
     * directly, so that field must already be set by the getter.
     */
    private String[] getLastTIIds() throws SQLException {
        QueryBuilder<MkTeachingLevel, Integer> queryBuilder = mkTeachingLevelDao.queryBuilder();
        queryBuilder.selectRaw("MAX(`id`)");
        GenericRawResults<String[]> rawResults = mkTeachingLevelDao.queryRaw(queryBuilder.prepareStatementString());
        return rawResults.getFirstResult();
    }

    /**
     * Private lazy getter for the lesson approach table.
     */
    private Dao<MkLessonApproach, Integer> getMkLessonApproachDao() throws SQLException {
        if (mkLessonApproachDao == null) {
            mkLessonApproachDao = databaseHelper.getDao(MkLessonApproach.class);
        }
        return mkLessonApproachDao;
    }

    /**
     * Upserts a lesson approach record, printing and swallowing any SQLException.
     */
    public void saveMkLessonApproachData(MkLessonApproach mkLessonApproach) {
        try {
            mkLessonApproachDao = getMkLessonApproachDao();
            mkLessonApproachDao.createOrUpdate(mkLessonApproach);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Private lazy getter for the classroom learning table.
     */
    private Dao<MkClassroomLearning, Integer> getMkClassroomLearningDao() throws SQLException {
        if (mkClassroomLearningDao == null) {
            mkClassroomLearningDao = databaseHelper.getDao(MkClassroomLearning.class);
        }
        return mkClassroomLearningDao;
    }

    /**
     * Upserts a classroom learning record, printing and swallowing any SQLException.
     */
    public void saveMkClassroomLearningData(MkClassroomLearning mkClassroomLearning) {
        try {
            mkClassroomLearningDao = getMkClassroomLearningDao();
            mkClassroomLearningDao.createOrUpdate(mkClassroomLearning);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Raw MAX(`id`) over the polls table. It reads mkPollsDao directly, so savePollsData fetches
     * the DAO before calling it.
     */
    private String[] getLastPollsId() throws SQLException {
        QueryBuilder<MkPolls, Integer> queryBuilder = mkPollsDao.queryBuilder();
        queryBuilder.selectRaw("MAX(`id`)");
        GenericRawResults<String[]> rawResults = mkPollsDao.queryRaw(queryBuilder.prepareStatementString());
        return rawResults.getFirstResult();
    }

    /**
     * Private lazy getter for the polls table.
     */
    private Dao<MkPolls, Integer> getMkPollsDao() throws SQLException {
        if (mkPollsDao == null) {
            mkPollsDao = databaseHelper.getDao(MkPolls.class);
        }
        return mkPollsDao;
    }

    /**
     * Upserts a poll and returns the table's highest id as an int, or 0 after a caught
     * SQLException.
     */
    public int savePollsData(MkPolls mkPolls) {
        try {
            mkPollsDao = getMkPollsDao();
            mkPollsDao.createOrUpdate(mkPolls);
            return Integer.parseInt(getLastPollsId()[0]);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Reloads the poll by id and, when it exists, deletes that row. The answered poll therefore
     * leaves the table entirely and no longer appears in getPollsData, which lists rows with
     * is_answered = 0.
     */
    public void changePollsIsAnsweredStatus(MkPolls mkPolls) {
        try {
            mkPollsDao = getMkPollsDao();
            MkPolls mkPoll = mkPollsDao.queryForId(mkPolls.getId());
            if (mkPoll != null) {
                mkPoll.setPollId(mkPolls.getPollId());
                mkPoll.setIsAnswered(1);
                mkPollsDao.delete(mkPoll);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }


    /**
     * Static, with its own helper, so it can run without a manager instance; that helper is closed
     * in finally. It returns one row per grade: the grade first, then five column sums for the
     * chosen section.
     */
    public static List<String[]> getPupilData(String ac_year, String section, Context context) {
        DatabaseHelper databaseHelper;
        databaseHelper = new DatabaseHelper(context);
        String queryData = null;
        // Only the exact strings "English Assessment" and "Math Assessment" select a query; any
        // other section leaves queryData null.
        if (section.equals("English Assessment")) {
            // Groups by grade, so two stored rows for grade "1" with english_letter_text 3 and 4
            // produce a single grade "1" row whose second sum is "7".
            queryData = "select grade, sum(english_beginner_text), sum(english_letter_text), sum(english_word_text), " +
                    "sum(english_sentence_text), sum(english_paragraph_text) " +
                    "from mk_pupil_aggregated_data " +
                    "where academic_year = ? group by grade";
        } else if (section.equals("Math Assessment")) {
            queryData = "select grade, sum(math_beginner_text), sum(math_digit_one_text), sum(math_digit_two_text), " +
                    "sum(math_addition_text), sum(math_subtraction_text) " +
                    "from mk_pupil_aggregated_data " +
                    "where academic_year = ? group by grade";
        }
        // Logs the chosen SQL text at error level under the class tag before it runs.
        Log.e(TAG, "getPupilData: String results " + queryData);
        try {
            // academic_year is bound to the ? placeholder. getResults reads every row into a list,
            // which happens before the finally block closes the helper.
            GenericRawResults<String[]> rawResults = databaseHelper.getDao(MkPupilAggregatedData.class).queryRaw(queryData, ac_year);
            return rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Static attendance report with its own helper. Rows are filtered by term, year and subject,
     * and one row is returned per academic level and week pair.
     */
    public static List<String[]> getAttendanceData(String term, String acYear, String subjectType, Context context) {
        DatabaseHelper databaseHelper;
        databaseHelper = new DatabaseHelper(context);
        // SQLite allows selecting columns that are not grouped or aggregated.
        // attendance_no_pupil_avg and attendance_no_pupil_level are therefore each taken from one
        // row of each level and week group.
        String queryData = "select attendance_academic_level, attendance_academic_week, attendance_no_pupil_avg, attendance_no_pupil_level " +
                "from mk_attendance " +
                "where attendance_academic_term = ? " +
                "and " +
                "attendance_academic_year = ? " +
                "and " +
                "attendance_academic_subject = ? " +
                "group by attendance_academic_level, attendance_academic_week";
        Log.e(TAG, "getPupilData: String results " + queryData);
        try {
            // The three arguments fill the placeholders in order: term, then year, then subject.
            // Every value in the result rows is a string.
            GenericRawResults<String[]> rawResults = databaseHelper.getDao(MkAttendance.class).queryRaw(queryData, term, acYear, subjectType);
            return rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Static per-grade totals with its own helper. Without a GROUP BY, the aggregate always yields
     * exactly one row of five sums for the given year and grade.
     */
    public static List<String[]> getGradeData(String ac_year, String section, String grade, Context context) {
        DatabaseHelper databaseHelper;
        databaseHelper = new DatabaseHelper(context);
        String queryData = null;
        // The same two section strings select the English or Math column sums. Any other value
        // leaves queryData null.
        if (section.equals("English Assessment")) {
            queryData = "select sum(english_beginner_text), sum(english_letter_text), sum(english_word_text), " +
                    "sum(english_sentence_text), sum(english_paragraph_text) " +
                    "from mk_pupil_aggregated_data " +
                    "where academic_year = ? and grade = ?";
        } else if (section.equals("Math Assessment")) {
            // SQLite's SUM over zero matching rows is NULL, so a year and grade with no data give
            // one row whose five entries are null rather than "0".
            queryData = "select sum(math_beginner_text), sum(math_digit_one_text), sum(math_digit_two_text), " +
                    "sum(math_addition_text), sum(math_subtraction_text) " +
                    "from mk_pupil_aggregated_data " +
                    "where academic_year = ? and grade = ?";
        }
        Log.e(TAG, "getPupilData: String results " + queryData);
        try {
            // ac_year and grade are bound in that order to the two placeholders.
            GenericRawResults<String[]> rawResults = databaseHelper.getDao(MkPupilAggregatedData.class).queryRaw(queryData, ac_year, grade);
            return rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Static read of unanswered polls with its own helper. select * returns every column of
     * mk_polls in table order, as strings.
     */
    public static List<String[]> getPollsData(Context context) {
        DatabaseHelper databaseHelper;
        databaseHelper = new DatabaseHelper(context);
        String queryData = "select * from mk_polls where is_answered = 0";
        Log.e(TAG, "getPupilData: String results " + queryData);
        try {
            // queryRaw runs the statement text as given, so the DAO it is called on does not limit
            // which table is read; this statement reads mk_polls.
            GenericRawResults<String[]> rawResults = databaseHelper.getDao(MkPupilAggregatedData.class).queryRaw(queryData);
            return rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            databaseHelper.close();
        }
    }


}
