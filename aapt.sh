#!/bin/bash
# Run by Maven (generate-sources) after the dependency plugin copied the AARs into target/aar/{main,test}/.
# 1) unzips each AAR; its classes.jar goes onto the class path (extracted into target/classes or target/test-classes)
# 2) compiles app + AAR resources with Debian's aapt -> R.java (+ each library's R) and target/resources.ap_
# 3) writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
B=$(cd "$(dirname "$0")" && pwd); T=$B/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(); pkgs=()
for f in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "$f")
  case $f in */main/*) out=$T/classes ;; *) out=$T/test-classes ;; esac
  (cd "$out" && jar xf "$d/classes.jar")
  [ "$out" = "$T/classes" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -0 dat \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.mivorio.dev716924.app816071
P
