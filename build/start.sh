#!/usr/bin/env bash
# Starts the app in its host (Robolectric), after `mvn test`: build/start.sh [deep link] [-- tap ...]
# e.g. build/start.sh                      the launcher intent
#      build/start.sh kidsapp://...        a VIEW intent with the link, as a tapped link
#      build/start.sh -- "Text" id_name    then taps these views in order
# Screenshots, their account (account.txt), the app's data and the backend stand-in's data are kept
# in target/start (START_DIR), so the next start runs as a returning user.
set -euo pipefail
cd "$(dirname "$0")/.."
link=""; taps=""
if [[ $# -gt 0 && $1 != "--" ]]; then link=$1; shift; fi
if [[ $# -gt 0 && $1 == "--" ]]; then shift; fi
for t in "$@"; do taps="$taps$t;"; done
out=${OUT:-target}
dir=${START_DIR:-$out/start}
mkdir -p "$dir"; rm -f "$dir"/*.png "$dir"/account.txt
exec java -Xmx3g ${START_JAVA_OPTS:-} -Drobolectric.usePreinstrumentedJars=false -Dbrilero.ping.address=127.0.0.1 \
  -Drobolectric.createActivityContexts=true -Dstart.dir="$dir" -Dstart.link="$link" -Dstart.taps="$taps" \
  -cp "$out/test-classes:$out/classes:$(cat $out/test-classpath.txt)" \
  org.junit.runner.JUnitCore de.brilero.vod.start.StartApp
