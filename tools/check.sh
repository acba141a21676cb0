#!/usr/bin/env bash
# Developer check: compiles the given .java files (or folders) with javac against the served jars, the AAR classes,
# the generated R and the whole source tree (-sourcepath), and prints only the errors in the given paths.
# Needs one `mvn generate-sources` (target/aar-classes, target/generated-sources/r) and target/cp.txt:
#   mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
# Usage: tools/check.sh [-a] path...   (-a: print every error, not only those in the given paths)
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); cd "$base"
all=0; [ "${1:-}" = "-a" ] && { all=1; shift; }
files=$(for p in "$@"; do if [ -d "$p" ]; then find "$p" -name '*.java'; else echo "$p"; fi; done)
out=$(mktemp -d)
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$out" \
  -cp "$(cat target/cp.txt):target/aar-classes" \
  -sourcepath src/main/java:stubs/java:target/generated-sources/r:src/test/java:stubs/server/java $files > "$out.log" 2>&1
rc=$?
if [ $all = 1 ]; then cat "$out.log"; else
  pat=$(for p in "$@"; do echo "$(realpath --relative-to="$base" "$p")"; done | sed 's/[.]/\\./g' | paste -sd'|')
  grep -A2 -E "^($pat)[^:]*:[0-9]+: error" "$out.log"
  echo "errors in given paths: $(grep -cE "^($pat)[^:]*:[0-9]+: error" "$out.log")  (all errors: $(grep -c ': error' "$out.log"))"
fi
rm -rf "$out" "$out.log"; exit $rc
