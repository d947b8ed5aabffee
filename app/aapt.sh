#!/usr/bin/env bash
# aapt v1: R for the app's packages and every AAR package with resources, and the resource apk for Robolectric.
# $1 = src/main, $2 = android-libs/target, $3 = app/target
set -euo pipefail
main=$1 libs=$2 out=$3
mkdir -p "$out/generated-sources/r" "$out/assets"
cp -r "$libs/aar-assets/." "$out/assets/"
[ -d "$main/assets" ] && cp -r "$main/assets/." "$out/assets/"
res=(-S "$main/res")
for d in "$libs"/aar-res/*; do res+=(-S "$d"); done
pkgs=com.pribetro.core:com.pribetro.authentication:com.pribetro.checklists:com.pribetro.fieldlyandroid2
pkgs=$pkgs:$(paste -sd: "$libs/aar-packages.txt")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$out/assets" \
  -J "$out/generated-sources/r" --extra-packages "$pkgs" -F "$out/resources.ap_"
