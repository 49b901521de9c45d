#!/bin/bash
# Starts the stand-in backend (server.py) on IP (default 127.0.0.1): http on :80, https (TLSv1.2) on :443.
# Makes run/hosts (every *.example host the app names, and localhost, mapped to IP; for -Djdk.net.hosts.file),
# a self-signed certificate for those hosts (run/cert.pem, run/key.pem; remade when the host list changes)
# and run/truststore.jks (PKCS12, password changeit; for -Djavax.net.ssl.trustStore) that trusts it.
set -e
IP="${1:-127.0.0.1}"
DIR="$(cd "$(dirname "$0")" && pwd)"
RUN="$DIR/run"
mkdir -p "$RUN"
HOSTS="$( (echo app.example; grep -rhoE '[A-Za-z0-9.-]+\.example\b' "$DIR/../../src/main/java" 2>/dev/null) | sort -u)"
{ echo "$IP localhost"; for h in $HOSTS; do echo "$IP $h"; done; } > "$RUN/hosts"
SAN="DNS:localhost,IP:$IP$(for h in $HOSTS; do printf ',DNS:%s' "$h"; done)"
if [ ! -s "$RUN/cert.pem" ] || [ "$(cat "$RUN/san.txt" 2>/dev/null)" != "$SAN" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=app.example" -addext "subjectAltName=$SAN" \
    -keyout "$RUN/key.pem" -out "$RUN/cert.pem" 2>/dev/null
  echo "$SAN" > "$RUN/san.txt"
  rm -f "$RUN/truststore.jks"
fi
if [ ! -s "$RUN/truststore.jks" ]; then
  keytool -importcert -noprompt -alias stub-server -file "$RUN/cert.pem" -keystore "$RUN/truststore.jks" \
    -storetype PKCS12 -storepass changeit >/dev/null
fi
exec python3 "$DIR/server.py" --ip "$IP" --cert "$RUN/cert.pem" --key "$RUN/key.pem"
