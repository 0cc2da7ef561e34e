#!/bin/bash
# Unpacks each AAR copied to TARGET/aars into TARGET/aar/NAME (res/, AndroidManifest.xml, classes.jar), gathers
# every classes.jar in TARGET/classes, and writes TARGET/aar/res-dirs.txt and packages.txt for the app's aapt step.
set -e
T="$1"
cd "$T"
[ -f aar/.done ] && [ "$(ls aars)" = "$(cat aar/.done)" ] && exit 0
rm -rf aar && mkdir -p aar classes
: > aar/res-dirs.txt
: > aar/packages.txt
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "aar/$n"
  (cd "aar/$n" && jar xf "../../$f")
  [ -f "aar/$n/classes.jar" ] && (cd classes && jar xf "../aar/$n/classes.jar")
  for j in "aar/$n"/libs/*.jar; do [ -f "$j" ] && (cd classes && jar xf "../$j"); done
  v="aar/$n/res/values/values.xml"
  if [ -f "$v" ]; then
    # Debian's aapt refuses <id name="X"/> and the android:lStar attribute (not in the Android 10 framework).
    sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
           -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' "$v"
  fi
  [ -d "aar/$n/res" ] && [ -n "$(ls -A "aar/$n/res")" ] && echo "$T/aar/$n/res" >> aar/res-dirs.txt
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -1 >> aar/packages.txt
done
rm -rf classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA
ls aars > aar/.done
