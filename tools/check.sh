#!/usr/bin/env bash
# Compiles the given .java files (or every .java file below given folders) into a scratch folder,
# against the last full build (target/classes, or $CLASSES) and the rest of the source tree, and
# prints javac's errors. For trying a change while tools/leftout.py and Maven own target/.
set -uo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
classes=${CLASSES:-$top/target/classes}
[ -f "$top/target/cp.txt" ] || (cd "$top" && mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null)
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT
for a in "$@"; do
  if [ -d "$a" ]; then find "$a" -name '*.java' ! -name '*.[2-9].java'; else echo "$a"; fi
done > "$out/files"
src=$top/stubs/src/main/java:$top/stubs/server/src/main/java
for p in 001_normerio 002_com 003_download 004_library; do src=$src:$top/$p/src/main/java; done
javac -J-Xmx2g -J-Xss8m -d "$out" -cp "$classes:$(cat "$top/target/cp.txt")" -sourcepath "$src" \
  -implicit:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW "@$out/files" 2>&1 \
  | grep -v '^Note:'
