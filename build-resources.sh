#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies put in
# target/aars (their classes.jar into target/classes, test-only ones into target/test-classes),
# then lets Debian's aapt build R and the resource package target/factsbook.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res_args=()
packages=()

unpack() { # $1 aar, $2 classes folder
    local dir=target/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$2"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in target/aars/main/*.aar; do
    unpack "$aar" target/classes
done
for aar in target/aars/test/*.aar; do
    [ -f "target/aars/main/$(basename "$aar")" ] || unpack "$aar" target/test-classes
done

mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" -A src/main/assets -I "$FRAMEWORK" --extra-packages "$extra" \
    -J target/generated-sources/r -F target/factsbook.ap_
