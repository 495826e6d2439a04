#!/usr/bin/env bash
# Called by the pom (maven-antrun-plugin) with the build folder (target/) as $1.
# Unpacks every AAR (classes onto the class paths, res for aapt), builds the resource APK and the
# R classes with Debian's aapt, checks the checked-in app/prilabex/R.java against aapt's ids, and
# writes com/android/tools/test_config.properties, where Robolectric finds the manifest and the APK.
set -euo pipefail
T=$1
FW=/usr/share/android-framework-res/framework-res.apk

unpack() {  # $1 folder of .aar files, $2 class folder, $3 AARs to pass over (folder or "")
  for a in "$1"/*.aar; do
    n=$(basename "$a" .aar)
    [ -n "$3" ] && [ -f "$3/$n.aar" ] && continue
    d=$T/aar/$n
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$2"; fi
    done
    rm -rf "$2/META-INF/MANIFEST.MF" "$2/module-info.class" "$2/META-INF/versions"
    # aapt v1 rejects aapt2's shorthand <id name="x"/>.
    if [ -d "$d/res" ]; then { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'; fi
  done
  return 0
}
if [ ! -f "$T/aar/.unpacked" ]; then
  mkdir -p "$T/classes" "$T/test-classes"
  unpack "$T/aars/main" "$T/classes" ""
  unpack "$T/aars/test" "$T/test-classes" "$T/aars/main"
  touch "$T/aar/.unpacked"
fi

# Framework names newer than Debian's framework-res (API 29) that library res and ours use, with
# their real ids (android-all 15's android.R), as a second tiny "android" package.
if [ ! -f "$T/framework-extra.apk" ]; then
  aapt package -f -x -M build/framework-extra/AndroidManifest.xml -S build/framework-extra/res -I "$FW" \
    -F "$T/framework-extra.apk"
fi

res=(-S src/main/res) pkgs=()
for d in "$T"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$FW" -I "$T/framework-extra.apk" -J "$T/generated-sources/r" -F "$T/resources.apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# The checked-in R.java stays; every id in it that aapt made must be aapt's id.
gen=$T/generated-sources/r/app/prilabex/R.java
python3 - "$gen" src/main/java/app/prilabex/R.java <<'PY'
import re, sys
def ids(p):
    s = open(p).read(); out = {}
    for m in re.finditer(r'class (\w+) \{(.*?)\n    \}', s, re.S):
        for n, v in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-f]+|\d+);', m.group(2)):
            out[m.group(1) + '.' + n] = int(v, 0)
    return out
made, kept = ids(sys.argv[1]), ids(sys.argv[2])
bad = [k for k in kept if k in made and made[k] != kept[k]]
if bad: sys.exit('R.java ids differ from aapt: ' + ', '.join(bad))
PY
rm "$gen"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=app.prilabex
PROPS
