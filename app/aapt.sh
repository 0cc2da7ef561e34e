#!/bin/bash
# Links the app's resources with every library's (Debian's aapt, Android 10 framework) into TARGET/resources.ap_
# and writes R.java for the app and one per library package into TARGET/generated-sources/r.
set -e
T="$1"; L="$2"
FW=/usr/share/android-framework-res/framework-res.apk
cd ..
if [ -f "$T/resources.ap_" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res "$L/aar/.done" -newer "$T/resources.ap_" 2>/dev/null | head -1)" ]; then
  exit 0
fi
args=()
[ -d src/main/res ] && args+=(-S src/main/res)
while read -r d; do args+=(-S "$d"); done < "$L/aar/res-dirs.txt"
pkgs=$(grep -v '^com.elsadex.fb.netprint.kantan$' "$L/aar/packages.txt" | sort -u | paste -sd: -)
[ -d src/main/assets ] && args+=(-A src/main/assets)
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -m -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${args[@]}" -I "$FW" \
  -F "$T/resources.ap_" -J "$T/generated-sources/r" --extra-packages "$pkgs"
