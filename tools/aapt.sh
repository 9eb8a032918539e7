#!/usr/bin/env bash
# Puts each AAR's classes into target/classes, then makes R for the app and for every AAR's package,
# and the resource apk that Robolectric loads, with Debian's aapt. $1: framework-res.apk.
set -e
mkdir -p target/classes target/generated-sources/r
res=""
pkgs=""
for aar in target/aar/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")" classes.jar res AndroidManifest.xml R.txt)
  if [ -f "$dir/classes.jar" ]; then (cd target/classes && jar xf "../../$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
  -S src/main/res $res --extra-packages "${pkgs#:}" \
  -I "$1" -J target/generated-sources/r -F target/app.ap_
