#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with aapt.
# Called by Maven (exec-maven-plugin, phase generate-sources): android-resources.sh <aar dir> <target dir> <framework-res.apk>
set -euo pipefail
AARS=$1
TARGET=$2
FRAMEWORK=$3
BASE=$(cd "$(dirname "$0")/.." && pwd)
UNPACKED=$TARGET/aar-unpacked
GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
CONFIG=$TARGET/test-config/com/android/tools

rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$GEN" "$CLASSES" "$CONFIG"

RES_ARGS=()
PACKAGES=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$UNPACKED/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$CLASSES"
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES"
  done
  if [ -d "$dir/res" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
  fi
done

ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$TARGET/resources.ap_"

cat > "$CONFIG/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.lanlaro.ct
EOF
