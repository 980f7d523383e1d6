#!/bin/bash
# The README's start command: starts the app under Robolectric through its manifest (src/test/java/com/zallano/StartApp.java).
cd "$(dirname "$0")/.."
out=$(grep -xE 'com/zallano/Twist\.java|com/zallano/ui/activities/HomeActivity\.kt' build/excluded.txt)
if [ -n "$out" ]; then echo "Not in the build yet (build/excluded.txt):"; echo "$out"; exit 1; fi
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
