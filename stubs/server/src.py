"""Stand-in backend, School Report Card area: teacher lists, teacher registration/edit/delete, and every
report-card upload on http://app.example/api/res/<url name> (kept; a repeat of the same collector, period
and item is answered "rejected", which the app calls a duplicate)."""
from core import add_record, as_dict, is_duplicate, ok, s

# request key (TeacherRegistration / DraftSubmissions) -> key of the teacher object the app reads back
TEACHER_KEYS = [("first_name", "first_name"), ("last_name", "last_name"), ("level_taught", "level_taught"),
                ("class_taught", "class_taught"), ("class_subject_taught", "class_subject_taught"),
                ("stuff_number", "staff_number"), ("staff_number", "staff_number"), ("gender", "gender"),
                ("category", "category"), ("rank", "rank"),
                ("qualification_academic", "highest_academic_qualification"),
                ("qualification_professional", "highest_professional_qualification"),
                ("years_in_school", "years_in_the_school")]
BLANK_TEACHER = ["first_name", "last_name", "category", "gender", "level_taught", "class_taught", "class_subject_taught",
                 "rank", "staff_number", "highest_academic_qualification", "highest_professional_qualification",
                 "years_in_the_school"]


def teachers_of(state, school_id):
    return [t for t in state["teachers"] if s(t["school_id"]) == s(school_id)]


def answer(state, school_id, status="200", **extra):
    found = teachers_of(state, school_id)
    return ok(dict({"status": status, "teachers": found, "all_teachers": found}, **extra))


def fill(teacher, sent):
    for key_in, key_out in TEACHER_KEYS:
        if sent.get(key_in) is not None:
            teacher[key_out] = s(sent[key_in]).strip()


def teacher_list(state, body, query):
    return answer(state, as_dict(body).get("school_id") or query.get("school_id"))


def register(state, body, query):
    """Adds each sent teacher once (a Teacher entry is known by the id the app gave it)."""
    b = as_dict(body)
    school_id = s(b.get("school_id"))
    known = state["client_ids"].setdefault(school_id, set())
    for sent in b.get("Teacher") or []:
        client_id = s(sent.get("teacher_id", sent.get("id")))
        if client_id in known:
            continue
        known.add(client_id)
        teacher = dict({k: "" for k in BLANK_TEACHER}, id=max([t["id"] for t in state["teachers"]] + [0]) + 1,
                       school_id=school_id, teacher_status="at_post")
        fill(teacher, sent)
        state["teachers"].append(teacher)
    return answer(state, school_id, content="accepted")


def edit(state, body, query):
    b = as_dict(body)
    sent = (b.get("Teacher") or [{}])[-1]
    teacher = next((t for t in teachers_of(state, b.get("school_id")) if s(t["id"]) == s(sent.get("teacher_id"))), None)
    if teacher is None:
        return answer(state, b.get("school_id"), "404", message="no such teacher at this school")
    fill(teacher, sent)
    return answer(state, b.get("school_id"))


def delete(state, body, query):
    b = as_dict(body)
    gone = [t for t in teachers_of(state, b.get("school_id")) if s(t["id"]) == s(b.get("deleted_teacher_id"))]
    for teacher in gone:
        state["teachers"].remove(teacher)
    return answer(state, b.get("school_id"), "200" if gone else "404")


def report_card(state, body, query):
    b = as_dict(body)
    name = query["_path"].rsplit("/", 1)[-1]
    collector = s(b.get("data_collector_id") or b.get("id"))
    key = ("src", name, collector, s(b.get("school_id")), s(b.get("year")), s(b.get("term")),
           s(b.get("week_number") or b.get("week")), s(b.get("general_name")))
    if is_duplicate(state, key):
        return ok({"status": "200", "content": "rejected", "message": "duplicate submission"})
    rec = add_record(state, "schoolreportcard", query["_path"], b, collector)
    return ok({"status": "200", "content": "accepted", "id": rec["id"]})


ROUTES = {
    ("POST", "/api/res/getting_registered_teacher"): teacher_list,
    ("POST", "/api/res/url_teacher_registration"): register,
    ("POST", "/api/res/url_draft_teachers"): register,
    ("POST", "/api/res/url_edit_teacher"): edit,
    ("POST", "/api/res/url_delete_teacher"): delete,
    ("POST", "/api/res/*"): report_card,
}
