#!/bin/bash
# Copies src/main/java and stubs/ into TARGET/stage, less the files listed in excluded-sources.txt
# (paths relative to src/main/java or stubs/): those do not compile yet and stay out of the build.
set -e
T="$1"
rm -rf "$T/stage" && mkdir -p "$T/stage"
cp -rp ../src/main/java/. "$T/stage/"
[ -d ../stubs ] && cp -rp ../stubs/. "$T/stage/"
while read -r p; do
  [ -n "$p" ] && rm -rf "$T/stage/$p"
done < excluded-sources.txt
find "$T/stage" -type f ! -name '*.java' ! -name '*.kt' -delete
