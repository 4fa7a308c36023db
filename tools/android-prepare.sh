#!/usr/bin/env bash
# Android build step run by Maven (generate-sources): unpacks the Android archives (AARs) that
# maven-dependency-plugin copied to $1/aar, puts the classes of their classes.jar on the class path
# (the compiler's output folder, $2, which Maven can't otherwise take from an AAR), and links the app's manifest, res/ and assets/ with the AARs' res/ through Debian's aapt:
# R.java for the app and each library package goes to $1/r, the binary resources to $1/resources.ap_,
# and Robolectric's test_config.properties to $1/test-resources.
set -euo pipefail
out=$(realpath -m "$1")
classes=$(realpath -m "$2")
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aapt and android-framework-res are needed (apt-get install aapt android-framework-res)" >&2; exit 1; }

rm -rf "$out/unpacked" "$out/r"
mkdir -p "$out/unpacked" "$classes" "$out/r" "$out/test-resources/com/android/tools"
res_args=()
packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/r" --extra-packages "$extra" -F "$out/resources.ap_"

cat > "$out/test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=fr.pelbedex.netrestometier
PROPS
