#!/usr/bin/env bash
# Unpacks what Maven copied into target/: each AAR's classes.jar (app AARs into target/classes, test
# AARs into target/test-classes) and the PullToRefresh apklib; then aapt makes R and the resource APK,
# and Robolectric is told where the manifest and resources are.
set -e
T="$PWD/target"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-tmp"
unpack() {
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    rm -rf "$T/aar-tmp"/* && unzip -qo "$a" classes.jar -d "$T/aar-tmp" || continue
    unzip -qo "$T/aar-tmp/classes.jar" -d "$2"
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"
rm -rf "$T/ptr" && unzip -qo "$T"/aars/*.apklib -d "$T/ptr"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$T/ptr/res" --extra-packages com.handmark.pulltorefresh.library \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/clean360/nongye/Manifest.java"  # the first commit holds its own
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=clean360.nongye
PROPS
