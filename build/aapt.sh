#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (target/aars/main and target/aars/test):
# their classes go into target/classes (main) or target/test-classes (test only), their res to
# aapt, which links them with src/main/res into target/resources.ap_ and makes the R classes.
# Called by the antrun step in pom.xml, from target/, with the project folder and framework-res.apk.
set -euo pipefail
base=$1 framework=$2
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes/com/android/tools generated-sources/r assets
res=(-S "$base/src/main/res") packages=com.priladex.java.basemodule
for f in aars/test/*.aar; do
    n=$(basename "$f" .aar) out=classes
    [ -f "aars/main/$n.aar" ] || out=test-classes
    unzip -qo "$f" -d "aar/$n"
    for j in "aar/$n/classes.jar" aar/"$n"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    if [ -d "aar/$n/res" ]; then
        # aapt v1 rejects <id name="x"/> in values
        find "aar/$n/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "aar/$n/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I "$framework" --extra-packages "$packages" -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$PWD/assets
android_custom_package=com.zendaro.zendaro
PROPS
