#!/bin/sh
# Unpacks the AARs (classes into <build>/classes), then makes R.java for the app, for every AAR package
# and for com.galvivo.adv / com.doudouquk.android (imported by the code; the same ids), the resource
# APK that Robolectric loads, and Robolectric's test_config.properties. $1 = the build directory.
set -e
B="${1:-target}"; S=""; P="com.galvivo.adv:com.doudouquk.android"
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/test-config/com/android/tools"
for f in "$B"/aar/*.aar; do
  d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$B/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.galvivo.bird\n' \
  "$(pwd)/src/main/AndroidManifest.xml" "$B/resources.ap_" > "$B/test-config/com/android/tools/test_config.properties"
