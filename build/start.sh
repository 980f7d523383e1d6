#!/bin/bash
# The README's start command: starts the stand-in for the app's server (stubs/server) on a free port of this machine,
# then the app under Robolectric through its manifest (src/test/java/com/zallano/StartApp.java), pointed at the stand-in
# through the setting zallano.server; stops the stand-in at the end.
cd "$(dirname "$0")/.."
out=$(grep -xE 'com/zallano/Twist\.java|com/zallano/ui/activities/HomeActivity\.kt' build/excluded.txt)
if [ -n "$out" ]; then echo "Not in the build yet (build/excluded.txt):"; echo "$out"; exit 1; fi
# the stand-in is no part of the app's classes: javac compiles it against Jackson from the local Maven repository
v=2.13.5; m2=$HOME/.m2/repository/com/fasterxml/jackson/core
[ -f "$m2/jackson-databind/$v/jackson-databind-$v.jar" ] || mvn -B -q dependency:get -Dartifact=com.fasterxml.jackson.core:jackson-databind:$v
cp=target/stand-in; for a in databind core annotations; do cp+=":$m2/jackson-$a/$v/jackson-$a-$v.jar"; done
mkdir -p target/stand-in && javac -nowarn --release 17 -d target/stand-in -cp "$cp" stubs/server/StandInServer.java || exit 1
java -cp "$cp" StandInServer 0 stubs/server/seed.json > target/stand-in.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for i in $(seq 100); do address=$(grep -om1 'http://[^ ]*' target/stand-in.log) && break; sleep 0.1; done
[ -n "$address" ] || { cat target/stand-in.log; exit 1; }
echo "Stand-in server at $address (its log: target/stand-in.log; sign in as ada@example.com, password secret)"
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dzallano.server="$address"
