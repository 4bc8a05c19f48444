#!/bin/bash
# Starts the app: the stub server and the launcher under Robolectric.
echo "The launcher (SplashActivity) is not in the build yet." >&2
exit 1
