#!/bin/sh
# Helper check: javac only (Kotlin skipped), all errors, into /tmp/build-$1.
cd /work/main
B=/tmp/build-$1; mkdir -p $B/aar
cp /work/coord/aar/*.aar $B/aar/ 2>/dev/null
sh tools/aapt.sh $B > $B/aapt.log 2>&1 || { cat $B/aapt.log; echo "AAPT FAILED"; exit 1; }
rm -rf $B/javac; mkdir -p $B/javac
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d $B/javac -cp "$(cat /work/coord/cp.txt):$B/classes" \
  $(find src/main/java stubs/java $B/generated-sources/r -name '*.java') 2>&1 | grep -v '^Note:'
