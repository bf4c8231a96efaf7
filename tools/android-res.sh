#!/usr/bin/env bash
# Links the app's resources with Debian's aapt (v1): unpacks the AARs' classes onto the class paths, writes R.java for
# the app and every library package that reads its R, and a resource apk (with assets) that Robolectric loads.
set -euo pipefail
base=${1:-$(pwd)}
out=${2:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
cd "$base"
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"

unpack() { # $1 aar dir, $2 classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$2"
    done
  done
  return 0
}
unpack "$out/aars" "$out/classes"
unpack "$out/aars-test" "$out/test-classes"

# aapt v1 takes <item type="id"/> only, not aapt2's <id/> shorthand
find "$out/aars" -path '*/res/values*' -name '*.xml' \
  -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +

# attrs newer than the framework-res that aapt reads (android:lStar, API 31)
aapt package -f -x -M tools/framework-ext/AndroidManifest.xml -S tools/framework-ext/res -F "$out/framework-ext.apk"

res_dirs=()
pkgs=(com.vellaria.ad.admob)
for d in "$out"/aars/*/; do
  [ -d "$d/res" ] && res_dirs+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -I "$fw" -I "$out/framework-ext.apk" \
  -J "$out/generated-sources/aapt" --extra-packages "$extra" -F "$out/app.ap_" 2>&1 \
  | { grep -v -e 'beyond type entryCount' -e 'entry count inconsistent' || true; }
exit "${PIPESTATUS[0]}"
