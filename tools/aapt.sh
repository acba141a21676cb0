#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), then compiles src/main/res (with the unpacked AARs' res) by Debian's aapt 1: R.java for every package the
# code imports R from and for each AAR with res, plus the resource package that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="${1:-$base/target}"; aars="$target/aars"; gen="$target/generated-sources/r"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$target/test-classes/com/android/tools"
mkdir -p "$target/classes" "$target/aar-classes"
for f in "$aars"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$target/aar-classes" 2>/dev/null || true
  done
done
cp -rn "$target/aar-classes/." "$target/classes/"
pkgs="com.avoscloud.leanchatlib:com.obleto.imageselector:la.xinghui.hailuo.videoplayer:butterknife:androidx.appcompat"
res=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  case "$d" in */support-compat-*) continue;; esac  # old support library: classes only
  # aapt 1 rejects the format= on constraintlayout's android: attrs inside declare-styleable
  if [ -f "$d/res/values/values.xml" ] && grep -q '<attr format="[a-z]*" name="android:' "$d/res/values/values.xml"; then
    sed -i -E 's/<attr format="[a-z]*" (name="android:[a-zA-Z]+")/<attr \1/g' "$d/res/values/values.xml"
  fi
  res+=(-S "${d%/}/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -0 json -0 js -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" --extra-packages "$pkgs" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=la.xinghui.hailuo
PROPS
