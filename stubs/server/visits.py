"""Stand-in backend, School Visits and Reviews area: section uploads (with "category") and whole
submissions (all sections in one body). All are kept; a whole submission repeated for the same collector,
school and itinerary (and term, for reviews) is answered status "401", which the app calls a duplicate."""
from core import add_record, as_dict, is_duplicate, ok, s

VISIT_KEYS = ["teacherAnswers", "studentAttendanceAnswers", "facilitiesAndSafetyAnswers", "lessonAnswers",
              "teachingAndLeaningMaterialAnswers", "communityInvolvementAnswer", "schoolRecordAndPerformanceAnswers"]
REVIEW_KEYS = ["SchoolInclusivenessAnswer", "EffectiveTeachingAndLearningAnswer", "HealthySchoolAnswer",
               "SafetyAndProtectionAnswer", "FriendlyBoysAndGirlsAnswer", "CommunityInvolvementAnswer"]


def upload(kind, block, keys):
    def handler(state, body, query):
        b = as_dict(body)
        collector, school = as_dict(b.get("data_collector")), as_dict(b.get("school"))
        answers = as_dict(b.get(block))
        if not answers:
            return ok({"status": "400", "content": "rejected", "message": "no %s answers" % block}, 400)
        if "category" not in b:
            missing = [k for k in keys if not answers.get(k)]
            if missing:
                return ok({"status": "400", "content": "rejected", "message": "missing sections: " + ", ".join(missing)}, 400)
            key = (kind, s(collector.get("id")), s(school.get("school_id")), s(school.get("itenary_id")),
                   s(school.get("term")) if kind == "schoolreview" else "")
            if is_duplicate(state, key):
                return ok({"status": "401", "content": "rejected", "message": "Duplicate submission"})
        rec = add_record(state, kind, query["_path"], b, collector.get("id"))
        return ok({"status": "200", "content": "accepted", "id": rec["id"]})
    return handler


ROUTES = {
    ("POST", "/api/school_visits/data"): upload("schoolvisits", "schoolVisit", VISIT_KEYS),
    ("POST", "/api/school_review/data"): upload("schoolreview", "schoolReview", REVIEW_KEYS),
}
