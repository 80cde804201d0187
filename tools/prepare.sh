#!/usr/bin/env bash
# Makes what the compile and the tests read, before Maven compiles:
#  - target/farm: a link to every source file of the four parts and stubs/, less those on
#    tools/left-out.txt (kept out for good) and tools/not-compiling.txt (made by tools/leftout.py;
#    ALL=1 leaves the second list aside);
#  - R for com.miui.selterix and the packages given in $1, written by aapt into target/farm;
#  - target/app.ap_, the resource package, and target/test-config, which points Robolectric at it;
#  - target/monitor/classes.jar, out of the androidx.test:monitor AAR that Robolectric needs.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
farm=target/farm
rm -rf "$farm" target/test-config
mkdir -p "$farm" target/test-config/com/android/tools

aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$farm" --extra-packages "$1" -F target/app.ap_

lists=tools/left-out.txt; [ -n "${ALL:-}" ] || lists="$lists tools/not-compiling.txt"
cat $lists 2>/dev/null | sed -e 's/#.*//' | awk 'NF {print $1}' | sort -u > target/excluded.txt
for root in 001_normerio 002_com 003_download 004_library stubs; do
  [ -d "$root/src/main/java" ] && (cd "$root/src/main/java" && find . -name '*.java' | sed "s#^\./#$root/src/main/java/#")
done | sort | comm -23 - target/excluded.txt | while read -r f; do
  rel=${f#*/src/main/java/}
  mkdir -p "$farm/$(dirname "$rel")"
  ln -s "$top/$f" "$farm/$rel"
done

if [ -f target/monitor/monitor-1.8.0.aar ]; then
  (cd target/monitor && jar xf monitor-1.8.0.aar classes.jar)
fi
cat > target/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/app.ap_
android_custom_package=com.miui.selterix
PROPS
