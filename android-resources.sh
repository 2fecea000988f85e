#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources). Unpacks each AAR that copy-dependencies put in
# target/aars, adds its classes to target/classes, and links the app's and the AARs' resources
# with aapt into R.java (one R class for every AAR package) and target/resources.ap_, which
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
mkdir -p target/classes target/generated-sources/r
res=()
pkgs=()
for aar in target/aars/*/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd target/classes && jar xf "$top/$jar"); fi
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not take the <id name="x"/> shorthand.
        { grep -rlZ '<id name=' "$dir/res" || true; } | xargs -0 -r sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$dir/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F target/resources.ap_
