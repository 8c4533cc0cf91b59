#!/usr/bin/env bash
# Starts the stub server and the app in Robolectric from its launcher, driven like a TV remote
# (see stubs/host/vodhost/TvHost.java). Usage: [APPLICATION_ID=<channel's application id>] bash start.sh
#   [script|-] [activity-class [key=value ...]]
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v ping >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res iputils-ping
fi
mvn -B -q ${APPLICATION_ID:+-Dapplication.id=$APPLICATION_ID} test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.cp
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/test.cp)" vodhost.TvHost "$@"
