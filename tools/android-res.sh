#!/usr/bin/env bash
# Android build steps Maven cannot do by itself. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin has copied every AAR (all scopes) to target/aar/.
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes, so they are on
#     the compile and test class path
#  2. aapt: R.java for the manifest package, the extra app packages and every AAR package that
#     has resources, plus the binary resource apk target/resources.ap_ that Robolectric loads
# usage: android-res.sh <basedir> <builddir> [extra app R packages, colon separated]
set -euo pipefail
BASE=$1; OUT=$2; EXTRA=${3:-}
AAR=$OUT/aar; CLASSES=$OUT/classes; GEN=$OUT/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$CLASSES" "$GEN"
shopt -s nullglob

unpack() {  # zip file, destination dir
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

for aar in "$AAR"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unpack "$aar" "$dir"
  fi
done
for jar in "$AAR"/*/classes.jar "$AAR"/*/libs/*.jar; do
  unpack "$jar" "$CLASSES"
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"

args=(-S "$BASE/src/main/res"); pkgs=$EXTRA
for dir in "$AAR"/*/; do
  # the old support libraries are there for their classes only (Glide 3 names them); their
  # resources clash with androidx.core's
  case $(basename "$dir") in support-*) continue;; esac
  [ -d "${dir}res" ] && args+=(-S "${dir}res")
  if [ -s "${dir}R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n1)
    pkgs=${pkgs:+$pkgs:}$pkg
  fi
done
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}" \
  ${pkgs:+--extra-packages "$pkgs"} \
  -J "$GEN" -F "$OUT/resources.ap_"
