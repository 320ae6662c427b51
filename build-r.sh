#!/usr/bin/env bash
# Unpacks the support-library AARs that maven-dependency-plugin copied to target/aar, puts their
# classes on the class path and makes R (app and library packages) and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")"
res=() pkgs=()
for aar in target/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") dir=target/aar-x/$(basename "$aar" .aar)
  out=target/classes; [ "$scope" = test ] && out=target/test-classes
  mkdir -p "$dir" "$out"
  (cd "$dir" && jar xf "$OLDPWD/$aar")
  [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$OLDPWD/$dir/classes.jar")
  [ "$scope" = test ] && continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
