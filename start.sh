#!/usr/bin/env bash
# README's start command: starts the stub servers of stubs/server on their default ports, then
# launches the app under Robolectric (ir.zenvedor.havashenasi.StartApp).
# Usage: [START_PLACE='NAME@LAT,LNG'] bash start.sh [INTENT_ACTION] [key=value,key=value]
# START_PLACE makes it a later launch: the welcome screen done and that place saved.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
java stubs/server/WeatherServer.java 8765 > target/weather-server.log 2>&1 &
servers=$!
java stubs/server/AirQualityServer.java 8092 > target/aq-server.log 2>&1 &
servers="$servers $!"
trap 'kill $servers 2>/dev/null || true' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.action="${1:-}" -Dstart.extras="${2:-}" -Dstart.place="${START_PLACE:-}" -DtrimStackTrace=false
