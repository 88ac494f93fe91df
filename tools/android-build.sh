#!/usr/bin/env bash
# Prepares the Android side of the Maven build (run by antrun in generate-sources):
#  1. copies src/main/java, less the files named in build-excludes.txt, to target/java-src,
#     which both compilers read;
#  2. unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go
#     to target/classes (or target/test-classes for test-only AARs), their res to target/aar-res;
#  3. runs Debian's aapt over src/main/res and the AARs' res, making R.java for the app and the
#     AAR packages, and the resource package that Robolectric loads;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$base/target
cd "$base"

# 1. sources minus the exclusion list
rm -rf "$target/java-src"
mkdir -p "$target/java-src"
excl=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' build-excludes.txt | sort -u > "$excl"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - "$excl" | while read -r f; do
    mkdir -p "$target/java-src/$(dirname "$f")"
    cp "src/main/java/$f" "$target/java-src/$f"
  done
rm -f "$excl"

# 2. AARs
# class folders start empty, so no stale class of an excluded source survives
rm -rf "$target/aar-res" "$target/aar-x" "$target/classes" "$target/test-classes"
mkdir -p "$target/aar-res" "$target/aar-x" "$target/classes" "$target/test-classes"
packages="com.daldevan.base:com.lzf.easyfloat"
for scope in main test; do
  [ -d "$target/aars-$scope" ] || continue
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for aar in "$target/aars-$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    x=$target/aar-x/$name
    unzip -q -o "$aar" -d "$x"
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      # META-INF stays: Kotlin finds top-level functions through its .kotlin_module files
      [ -e "$j" ] && unzip -q -o "$j" -d "$out"
    done
    [ "$scope" = test ] && continue
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      # aapt v1 knows nothing newer than API 29 and some aapt2-era syntax.
      rm -rf "$x"/res/*-v3[0-9]* "$x"/res/*-v[4-9][0-9]*
      find "$x/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
        -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' \
        -e 's|<dimen name="([^"]*)">([0-9.]+)%</dimen>|<item type="fraction" name="\1">\2%</item>|g'
      # the percentages just turned into fractions are referred to as dimens
      for f in $(grep -rhoE '<item type="fraction" name="[^"]*"' "$x/res" | sed 's/.*name="//; s/"$//'); do
        grep -rlF "@dimen/$f<" "$x/res" | xargs -r sed -i "s|@dimen/$f<|@fraction/$f<|g" || true
      done
      find "$x/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
      mv "$x/res" "$target/aar-res/$name"
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done

# 3. aapt
rdir=$target/generated-sources/r
rm -rf "$rdir"
mkdir -p "$rdir"
args=(-S src/main/res)
for d in "$target"/aar-res/*; do [ -d "$d" ] && args+=(-S "$d"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" "${assets[@]}" \
  --extra-packages "$packages" \
  -J "$rdir" -F "$target/resources.ap_"
# aapt stores no folder entries; without them Robolectric's AssetManager.list gives a folder's
# nested files ("x86/daemon") instead of its direct children ("x86"), as a device does.
if [ -d src/main/assets ]; then
  (cd src/main && find assets -mindepth 1 -type d | sort > "$target/asset-dirs")
  python3 - "$target/resources.ap_" "$target/asset-dirs" <<'PY'
import sys, zipfile
with zipfile.ZipFile(sys.argv[1], "a") as z, open(sys.argv[2]) as dirs:
    for d in dirs.read().split():
        z.writestr(d + "/", b"")
PY
fi

# 4. Robolectric's view of the app
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.daldevan.master
PROPS
