#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' resources (Debian's aapt against Android 10's framework),
# generates R for the app and for every library package, puts the AARs' classes on the class paths
# (target/classes) and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
aars=$target/aars
top=$(pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
resargs=() pkgs=()
for a in "$aars"/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "$a")
  [ -f "$d/classes.jar" ] && (cd "$target/classes" && unzip -qo "$d/classes.jar")
  # android:lStar (API 31) is unknown to Android 10's framework: leave that line out of the copy.
  # This aapt takes ids as <item type="id">, not as <id>.
  [ -d "$d/res/values" ] && sed -i 's/<id name=/<item type="id" name=/g' "$d"/res/values/*.xml
  [ -d "$d/res" ] && { { grep -rl 'lStar' "$d/res" || true; } | xargs -r sed -i '/lStar/d'; resargs+=(-S "$d/res"); }
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# Android 10's framework has no "microphone" service type: aapt gets a copy without it.
mkdir -p "$target/aapt" && sed 's/android:foregroundServiceType="microphone"//' src/main/AndroidManifest.xml > "$target/aapt/AndroidManifest.xml"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -M "$target/aapt/AndroidManifest.xml" -S src/main/res "${resargs[@]}" --auto-add-overlay \
  --extra-packages "$extra" -A src/main/assets \
  --rename-manifest-package com.skt.prod.tphonerecorder.samsung \
  -I /usr/share/android-framework-res/framework-res.apk -m -J "$gen" -F "$target/resources.apk"
# The merged manifest as Robolectric reads it: package = the application id.
sed 's/package="com.skt.prod.tphonerecorder"/package="com.skt.prod.tphonerecorder.samsung"/' \
  src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$target/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.skt.prod.tphonerecorder
PROPS
