#!/usr/bin/env bash
# Unpacks every AAR, puts its classes on the class path (target/classes) and links the
# app's resources with each AAR's res through Debian's aapt, writing R for every package.
set -euo pipefail
target="$1"; extra="$2"
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=(); pkgs="$extra"
for a in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
done
for d in "$target"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$d"res ]; then res_args+=(-S "$d"res); fi
  if [ -f "$d"AndroidManifest.xml ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$pkgs"
