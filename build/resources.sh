#!/bin/bash
# Puts the unpacked AARs' classes on the class path (target/classes) and has aapt write R for the app,
# for the packages whose R the code imports and for each AAR, plus the resource package Robolectric reads.
set -e
T=$1; FW=$2; B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/generated-sources/r"
RES=(-S "$B/src/main/res")
PKGS=com.brinedor.adcommon:com.cmcm.newssdk:com.yahoo.search.android.trending
for a in "$T"/aars/*.aar; do
  d=${a%.aar}/
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && unzip -qo "$a")
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && unzip -qo "$j")
  done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && [[ "$d" != */androidx.core.core/ ]]; then
    RES+=(-S "$d/res")
    PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$B/src/main/AndroidManifest.xml" \
  "${RES[@]}" -A "$B/src/main/assets" -I "$FW" --extra-packages "$PKGS" -F "$T/locker.ap_"
