#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes into the class folders, their resources for
# aapt) and runs Debian's aapt, which writes R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
res=() packages=()
for aar in target/aar/*.aar target/aar-test/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    classes=target/classes
    [[ $aar == target/aar-test/* ]] && classes=target/test-classes
    rm -rf "$dir" && mkdir -p "$dir" "$classes" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'; fi
    if [ -d "$dir/res" ] && [ $classes = target/classes ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
