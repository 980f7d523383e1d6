#!/bin/bash
# Run by Maven (generate-sources) as: build/prep.sh <build dir> [framework-res.apk].  Needs Debian's aapt, android-framework-res, unzip.
# 0. every source file of src/main/java that build/excluded.txt does not name, and stubs/ but stubs/server -> <build>/build-src (links), for both compilers
# 1. classes of every AAR in <build>/aar -> <build>/classes (so they are on the compile and test class path), afresh each build
# 2. aapt: R.java for the app + every library package, and <build>/resources.ap_ for Robolectric
# 3. <build>/test-classes/com/android/tools/test_config.properties telling Robolectric where they are
set -euo pipefail
T=$1; B=$(cd "$(dirname "$0")/.." && pwd); A=$T/aar
FW=${2:-/usr/share/android-framework-res/framework-res.apk}   # the android: package to link against (-I)
rm -rf "$T/build-src"; mkdir -p "$T/build-src"
cp -rs "$B/src/main/java/." "$T/build-src/"
if [ -d "$B/stubs" ]; then cp -rs "$B/stubs/." "$T/build-src/"; fi   # stand-ins for outside code (stubs/README.md)
rm -rf "$T/build-src/server"   # stubs/server, the stand-in for the app's server, is a program of its own (build/start.sh)
(cd "$T/build-src" && { grep -vE '^\s*(#|$)' "$B/build/excluded.txt" || true; } | xargs -r rm -f)
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aapt-ids/values"
if [ -f "$T/aar-classes/.done" ] && [ "$T/aar-classes/.done" -nt "$B/pom.xml" ]; then prepared=1; else prepared=0; rm -rf "$T/aar-classes"; fi
mkdir -p "$T/aar-classes"
dirs=("$B/src/main/res"); pkgs=()
for aar in "$A"/*.aar; do
  d=${aar%.aar}
  if [ $prepared = 0 ]; then
    rm -rf "$d"
    unzip -qo "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d" >/dev/null 2>&1 || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/aar-classes"; fi
    done
    if [ -d "$d/res" ]; then
      # aapt v1 rejects aapt2-isms of newer AARs: <id name=".."/>, a format on android: attrs, a % in <dimen>
      grep -rlZE '<id |<attr format="[^"]*" name="android:|%</dimen>' "$d/res" --include='*.xml' | xargs -0r sed -i -E \
        -e 's|<id name=("[^"]*")\s*/>|<item type="id" name=\1/>|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
        -e 's|<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' || true
    fi
  fi
  if [ -d "$d/res" ]; then dirs+=("$d/res"); fi
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then   # this library reads its own R: generate it (--extra-packages)
    p=$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
rm -f "$T/aar-classes/module-info.class" "$T/aar-classes/META-INF/MANIFEST.MF"
touch "$T/aar-classes/.done"
# a fresh target/classes each build: the AAR classes, and no class left over from a source now excluded
rm -rf "$T/classes"; cp -al "$T/aar-classes" "$T/classes"
# aapt v1 fails on references to ids that a layout declares later with @+id: declare every @+id up front
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${dirs[@]}" | sort -u \
    | sed -E 's|@\+id/(.*)|<item type="id" name="\1"/>|'; echo '</resources>'; } > "$T/aapt-ids/values/ids.xml" || true
dirs+=("$T/aapt-ids")
S=(); for r in "${dirs[@]}"; do S+=(-S "$r"); done   # first -S wins; the rest are overlays
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
app_pkg=$(grep -o ' package="[^"]*"' "$B/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
assets=(); if [ -d "$B/src/main/assets" ]; then assets=(-A "$B/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${S[@]}" "${assets[@]}" \
  -I "$FW" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# compile the R classes here (javac inlines their constants from class files), so Kotlin need not parse them
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-sources.txt"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" "$app_pkg" > "$T/test-classes/com/android/tools/test_config.properties"
