#!/usr/bin/env bash
# Installs PostgreSQL from Debian's package when it is missing and starts it, then creates the
# kueue role and database that the tests and the example use, with the schema. Run it as root.
set -euo pipefail
cd "$(dirname "$0")/.."
exec </dev/null

if ! command -v pg_lsclusters >/dev/null || [ -z "$(ls /usr/lib/postgresql 2>/dev/null)" ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
[ -n "$(pg_lsclusters -h)" ] || pg_createcluster "$(ls /usr/lib/postgresql | sort -V | tail -n 1)" main
read -r version cluster port status _ < <(pg_lsclusters -h | head -n 1)
[ "$status" = online ] || pg_ctlcluster "$version" "$cluster" start

as_postgres() { runuser -u postgres -- psql -p "$port" -v ON_ERROR_STOP=1 -qtAc "$1"; }
[ -n "$(as_postgres "SELECT 1 FROM pg_roles WHERE rolname = 'kueue'")" ] ||
    as_postgres "CREATE ROLE kueue LOGIN PASSWORD 'kueue'"
[ -n "$(as_postgres "SELECT 1 FROM pg_database WHERE datname = 'kueue'")" ] ||
    as_postgres "CREATE DATABASE kueue OWNER kueue"

as_kueue() { PGPASSWORD=kueue psql -h localhost -p "$port" -U kueue -d kueue -v ON_ERROR_STOP=1 -qtA "$@"; }
[ -n "$(as_kueue -c "SELECT to_regclass('topics')")" ] ||
    as_kueue -1 -f src/main/resources/io/github/bralato/kueue/schema.sql
