#!/usr/bin/env bash
# Unpacks every AAR in $1/aars: classes.jar and libs/*.jar into $1/classes, res into $1/aar-res/<name>,
# assets into $1/aar-assets; lists in $1/aar-packages.txt the packages whose R.txt is not empty (aapt's --extra-packages).
set -euo pipefail
t=$1
rm -rf "$t/aar-res" "$t/aar-assets"
mkdir -p "$t/classes" "$t/aar-res" "$t/aar-assets"
: > "$t/aar-packages.txt"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$t/aar-tmp/$name"
  rm -rf "$tmp" && mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    rm -rf "$t/aar-res/$name" && cp -r "$tmp/res" "$t/aar-res/$name"
    # aapt v1 reads <item type="id" .../> only
    { grep -rl '<id name=' "$t/aar-res/$name" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g'
  fi
  if [ -d "$tmp/assets" ]; then cp -r "$tmp/assets/." "$t/aar-assets/"; fi
  if [ -s "$tmp/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> "$t/aar-packages.txt"
  fi
done
rm -rf "$t/aar-tmp"
