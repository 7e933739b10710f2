#!/usr/bin/env bash
# The start: builds the game, then runs it under Robolectric (the Android host's stand-in) through
# stubs/launcher/GameLauncher, which reads commands from standard input. Extra arguments go to java,
# e.g. -Dninja.v=2 -Dninja.d_url=http://127.0.0.1/new.apk -Dninja.show_advertise=true.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native "$@" \
	-cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore com.brarotra.launcher.GameLauncher
