#!/bin/bash
# Starts the app: the stub server and the launcher (SplashActivity) under Robolectric; prints the
# screen reached and saves a picture of it as target/screen.png.
cd "$(dirname "$0")/.."
mvn -q -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
