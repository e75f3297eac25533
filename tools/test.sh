#!/bin/sh
# Full Maven build into /tmp/build-$1, running test class $2 (all tests when empty).
cd /work/main
if [ -n "$2" ]; then T="-Dtest=$2 -Dsurefire.failIfNoSpecifiedTests=false"; fi
mvn -o -q test -Dbuild.dir=/tmp/build-$1 $T
