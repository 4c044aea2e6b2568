#!/usr/bin/env bash
# Starts the replacement server (stubs/server) alone: ./run-server.sh [port], default 8080.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q test-compile
mvn -B -ntp -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
exec java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" stub.server.ReplacementServer "${1:-8080}"
