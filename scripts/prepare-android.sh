#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class folders and has aapt make R and the resource package
# that Robolectric reads. Called by Maven in generate-sources: prepare-android.sh <target> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# the classpath files have no final newline: read the last entry too
read_list() { tr ':' '\n' < "$1"; echo; }
compile_aars=$(read_list "$target/aar-compile.txt" | sed '/^$/d')
test_aars=$(read_list "$target/aar-test.txt" | sed '/^$/d' | grep -vxF -f <(echo "$compile_aars") || true)

unpack() { # aar, classes folder
  local dir=$aars/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
  done
  return 0
}

res_args=() packages=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  unpack "$aar" "$target/classes"
  dir=$aars/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done <<< "$compile_aars"
while IFS= read -r aar; do
  [ -n "$aar" ] && unpack "$aar" "$target/test-classes"
done <<< "$test_aars"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dorreria.restaurant
PROPS
