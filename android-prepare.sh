#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the aar dependencies that
# copy-dependencies put in target/aars, puts their classes on the class path, and runs Debian's
# aapt over the app's and the aars' resources to write R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, folder
    mkdir -p "$2" && (cd "$2" && jar xf "$OLDPWD/$1")
    for j in "$2/classes.jar" "$2"/libs/*.jar; do
        [ -f "$j" ] && (cd "$3" && jar xf "$OLDPWD/$j")
    done
    rm -rf "$3/META-INF"
}

res=() pkgs=()
for a in "$T"/aars/all/*/*.aar; do
    name=$(basename "$a" .aar)
    if [ -f "$T/aars/main/$(basename "$(dirname "$a")")/$name.aar" ]; then
        unpack "$a" "$T/aar/$name" "$T/classes"
        [ -d "$T/aar/$name/res" ] && res+=(-S "$T/aar/$name/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$name/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && [ "$pkg" != androidx.lifecycle.viewmodel.ktx ] && pkgs+=("$pkg")
    else
        unpack "$a" "$T/aar/$name" "$T/test-classes"
    fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" --extra-packages "$extra"

# Robolectric finds the app's manifest and resources through this file.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zenviro.probivauto
PROPS
