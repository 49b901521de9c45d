"""Stand-in backend, Targeted Instruction area: TI uploads (kept; a repeat of the same collector and
record is "rejected"), poll answers, the e-library list and its documents, and the help-desk pages
(documents are served as text; issues are kept per requester id, the opaque "id" parameter the app sends)."""
import html
import urllib.parse

from core import HTML, add_record, as_dict, is_duplicate, now, ok, page, s, table

# upload path -> fields that name one record (with data_collector_id and school_id)
TI_KEYS = {
    "/api/ti/save/pupil/aggregated": ["academic_term", "academic_year", "grade"],
    "/api/ti/save/attendance": ["attendance_academic_term", "attendance_academic_year", "attendance_academic_week",
                                "attendance_academic_level", "attendance_academic_subject"],
    "/api/ti/save/class/observation": ["class_ob_teacher_name", "class_ob_level", "class_ob_subject", "class_ob_day",
                                       "class_ob_month", "class_ob_year"],
}


def ti_upload(state, body, query):
    b = as_dict(body)
    path = query["_path"]
    key = (path, s(b.get("data_collector_id")), s(b.get("school_id"))) + tuple(s(b.get(k)) for k in TI_KEYS[path])
    if is_duplicate(state, key):
        return ok({"status": "200", "content": "rejected", "message": "duplicate submission"})
    rec = add_record(state, "ti", path, b, b.get("data_collector_id"))
    return ok({"status": "200", "content": "accepted", "id": rec["id"]})


def poll_answer(state, body, query):
    b = as_dict(body)
    rec = add_record(state, "poll_answer", query["_path"], b, b.get("data_collector_id"))
    return ok({"status": "200", "message": "answer to poll %s received" % s(b.get("poll_question_id")), "id": rec["id"]})


def e_library(state, body, query):
    wanted = s(query.get("library_type") or as_dict(body).get("library_type") or "All")
    found = [x for x in state["libraries"] if wanted == "All" or x["library_type_name"] == wanted]
    return ok({"status": "200", "libraries": found})


def document(state, body, query):
    name = query["_path"].rsplit("/", 1)[-1]
    entry = next((x for x in state["libraries"] if x["document_path"].endswith("/" + name)), None)
    if entry is None:
        return 404, "text/plain", "no such document"
    return 200, "text/plain; charset=utf-8", "%s\n%s, added %s\n" % (entry["name"], entry["library_type_name"],
                                                                   entry["date_added"])


def issues(state, body, query):
    requester = s(query.get("id"))
    mine = state["issues"].get(requester, [])
    link = "/requester/report/issue/?id=" + urllib.parse.quote(requester, safe="")
    return page("Help Desk: your issues", (table(mine) if mine else "<p>No issues reported yet.</p>") +
                "<p><a href='%s'>Report an issue</a></p>" % html.escape(link))


def report_issue_form(state, body, query):
    action = "/requester/report/issue/?id=" + urllib.parse.quote(s(query.get("id")), safe="")
    return page("Help Desk: report an issue", "<form method='post' action='%s'><p>Title <input name='title'></p>"
                "<p>Description <textarea name='description'></textarea></p><p><input type='submit' value='Send'></p>"
                "</form>" % html.escape(action))


def report_issue(state, body, query):
    b = as_dict(body)
    if not s(b.get("title")).strip():
        return 400, HTML, "<html><body><p>Please give the issue a title.</p></body></html>"
    state["issues"].setdefault(s(query.get("id")), []).append(
        {"title": s(b.get("title")), "description": s(b.get("description")), "status": "open", "reported_at": now()})
    return issues(state, body, query)


ROUTES = {("POST", path): ti_upload for path in TI_KEYS}
ROUTES.update({
    ("POST", "/api/ti/save/answer"): poll_answer,
    ("GET", "/requester/e-library"): e_library,
    ("GET", "/api/targeted/instructions/school/elibrary/files"): e_library,
    ("POST", "/api/targeted/instructions/school/elibrary/files"): e_library,
    ("GET", "/elibrary/*"): document,
    ("GET", "/requester/issues"): issues,
    ("GET", "/requester/report/issue"): report_issue_form,
    ("POST", "/requester/report/issue"): report_issue,
})
