#!/usr/bin/env bash
# Links the app's resources with those of the AAR libraries (unpacked under target/aar), writes R
# for the app and every library package, and puts the libraries' classes beside the app's.
set -euo pipefail
t=target
res=(); pkgs=""
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # aapt (v1) reads an id only in the form <item type="id" .../>, not <id .../>.
    sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -x -M src/build/framework-extra/AndroidManifest.xml -S src/build/framework-extra/res -F $t/framework-extra.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -I $t/framework-extra.apk \
  --extra-packages "com.welvanex.kmsdkcorekit${pkgs}" -J $t/generated-sources/r -F $t/resources.ap_ > $t/aapt.log 2>&1 \
  || { grep -v '^ResourceType W' $t/aapt.log; exit 1; }
cat > $t/test-classes/com/android/tools/test_config.properties <<EOC
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welvanex.hangtime
EOC
