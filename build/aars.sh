#!/bin/bash
# Unpacks the AARs that Maven resolves but puts on no class path: each one's classes.jar goes to
# target/classes (the app's, as an APK bundles its libraries) or target/test-classes (test ones),
# and the app's res/ is compiled with the libraries' by aapt into R.java and the resource apk that
# Robolectric loads through com/android/tools/test_config.properties.
# Usage: build/aars.sh FRAMEWORK_RES_APK "MAIN_AARS" "TEST_AARS"
set -euo pipefail
framework=$1
t=$PWD/target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
n=0 res=() pkgs=()
unpack() {  # AAR, class folder
    n=$((n + 1)); local d=$t/aars/$n   # numbered: two AARs may share a file name
    mkdir -p "$d" && (cd "$d" && jar xf "$1")
    [[ -f $d/classes.jar ]] && (cd "$2" && jar xf "$d/classes.jar" && rm -rf META-INF)
    if [[ -d $d/res ]]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
}
for a in $2; do unpack "$a" "$t/classes"; done
for a in $3; do unpack "$a" "$t/test-classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.elrero.android.solarcalclite
PROPS
