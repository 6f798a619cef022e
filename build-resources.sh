#!/bin/bash
# Links the app's resources with those of the AARs through Debian's aapt, writes and compiles the R
# classes, unpacks the AARs' classes and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
missing=""
command -v aapt >/dev/null || missing="$missing aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing="$missing android-framework-res"
command -v unzip >/dev/null || missing="$missing unzip"
[ -z "$missing" ] || { apt-get update -qq && apt-get install -y -qq $missing; }

T="$PWD/target"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/gen" "$T/assets"
res=(-S src/main/res)
packages=()
for aar in "$T"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    case "$(basename "$aar")" in androidx.test.*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    # A classes.jar that holds only META-INF makes unzip exit 11.
    [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$out" || [ $? = 11 ]
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" --extra-packages "$extra" \
    -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=in.the.aajtak
EOF
