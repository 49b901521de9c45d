#!/usr/bin/env python3
"""Stand-in for the app's backend (the real servers are not available).

One process serves http on IP:80 and https (TLSv1.2 only) on IP:443. Every request is kept in memory
(path -> parsed bodies, oldest first) and answered by the area modules core, src, ti, visits and cs
from seed.json plus what was received. Test hooks: GET /_stub/received?path=<path>, POST /_stub/reset.
A handler is handler(state, body, query) -> (status, content_type, body); query holds the URL's
parameters plus "_path". Routes are matched by method and path (host ignored, trailing "/" dropped),
then by the longest route ending in "/*" whose prefix matches.
"""
import argparse, json, os, ssl, sys, threading, urllib.parse
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

import core, cs, src, ti, visits

HERE = os.path.dirname(os.path.abspath(__file__))
ROUTES = {}
for module in (core, src, ti, visits, cs):
    ROUTES.update(module.ROUTES)
LOCK = threading.Lock()
STATE = {}


def load_seed(path):
    with open(path) as f:
        seed = json.load(f)
    STATE.clear()
    STATE.update(seed)
    STATE.update(received={}, records=[], keys=set(), seq=0, client_ids={}, comments={}, messages=[], issues={},
                 _seed_path=path)


def norm(path):
    return path.rstrip("/") or "/"


def parse_body(ctype, data):
    if not data:
        return {}
    ctype_l = ctype.lower()
    if "multipart/form-data" in ctype_l:
        msg = BytesParser(policy=policy.HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + data)
        fields = {}
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            payload = part.get_payload(decode=True) or b""
            if part.get_filename() is not None:
                fields[name] = {"filename": part.get_filename(), "size": len(payload)}
            else:
                fields[name] = payload.decode("utf-8", "replace")
        return fields
    text = data.decode("utf-8", "replace")
    if "x-www-form-urlencoded" in ctype_l:
        return {k: v[-1] for k, v in urllib.parse.parse_qs(text, keep_blank_values=True).items()}
    try:
        return json.loads(text)
    except ValueError:
        form = urllib.parse.parse_qs(text, keep_blank_values=True)
        return {k: v[-1] for k, v in form.items()} if form else {"_raw": text}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    self.rfile.readline()
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def handle_any(self):
        url = urllib.parse.urlsplit(self.path)
        path = norm(urllib.parse.unquote(url.path))
        query = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        body = parse_body(self.headers.get("Content-Type", ""), self.read_body())
        with LOCK:
            if path == "/_stub/received":
                result = (200, "application/json", STATE["received"].get(norm(query.get("path", "")), []))
            elif path == "/_stub/reset":
                load_seed(STATE["_seed_path"])
                result = (200, "application/json", {"status": "200"})
            else:
                STATE["received"].setdefault(path, []).append(body if body != {} else dict(query))
                handler = ROUTES.get((self.command, path))
                if handler is None:
                    prefixes = [p for (m, p) in ROUTES if m == self.command and p.endswith("/*") and path.startswith(p[:-1])]
                    handler = ROUTES[(self.command, max(prefixes, key=len))] if prefixes else None
                query["_path"] = path
                result = handler(STATE, body, query) if handler else (404, "application/json", {"status": "404", "message": "no such path"})
        status, ctype, payload = result
        if not isinstance(payload, (bytes, str)):
            payload = json.dumps(payload)
        if isinstance(payload, str):
            payload = payload.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.send_header("Connection", "close")
        self.end_headers()
        self.wfile.write(payload)
        self.close_connection = True

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

    def log_message(self, fmt, *args):
        sys.stderr.write("stub %s %s\n" % (self.address_string(), fmt % args))


class TLSServer(ThreadingHTTPServer):
    def get_request(self):
        sock, addr = self.socket.accept()
        # A new context per connection leaves no TLS session to resume: Ion 1.2.4 stalls on a resumed handshake.
        return self.new_context().wrap_socket(sock, server_side=True, do_handshake_on_connect=False), addr

    def handle_error(self, request, client_address):
        sys.stderr.write("stub https error from %s: %s\n" % (client_address[0], sys.exc_info()[1]))


def main():
    ap = argparse.ArgumentParser(description=__doc__)
    ap.add_argument("--ip", default="127.0.0.1")
    ap.add_argument("--cert")
    ap.add_argument("--key")
    ap.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    ap.add_argument("--http-port", type=int, default=80)
    ap.add_argument("--https-port", type=int, default=443)
    args = ap.parse_args()
    load_seed(args.seed)
    ThreadingHTTPServer.daemon_threads = True
    servers = [ThreadingHTTPServer((args.ip, args.http_port), Handler)]
    if args.cert:
        def new_context():
            ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
            ctx.minimum_version = ctx.maximum_version = ssl.TLSVersion.TLSv1_2
            ctx.load_cert_chain(args.cert, args.key)
            return ctx
        tls = TLSServer((args.ip, args.https_port), Handler)
        tls.new_context = new_context
        servers.append(tls)
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("stub server listening on http://%s:%d%s" % (args.ip, args.http_port,
          " and https://%s:%d (TLSv1.2)" % (args.ip, args.https_port) if args.cert else ""), flush=True)
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
