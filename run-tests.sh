#!/usr/bin/env bash
# Builds the app and runs all tests; installs Debian's aapt, framework resources and ping when missing.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v ping >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res iputils-ping
fi
mvn -B test "$@"
