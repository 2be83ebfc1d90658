#!/usr/bin/env bash
# Starts the Groq stand-in on 127.0.0.1, points the mod at it in run/config/daltemex.toml, and runs the
# console start in run/ (type /spawnnpc, then chat; Ctrl-D stops).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="$PWD/target/classes:$(cat target/classpath.txt)"
PORT="${GROQ_PORT:-8089}"
KEY="local-test-key"
java -cp "$CP" groq.GroqStandIn "$PORT" "$KEY" &
GROQ_PID=$!
trap 'kill $GROQ_PID' EXIT
mkdir -p run/config
printf 'groq_api_key = "%s"\ngroq_api_url = "http://127.0.0.1:%s/openai/v1/chat/completions"\n' "$KEY" "$PORT" > run/config/daltemex.toml
cd run
java -cp "$CP" start.ServerConsole "$@"
