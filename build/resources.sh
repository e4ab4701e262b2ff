#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, patches their resources for Debian's aapt 10,
# and runs aapt over the app's resources and theirs: R classes, the resource apk and Robolectric's config.
# Usage: resources.sh <target dir> <R package> <extra R packages, ':'-joined> <framework-res.apk>
set -euo pipefail
out=$1 rpkg=$2 extra=$3 framework=$4
rm -rf "$out/aar" "$out/aar-classes" "$out/test-aar-classes" "$out/generated-sources/r" "$out/test-config"
mkdir -p "$out/aar" "$out/aar-classes" "$out/test-aar-classes" "$out/generated-sources/r" \
  "$out/test-config/com/android/tools"

unpack() { # <aar> <classes dir>
  local dir="$out/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  echo "$dir"
}

res=() pkgs=$extra
for aar in "$out"/aars/main/*.aar; do
  dir=$(unpack "$aar" "$out/aar-classes")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.cardview's R is part of the sources, with its numbers pinned in res/values/public.xml.
  [ "$pkg" = androidx.cardview ] || pkgs="$pkgs:$pkg"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # aapt 10 rejects three constructs these AARs hold.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$dir/res")
done
for aar in "$out"/aars/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$out/test-aar-classes" >/dev/null
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" -I "$framework" \
  -J "$out/generated-sources/r" --custom-package "$rpkg" --extra-packages "$pkgs" \
  -F "$out/resources.ap_"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$rpkg
PROPS
