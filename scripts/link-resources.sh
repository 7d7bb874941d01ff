#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes into target/classes, compiles
# the AARs' and the app's res/ with Debian's aapt2 and links them into target/resources.ap_ with R
# for the app and every library package, and tells Robolectric where the manifest and the apk are.
# Usage: link-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=$PWD/target
rm -rf "$t/aar" "$t/flat" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/flat" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
packages=()
res=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x "META-INF/*" > /dev/null
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    # the old support libraries are there only for material-dialogs' classes: their res/ clashes
    case "$name" in support-*|appcompat-v7-*|recyclerview-v7-*|animated-vector-drawable-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
        res+=(-R "$t/flat/$name.zip")
    fi
done
aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^net\.ralteria$' | sort -u | paste -sd: -)
aapt2 link -o "$t/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
    --java "$t/generated-sources/r" --extra-packages "$extra" --auto-add-overlay \
    "${res[@]}" -R "$t/flat/app.zip" "${assets[@]}"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
PROPS
