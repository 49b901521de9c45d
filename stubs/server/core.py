"""Stand-in backend, core area: shared helpers, login, schools, itineraries, error reports, image upload,
info replies, device registration, EMIS summary and the summary-analytics HTML pages."""
import html
import time

JSON, HTML = "application/json", "text/html; charset=utf-8"
# summary item (Summary.java) -> arrays of the report-card posts it shows
SUMMARY_ITEMS = {
    "enrollment": ["normal_enrolment", "special_enrolment"], "attendance": ["normal_attendance", "special_attendance"],
    "teacher_attendance": ["teacher_punctuality", "Class_management"], "textbooks": ["number_of_textbooks"],
    "pupil_performance": ["performance"], "record_books": ["school_performance"], "support": ["types_of_support"],
    "grant": ["grants"], "sanitation": ["sanitation"], "security": ["security"], "sports_recreational": ["recreation"],
    "school_structure": ["school_structure"], "furniture": ["furniture"], "community_involvement": ["Community_relation"],
    "meetings": ["meeting", "meetings", "management_meetings"], "general_issues": ["general_issues"]}


def ok(obj, status=200):
    return status, JSON, obj


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def s(value):
    return "" if value is None else str(value)


def num(value):
    try:
        return int(float(str(value).strip()))
    except (TypeError, ValueError):
        return 0


def as_dict(body):
    return body if isinstance(body, dict) else {}


def add_record(state, kind, path, body, collector_id):
    """Keeps an accepted submission; CS reads and recent submissions are computed from these."""
    state["seq"] += 1
    rec = {"id": state["seq"], "kind": kind, "path": path, "body": body, "dc": s(collector_id), "at": now()}
    state["records"].append(rec)
    return rec


def is_duplicate(state, key):
    if key in state["keys"]:
        return True
    state["keys"].add(key)
    return False


def find_user(state, user_id):
    return next((u for u in state["users"] if s(u["id"]) == s(user_id)), None)


def schools_of(state, collector_id, collector_type=""):
    user = find_user(state, collector_id)
    if collector_type == "circuit_supervisor" or (user and user["type"] == "circuit_supervisor"):
        circuit = s(user["circuit_id"]) if user else ""
        return [x for x in state["schools"] if s(x["circuit_id"]) == circuit or s(x["supervisor_id"]) == s(collector_id)]
    return [x for x in state["schools"] if s(x["headteacher_id"]) == s(collector_id)]


def login(state, body, query):
    b = as_dict(body)
    user = next((u for u in state["users"] if u["phone_number"] == s(b.get("phone_number")).strip()
                 and u["identity_code"] == s(b.get("identity_code")).strip()), None)
    if user is None:
        return ok({"status": "401", "message": "Wrong phone number or identity code"})
    return ok({"status": "200", "type": user["type"], user["type"]: user})


def schools(state, body, query):
    b = as_dict(body)
    return ok({"status": "200", "schools": schools_of(state, b.get("data_collector_id"), s(b.get("data_collector_type")))})


def itinerary(state, body, query):
    district = s(as_dict(body).get("district_id") or query.get("district_id"))
    return ok({"status": "200", "itinerary": [i for i in state["itineraries"] if s(i["district_id"]) == district]})


def error_report(state, body, query):
    b = as_dict(body)
    rec = add_record(state, "error_report", query["_path"], b, b.get("data_collector_id"))
    return ok({"status": "200", "message": "error report received", "id": rec["id"]})


def image(state, body, query):
    b = as_dict(body)
    if not isinstance(b.get("image"), dict):
        return ok({"status": "400", "message": "no image file part"}, 400)
    rec = add_record(state, "image", query["_path"], b, b.get("data_collector_id"))
    return ok({"status": "200", "message": "image received", "id": rec["id"], "size": b["image"]["size"]})


def kept(kind):
    def handler(state, body, query):
        b = as_dict(body)
        rec = add_record(state, kind, query["_path"], b, b.get("data_collector_id"))
        return ok({"status": "200", "message": kind + " received", "id": rec["id"]})
    return handler


def emis(state, body, query):
    b = as_dict(body)
    key = ("emis", s(b.get("data_collector_id") or b.get("id")), s(b.get("school_id")), s(b.get("year")),
           s(b.get("term")), s(b.get("week_number") or b.get("week")))
    if is_duplicate(state, key):
        return ok({"status": "200", "content": "rejected", "message": "duplicate submission"})
    rec = add_record(state, "emis", query["_path"], b, key[1])
    return ok({"status": "200", "content": "accepted", "id": rec["id"]})


def page(title, content):
    return 200, HTML, "<html><head><title>%s</title></head><body><h2>%s</h2>%s</body></html>" % (
        html.escape(title), html.escape(title), content)


def table(rows):
    cols = []
    for row in rows:
        cols += [k for k in row if k not in cols]
    head = "".join("<th>%s</th>" % html.escape(c) for c in cols)
    body = "".join("<tr>%s</tr>" % "".join("<td>%s</td>" % html.escape(s(r.get(c))) for c in cols) for r in rows)
    return "<table border='1'><tr>%s</tr>%s</table>" % (head, body)


def summary(state, body, query):
    item = query["_path"][len("/summary/"):] if query["_path"].startswith("/summary/") else ""
    if not item:
        count = sum(1 for r in state["records"] if r["kind"] == "schoolreportcard")
        return page("mSRC Summary Analytics", "<p>Choose the year, term, week and item to see your submissions. "
                    "Report cards received: %d</p>" % count)
    school, term, year, week = (s(query.get(k)) for k in ("school_id", "term", "year", "week_number"))
    title = "%s for school %s, %s %s%s" % (item.replace("_", " ").title(), school, term.replace("_", " "), year,
                                            ", week " + week if week else "")
    if item in ("school_visit", "school_review"):
        kind = "schoolvisits" if item == "school_visit" else "schoolreview"
        rows = [{"submitted": r["at"], "section": r["body"].get("category", "whole submission"),
                 "answers": sum(len(v) for v in (r["body"].get("schoolVisit") or r["body"].get("schoolReview") or {}).values()
                                if isinstance(v, dict))}
                for r in state["records"] if r["kind"] == kind and s(as_dict(r["body"].get("school")).get("school_id")) == school]
        return page(title, table(rows) if rows else "<p>No submissions found</p>")
    if item not in SUMMARY_ITEMS:
        return 404, HTML, "<html><body><p>Unknown summary item %s</p></body></html>" % html.escape(item)
    parts = []
    for key in SUMMARY_ITEMS[item]:
        posts = [r["body"] for r in state["records"] if r["kind"] == "schoolreportcard" and s(r["body"].get("school_id")) == school
                 and s(r["body"].get("term")) == term and s(r["body"].get("year")) == year
                 and (not week or s(r["body"].get("week_number") or r["body"].get("week")) == week) and r["body"].get(key)]
        if posts:
            parts.append("<h3>%s</h3>%s" % (html.escape(key), table([x for x in posts[-1][key] if isinstance(x, dict)])))
    return page(title, "".join(parts) or "<p>No submissions found</p>")


ROUTES = {
    ("POST", "/api/data_collectors/login"): login,
    ("POST", "/api/data_collectors/schools"): schools,
    ("POST", "/api/res/url_school_update"): schools,
    ("POST", "/api/district/all/itinerary"): itinerary,
    ("POST", "/api/res/url_error"): error_report,
    ("POST", "/api/res/required_image_url"): image,
    ("POST", "/api/info/response"): kept("info_response"),
    ("POST", "/api/notification/device/register"): kept("device_registration"),
    ("POST", "/api/emis/summary/enrolment/submission"): emis,
    ("GET", "/summary"): summary,
    ("GET", "/summary/*"): summary,
}
