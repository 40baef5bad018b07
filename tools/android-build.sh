#!/usr/bin/env bash
# The manifest's package is com.elnenix.yangfan (where R lives); the merged manifest in target/ carries the
# application id (BuildConfig.APPLICATION_ID), as Gradle's applicationId does.
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt), generates R for the app,
# its libraries and the AARs with Debian's aapt, and writes the resource APK and Robolectric's test config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
mkdir -p "$target/classes" "$target/aar-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
res_args=(-S "$base/src/main/res" -A "$base/src/main/assets")
packages="com.galnefen.android:com.galnefen.player:com.galnefen.topic:com.galnefen.easyrecyclerview:com.wq.photo"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # core 1.9 (for ContextCompat.registerReceiver with flags) names android:lStar, an API 31 attribute that the
    # API 29 framework-res lacks: declare it as a plain attribute so R keeps the field name its classes read.
    case "$name" in core-1.9.*) sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' "$dir/res/values/values.xml" ;; esac
    classes="$target/aar-classes"
    case "$name" in monitor-*|tracing-*) classes="$target/aar-test-classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
cp -r "$target/aar-classes/." "$target/classes/"
app_id=$(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' "$base/src/main/java/com/elnenix/yangfan/BuildConfig.java")
sed "s|package=\"com.elnenix.yangfan\"|package=\"$app_id\"|" "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
[ -d "$target/aar-test-classes" ] && cp -r "$target/aar-test-classes/." "$target/test-classes/"
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package com.elnenix.yangfan -M "$target/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$target/AndroidManifest.xml
android_custom_package=com.elnenix.yangfan
CFG
