#!/usr/bin/env bash
# Maven runs this in generate-sources (see pom.xml). It unpacks the AARs that copy-dependencies put in
# target/aars, makes R for the app (xiami.erinel.yinyue and com.frank.ffmpeg, equal ids) and for each
# library package that reads its own R with Debian's aapt, puts the AARs' classes into target/classes
# before kotlinc, javac and surefire, and builds the native stand-in of media-handle with gcc.
# Usage: build/android.sh JAVA_HOME
set -euo pipefail
cd "$(dirname "$0")/.."
java_home=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/native"

res_args=() packages=com.frank.ffmpeg
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
  done
  # Only libraries with resources of their own get an R class and a place in aapt's -S list.
  [ -s "$dir/R.txt" ] && [ -d "$dir/res" ] || continue
  # aapt2-era syntax that aapt v1 refuses.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr name="android:\([^"]*\)" format="[^"]*"|<attr name="android:\1"|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res_args+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done

aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$packages"

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$t/native/libmedia-handle.so" stubs/native/*.c
