#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and links every
# part's resources with aapt into one table: R for the host and each part's package, and
# target/mall.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r $out/aar-unpacked
res=() pkgs=(com.dradanex.mall.app.main com.dradanex.mall.app.cart com.dradanex.mall.app.login
  com.dradanex.mall.app.order com.dradanex.mall.app.pay com.dradanex.mall.app.user com.dradanex.mall.lib.utils)
for part in 0*_*/src/main/res; do res+=(-S "$part"); done
for aar in $out/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir=$out/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d $out/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M 001_com/src/main/AndroidManifest.xml -A 001_com/src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J $out/generated-sources/r -F $out/mall.ap_ --extra-packages "$extra"
