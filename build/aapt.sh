#!/usr/bin/env bash
# Build step called by the pom (generate-sources): puts each served AAR library's classes.jar
# on the class path (unpacked into target/classes), and makes R.java with final ids and the
# binary resource package target/resources.ap_ (read by Robolectric) with Debian's aapt,
# from src/main/res, src/main/assets and the AARs' res/ (copied into target/aar by the pom).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-x $T/aar-res $T/generated-sources/r $T/classes src/main/assets
args=()
pkgs=()
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar-x/$n
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$T/aar-res/$n"
    args+=(-S "$T/aar-res/$n")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt refuses three forms in the libraries' resources: rewrite the copies, never the downloads
find $T/aar-res -path '*values*' -name '*.xml' -exec perl -pi -e \
  's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g; s{<attr([^>]*)>}{my $a=$1; $a=~s/\s+format="[^"]*"// if $a=~/name="android:/; "<attr$a>"}ge' {} +
find $T/aar-res -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
