#!/usr/bin/env bash
# Unpack AARs (copied by dependency:copy-dependencies), put their classes on the class path
# (extracted into target/classes) and compile app + library resources with Debian's aapt (aapt1 v10).
# Usage: tools/aapt-res.sh <basedir> <build-dir> <app-package> [extra R packages, colon-separated]
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; MORE=${4:-}
FW=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt cannot read android-all
FILES=$OUT/aar-files; AARS=$OUT/aars; CLASSES=$OUT/classes
GEN=$OUT/generated-sources/r; APK=$OUT/app-res.ap_
mkdir -p "$AARS" "$CLASSES"
# 1. unpack each AAR into its own dir; extract classes.jar (+ libs/*.jar) into target/classes
for f in "$FILES"/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$CLASSES" && jar xf "$j")
    done
    rm -rf "$CLASSES/META-INF/MANIFEST.MF"
    # aapt1 does not know aapt2's <id name="x"/> shorthand (savedstate >= 1.1.0, lifecycle >= 2.3.0)
    if [ -d "$d/res/values" ]; then
      { grep -rl '<id name=' "$d/res/values" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
    touch "$d/.stamp"
  fi
done
# 2. aapt: app res first (highest priority), then every AAR's res/ as auto-added overlays
args=(-S "$BASE/src/main/res"); pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
[ -n "$MORE" ] && pkgs+=(${MORE//:/ })
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$GEN" -F "$APK"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, apk $APK"
