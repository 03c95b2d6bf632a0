#!/usr/bin/env bash
# Builds the library and runs its tests against the PostgreSQL that postgres.sh starts.
set -euo pipefail
cd "$(dirname "$0")/.."
. scripts/jdk.sh
bash scripts/postgres.sh
mvn -B test
