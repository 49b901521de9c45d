"""Stand-in backend, circuit supervisor dashboard: schools, head teachers and teachers of a circuit (seed +
registrations), weekly totals and weekly/termly sections computed from the report cards the head teachers
sent (latest accepted post per school holding the section's array), recent submissions, comments, sent
messages and the circuit object."""
from core import as_dict, find_user, num, ok, s

HT_FIELDS = ["id", "first_name", "last_name", "gender", "phone_number", "email", "employed_date_as_teacher",
             "employed_date_as_headteacher", "school_id", "circuit_id", "district_id", "region_id"]
# posted item name -> CS key, where they differ (sanitation items, community-relationship answers)
ALIAS = {"dustbin": "dust_bins", "veronica_bucket": "veronica_buckets", "parent_involvement": "pta_involvement",
         "parent_notification": "parents_notified_of_student_progress",
         "sensitise": "community_sensitization_for_school_attendance", "smc": "school_management_committees"}
SUPPORT = {"donor": "donor", "comm": "community", "community": "community", "district": "district", "pta": "pta",
           "other": "other"}
TRANCHES = {"first_tranche": "first", "second_tranche": "second", "third_tranche": "third"}
MEETINGS = {"stuff": "staff", "staff": "staff", "spam": "spam", "pta": "pta", "smc": "smc"}


def form(body):
    return {k: s(v) for k, v in as_dict(body).items()}


def posts(state, b, week=True):
    """Accepted report cards of the circuit's head teachers for the asked period, oldest first."""
    found = []
    for r in state["records"]:
        p = r["body"]
        if (r["kind"] == "schoolreportcard" and s(p.get("circuit_id")) == b.get("circuit_id", "")
                and s(p.get("data_collector_type") or "head_teacher") == (b.get("data_collector_type") or "head_teacher")
                and s(p.get("term")) == b.get("term", "") and s(p.get("year")) == b.get("year", "")
                and (not week or s(p.get("week_number") or p.get("week")) == b.get("week_number", ""))):
            found.append(r)
    return found


def latest(records, keys, school_id=None):
    """{school_id: (record, items)} of the newest record per school holding one of keys."""
    out = {}
    for r in records:
        sid = s(r["body"].get("school_id"))
        for key in keys:
            items = r["body"].get(key)
            if isinstance(items, list) and items and (school_id is None or sid == school_id):
                out[sid] = (r, [x for x in items if isinstance(x, dict)])
    return out


def base(rec, **fields):
    return dict({"id": rec["id"], "data_collector_id": rec["dc"], "school_id": s(rec["body"].get("school_id"))}, **fields)


def schools_in(state, circuit):
    return [x for x in state["schools"] if s(x["circuit_id"]) == circuit]


def teachers(state, body, query):
    ids = {s(x["id"]) for x in schools_in(state, form(body).get("circuit_id", ""))}
    return ok({"status": "200", "all_teachers_in_a_circuit": [t for t in state["teachers"] if s(t["school_id"]) in ids]})


def head_teachers(state, body, query):
    b = form(body)
    found = [{k: u.get(k, "") for k in HT_FIELDS} for u in state["users"] if u["type"] == "head_teacher"
             and s(u["circuit_id"]) == b.get("circuit_id") and s(u["district_id"]) == b.get("district_id", s(u["district_id"]))]
    return ok({"status": "200", "all_headteachers_in_a_circuit": found})


def total(items, *keys):
    return sum(num(x.get(k)) for x in items for k in keys)


def weekly_totals(state, body, query):
    b = form(body)
    records = posts(state, b)
    en, at, tp = (latest(records, [k]) for k in ("normal_enrolment", "normal_attendance", "teacher_punctuality"))
    rows = []
    for sid in sorted(set(en) | set(at) | set(tp)):
        rec = (en.get(sid) or at.get(sid) or tp.get(sid))[0]
        present = [num(x.get("teacherPresentDays")) for x in tp.get(sid, (None, []))[1]]
        rows.append(base(rec, week_number=b.get("week_number"), term=b.get("term"), year=b.get("year"),
                         normal_enrolment_total_students=str(total(en.get(sid, (None, []))[1], "boys", "girls")),
                         normal_attendance_total_students=str(total(at.get(sid, (None, []))[1], "boys", "girls")),
                         average_teacher_attendance=str(round(sum(present) / len(present), 1) if present else 0)))
    return ok({"status": "200", "weekly_totals": rows})


def level_rows(records, key, sid, days_key=None):
    rec, items = latest(records, [key], sid).get(sid, (None, []))
    rows = []
    for x in items:
        row = {"level": s(x.get("level")), "num_males": str(num(x.get("boys"))), "num_females": str(num(x.get("girls")))}
        if days_key:
            row["total" if days_key == "number_of_week_days" else "total_enrolment"] = str(total([x], "boys", "girls"))
            row[days_key] = s(rec["body"].get("school_session_days"))
        rows.append(row)
    return rows


def weekly_section(state, b):
    records, sid, cat = posts(state, b), b.get("school_id", ""), b.get("category_of_data")
    if cat == "student_enrolment":
        return {"normal_students_enrolment": level_rows(records, "normal_enrolment", sid, "school_in_session"),
                "special_students_enrolment": level_rows(records, "special_enrolment", sid)}
    if cat == "students_attendance":
        return {"normal_students_attendance": level_rows(records, "normal_attendance", sid, "number_of_week_days"),
                "special_students_attendance": level_rows(records, "special_attendance", sid)}
    punctuality = latest(records, ["teacher_punctuality"], sid).get(sid)
    management = latest(records, ["Class_management"], sid).get(sid)
    period = {k: b.get(k, "") for k in ("week_number", "term", "year")}
    return {"teacher_attendance": [base(punctuality[0], teacher_id=s(x.get("teacher_id")), days_present=s(x.get("teacherPresentDays")),
                                        days_punctual=s(x.get("teacherPuntualDays")), days_absent_with_permission=s(x.get("teacherAbsent")),
                                        days_absent_without_permission=s(x.get("teacherAbsentNoPermission")),
                                        lesson_plans=s(x.get("less_plan")), num_of_exercises_given=s(x.get("num_of_exercises_given")),
                                        num_of_exercises_marked=s(x.get("num_of_exercises_marked")),
                                        days_in_session=s(punctuality[0]["body"].get("school_session_days")), **period)
                                   for x in punctuality[1]] if punctuality else [],
            "teachers_classmanagement": [base(management[0], teacher_id=s(x.get("teacher_id")), class_control=s(x.get("class_control")),
                                              children_behaviour=s(x.get("child_behaviour")),
                                              children_participation=s(x.get("child_participation")),
                                              teacher_discipline=s(x.get("teacher_discipline")))
                                         for x in management[1]] if management else []}


def key_of(name):
    name = s(name).strip().lower().replace(" ", "_")
    return ALIAS.get(name, name)


def item_values(items):
    """[{item, availability}] or one-key objects ({parent_involvement: good}) -> {cs key: lower-case value}."""
    values = {}
    for x in items:
        if "item" in x:
            values[key_of(x["item"])] = s(x.get("availability")).strip().lower()
        else:
            values.update({key_of(k): s(v).strip().lower() for k, v in x.items()})
    return values


def support_row(rec, items):
    row = base(rec, **{"%s_support_in_%s" % (p, k): (0 if k == "cash" else "") for p in ("donor", "community", "district", "pta", "other") for k in ("cash", "kind")})
    for x in items:
        prefix = SUPPORT.get(s(x.get("supporttype")).strip().lower())
        if prefix:
            row[prefix + "_support_in_cash"] = num(x.get("Cash"))
            row[prefix + "_support_in_kind"] = s(x.get("Kind")).strip()
    return [row]


def grant_rows(rec, items):
    rows = {}
    for x in items:
        kind, tranche = key_of(x.get("grantName")), TRANCHES.get(s(x.get("tranche")))
        if kind in ("capitation", "school_grant") and tranche:
            row = rows.setdefault(kind, base(rec, school_grant_type=kind, first_tranche_amount=0, second_tranche_amount=0,
                                              third_tranche_amount=0))
            row[tranche + "_tranche_amount"] += num(x.get("grantAmount"))
    return list(rows.values())


def meeting_rows(rec, items):
    row = base(rec, number_of_circuit_supervisor_visit=num(rec["body"].get("csVisit")), number_of_inset=num(rec["body"].get("inset")))
    for m in ("staff", "spam", "pta", "smc"):
        row.update({"number_of_%s_meeting" % m: 0, "num_males_present_at_%s_meeting" % m: 0, "num_females_present_at_%s_meeting" % m: 0})
    for x in items:
        if "item" in x:
            m = MEETINGS.get(s(x["item"]).lower())
            if m:
                row["number_of_%s_meeting" % m] = 1 if s(x.get("availability")).strip().lower() == "yes" else 0
        for m in ("staff", "spam", "PTA", "SMC"):
            if m + "_number_of_times" in x:
                row["number_of_%s_meeting" % m.lower()] = num(x.get(m + "_number_of_times"))
                row["num_males_present_at_%s_meeting" % m.lower()] = num(x.get(m + "_male"))
                row["num_females_present_at_%s_meeting" % m.lower()] = num(x.get(m + "_female"))
    return [row]


def per_item(fn):
    return lambda rec, items: [base(rec, **fn(x)) for x in items]


SUBJECTS = ("ghanaian_language", "english", "maths", "science")
# category_of_data -> (data key, posted array names, rows from the latest post of one school)
TERMLY = {
    "class_textbooks": ("class_textbooks", ["number_of_textbooks"], per_item(lambda x: {
        "level": s(x.get("level")), "number_of_ghanaian_language_textbooks": s(x.get("local") or 0),
        "number_of_english_textbooks": s(x.get("english") or 0), "number_of_maths_textbooks": s(x.get("maths") or 0)})),
    "pupil_performance": ("pupils_exams_performance", ["performance"], per_item(lambda x: dict(
        {"level": s(x.get("class") or x.get("level"))},
        **{k: s(x.get(sub + suffix) or 0) for sub in SUBJECTS for k, suffix in (
            ("average_%s_score" % sub, "_average"), ("num_pupil_who_score_above_average_in_" + sub, "_above_average"))}))),
    "meeting": ("schools_meeting", ["management_meetings", "meeting", "meetings"], meeting_rows),
    "support_to_school": ("support_type", ["types_of_support"], support_row),
    "grants_to_school": ("grant_type_tranches", ["grants"], grant_rows),
    "general_issues": ("general_school_situation", ["general_issues"], per_item(lambda x: {
        "situation": s(x.get("question") or x.get("item")), "status": s(x.get("answer")), "comment": s(x.get("comment"))})),
}
for category, data_key, posted in [("sanitation", "sanitation", "sanitation"), ("security", "security", "security"),
                                   ("sports_recreational_facilities", "equipment_recreational", "recreation"),
                                   ("school_structure", "school_structure", "school_structure"),
                                   ("school_furniture", "school_furniture", "furniture"),
                                   ("recordbooks_in_school", "recordbooks_in_school", "school_performance"),
                                   ("community_relationship", "school_community_relationship", "Community_relation")]:
    TERMLY[category] = (data_key, [posted], lambda rec, items: [base(rec, **item_values(items))])


def section(state, body, query):
    b = form(body)
    cat = b.get("category_of_data", "")
    if cat in ("student_enrolment", "students_attendance", "teachers_asessement"):
        return ok({"status": "200", "data": weekly_section(state, b)})
    if cat not in TERMLY:
        return ok({"status": "404", "message": "unknown category_of_data " + cat, "data": {}})
    data_key, posted, make = TERMLY[cat]
    rows = []
    for sid, (rec, items) in sorted(latest(posts(state, b, week=False), posted).items()):
        rows += make(rec, items)
    return ok({"status": "200", "data": {data_key: rows}})


def termly_totals(state, body, query):
    b = form(body)
    user = find_user(state, b.get("data_collector_id")) or {}
    b.setdefault("circuit_id", s(user.get("circuit_id")))
    records = posts(state, b, week=False)
    rows = [{"school_id": sid, "category_of_data": cat, "id": rec["id"], "data_collector_id": rec["dc"]}
            for cat, (key, posted, _) in sorted(TERMLY.items()) for sid, (rec, _) in sorted(latest(records, posted).items())]
    return ok({"status": "200", "termly_totals": rows})


def recent(state, body, query):
    b = form(body)
    limit = num(b.get("query_limit")) or 5
    mine = [r for r in state["records"] if r["dc"] == b.get("data_collector_id")
            and r["kind"] in ("schoolreportcard", "schoolvisits", "schoolreview")]
    rows = [{"id": r["id"], "data_collector_id": r["dc"], "data_type_submitted": r["kind"], "created_at": r["at"]}
            for r in reversed(mine)][:limit]
    return ok({"status": "200", "data": {"rescent_submissions": rows}})


def comment(state, body, query):
    b = form(body)
    if not b.get("cs_comment", "").strip():
        return ok({"status": "400", "message": "empty comment"})
    state["comments"][(b.get("submission_category"), b.get("submission_id"))] = b["cs_comment"]
    return ok({"status": "200", "message": "comment saved"})


def message(state, body, query):
    state["messages"].append(form(body))
    return ok({"status": "200", "message": "message saved", "count": len(state["messages"])})


def circuit(state, body, query):
    wanted = query["_path"].rsplit("/", 1)[-1]
    found = next((c for c in state["circuits"] if s(c["id"]) == wanted), None)
    return ok(found) if found else ok({"status": "404", "message": "no such circuit"}, 404)


ROUTES = {
    ("POST", "/api/all/teachers/in/a/circuit"): teachers,
    ("POST", "/api/all/headteachers/in/a/circuit"): head_teachers,
    ("POST", "/api/weekly/data/reported/totals"): weekly_totals,
    ("POST", "/api/retrieve/data/for/cs/dashboard"): section,
    ("POST", "/api/termly/data/reported/totals"): termly_totals,
    ("POST", "/api/retrieve/recent/submissions/for/cs/dashboard"): recent,
    ("POST", "/api/cs/comments/on/headteacher/submission"): comment,
    ("POST", "/api/save/cs/sent/sms/messages"): message,
    ("GET", "/admin/ghana/circuits/*"): circuit,
}
