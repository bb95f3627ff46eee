#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the
# class path (target/classes for main, target/test-classes for test-only AARs),
# then runs aapt (v1) once to generate R.java for the app and every library
# package and the binary resource APK that Robolectric loads.
# Usage: android-resources.sh <basedir> <build-dir> <framework-res.apk> <app-package>
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=$3; APP_PKG=$4
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

AARS=$OUT/aars
rm -rf "$AARS" "$OUT/generated-sources/r"
mkdir -p "$AARS/main" "$AARS/test" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"

unpack() { # $1 = aar file, $2 = dir to unpack into, $3 = classes dir
  mkdir -p "$2"
  (cd "$2" && jar xf "$1")
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    [ -f "$j" ] && (cd "$3" && jar xf "$j")
  done
  return 0
}
for f in "$OUT"/aar-files/main/*.aar; do
  n=$(basename "$f" .aar); unpack "$(realpath "$f")" "$AARS/main/$n" "$OUT/classes"
done
for f in "$OUT"/aar-files/test/*.aar; do
  n=$(basename "$f" .aar)
  [ -e "$OUT/aar-files/main/$n.aar" ] && continue      # already on the main class path
  unpack "$(realpath "$f")" "$AARS/test/$n" "$OUT/test-classes"
done
rm -rf "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

# aapt v1 does not know aapt2's <id name="x"/> shorthand in values files.
find "$AARS/main" -path '*/res/values*/*.xml' -exec \
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +

# aapt: app res first (highest priority), then each library's res; one R per package.
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
# vendored library modules: libs/<name>/src/main/{AndroidManifest.xml,res,java}
for d in "$BASE"/libs/*/src/main/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  PKGS+=("$pkg")
done
for d in "$AARS"/main/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # an R class for every library that has resources of its own or inherits some (non-empty R.txt)
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -A "$BASE/src/main/assets" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  --custom-package "$APP_PKG" \
  --extra-packages "$EXTRA" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
