#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) with the replacement servers, and drives it from
# standard input: bash stubs/start.sh [DEVICE] < commands   (DEVICE: Robolectric qualifiers, e.g. land)
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Xmx2g -Drobolectric.usePreinstrumentedJars=false -Dstart.device="${1:-}" \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" stubs.StartKt
