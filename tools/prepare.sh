#!/usr/bin/env bash
# Makes what the compile and the tests read, before Maven compiles, in the build folder $2:
#  - farm: a link to every source file of the four parts and stubs/, less those on
#    tools/left-out.txt (kept out for good) and tools/not-compiling.txt or $NOT_COMPILING (made by tools/leftout.py;
#    ALL=1 leaves the second list aside);
#  - R for com.miui.selterix and the packages given in $1, written by aapt into the farm;
#  - app.ap_, the resource package, and test-config, which points Robolectric at it;
#  - monitor/classes.jar, out of the androidx.test:monitor AAR that Robolectric needs.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
out=${2:-$top/target}
farm=$out/farm
rm -rf "$farm" "$out/test-config"
mkdir -p "$farm" "$out/test-config/com/android/tools"

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$farm" --extra-packages "$1" -F "$out/app.ap_"

lists=tools/left-out.txt; [ -n "${ALL:-}" ] || lists="$lists ${NOT_COMPILING:-tools/not-compiling.txt}"
cat $lists 2>/dev/null | sed -e 's/#.*//' | awk 'NF {print $1}' | sort -u > "$out/excluded.txt"
for root in 001_normerio 002_com 003_download 004_library stubs stubs/server; do
  if [ -d "$root/src/main/java" ]; then
    (cd "$root/src/main/java" && find . -name '*.java' | sed "s#^\./#$root/src/main/java/#")
  fi
done | sort | comm -23 - "$out/excluded.txt" | while read -r f; do
  rel=${f#*/src/main/java/}
  mkdir -p "$farm/$(dirname "$rel")"
  ln -s "$top/$f" "$farm/$rel"
done

if [ -f "$out/monitor/monitor-1.8.0.aar" ]; then
  (cd "$out/monitor" && jar xf monitor-1.8.0.aar classes.jar)
fi
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=com.miui.selterix
PROPS
