#!/usr/bin/env bash
# Runs the example (src/test/java/.../example/KueueExample.kt) with the given key=value arguments
# against the PostgreSQL that postgres.sh starts.
set -euo pipefail
cd "$(dirname "$0")/.."
. scripts/jdk.sh
bash scripts/postgres.sh
mvn -B -q test-compile exec:java -Dexec.args="$*"
