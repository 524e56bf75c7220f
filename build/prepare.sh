#!/usr/bin/env bash
# Prepares the Android build for Maven (run by the pom in the initialize phase):
#  1. copies the sources that build/sources.txt (or the list given) selects from src/main/java,
#     and the stand-ins under stubs/, into OUT/src;
#  2. unpacks the Android libraries (AARs) and their classes into OUT/classes, so that these
#     stand on every class path;
#  3. links the app's resources with the libraries' by Debian's aapt into OUT/resources.ap_
#     and generates the R classes into OUT/generated-sources/r;
#  4. writes the test configuration that points Robolectric at the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${1:-target}
LIST=$(realpath "${2:-build/sources.txt}")
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
shopt -s globstar nullglob

# 1. sources: each line of build/sources.txt is a path or glob under src/main/java;
# a line that starts with '!' takes the files it names out again.
declare -A selected=()
select_path() { # $1: + or -, $2: glob
    local f g
    for f in $2; do
        if [[ -d $f ]]; then
            for g in "$f"/**/*.kt "$f"/**/*.java; do
                g=${g#./}
                if [[ $1 == + ]]; then selected[$g]=1; else unset 'selected[$g]'; fi
            done
        elif [[ $1 == + ]]; then selected[$f]=1; else unset 'selected[$f]'; fi
    done
}
pushd src/main/java >/dev/null
while IFS= read -r line || [[ -n $line ]]; do
    line=${line%%#*}; line=${line//[[:space:]]/}
    [[ -z $line ]] && continue
    if [[ $line == '!'* ]]; then select_path - "${line:1}"; else select_path + "$line"; fi
done < "$LIST"
popd >/dev/null
rm -rf "$OUT/src"; mkdir -p "$OUT/src"
if ((${#selected[@]})); then
    (cd src/main/java && printf '%s\0' "${!selected[@]}" | xargs -0 cp -p --parents -t "../../../$OUT/src")
fi
# The stand-ins for outside code that can't be had (stubs/) are all compiled.
if [[ -d stubs ]]; then
    (cd stubs && find . \( -name '*.kt' -o -name '*.java' \) -print0 | xargs -0 -r cp -p --parents -t "../$OUT/src")
fi
echo "prepare: ${#selected[@]} source files selected"

# 2. the libraries (copied by the dependency plugin into OUT/aar-files): their classes, and
# the fixes that aapt v1 needs in their resources.
mkdir -p "$OUT/classes" "$OUT/aar"
for file in "$OUT"/aar-files/*.aar; do
    dir="$OUT/aar/$(basename "$file" .aar)"
    [[ -d $dir ]] || { mkdir -p "$dir" && (cd "$dir" && jar xf "$(realpath "$OLDPWD/$file")"); }
done
packages=()
for aar in "$OUT"/aar/*/; do
    aar=${aar%/}
    if [[ ! -e $aar/.prepared ]]; then
        for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
            [[ -f $jar ]] && (cd "$OUT/classes" && jar xf "$(realpath "../../$jar")")
        done
        if [[ -d $aar/res ]]; then
            # aapt v1 knows <item type="id"/> but not <id/>, and takes no format on an android:
            # attribute inside a declare-styleable, nor the framework's lStar (API 31; its R field stays),
            find "$aar/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
                -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
            # nor an @id/ that a layout names before the @+id/ that defines it.
            find "$aar/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
        fi
        touch "$aar/.prepared"
    fi
    if [[ -f $aar/AndroidManifest.xml ]]; then
        pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [[ -n $pkg ]] && packages+=("$pkg")
    fi
done
rm -rf "$OUT/classes/META-INF/"*.SF "$OUT/classes/META-INF/"*.RSA "$OUT/classes/META-INF/"*.DSA

# 3. resources: the app's res first, then each library's.
own_packages=$(grep -v '^\s*#' build/r-packages.txt | tr -s '[:space:]' ':' | sed 's/^://; s/:$//')
res_args=(-S src/main/res)
for aar in "$OUT"/aar/*/; do [[ -d ${aar}res ]] && res_args+=(-S "${aar}res"); done
asset_args=(); [[ -d src/main/assets ]] && asset_args=(-A src/main/assets)
extra=$(printf '%s:' "${packages[@]}" | sed 's/:$//')
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
    -I "$FRAMEWORK" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
    --extra-packages "$own_packages${extra:+:$extra}"
echo "prepare: resources linked, R for $(find "$OUT/generated-sources/r" -name R.java | wc -l) packages"

# 4. Robolectric finds the app through this file on the test class path.
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=de.brilero.vod
EOF
