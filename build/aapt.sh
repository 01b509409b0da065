#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes, generates R for the app, its own R packages and each AAR package,
# and packages the resources for Robolectric.
set -euo pipefail
T=target
mkdir -p $T/classes $T/generated-sources/r
res=(); pkgs=(com.didi.one.login.res com.didi.sdk.base.res com.didi.sdk.res.generated com.didi.sdk.ui.resources)
for a in $T/aar/*.aar; do d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$OLDPWD/$a"); done
for m in $T/test-aar/*.aar; do [ -f "$m" ] && unzip -qo "$m" classes.jar -d $T/test-aar; done
for d in $T/aar/*/; do d=${d%/}
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$OLDPWD/$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf $T/classes/META-INF  # the jars' manifests; process-resources copies the app's own META-INF after this
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.didichuxing.drivercommunity
P
