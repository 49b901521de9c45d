#!/usr/bin/env bash
# Starts the stand-in server, then the app under Robolectric from the manifest's launcher activity, and prints its first screen.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/server/start.sh 127.0.0.1 > target-stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for i in $(seq 100); do grep -q listening target-stub-server.log 2>/dev/null && break; sleep 0.2; done
mvn -B -q test -Dtest=LauncherTest -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true 2>&1 | grep -v "WARN: Android SDK"
