#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class paths and compiles the
# resources with Debian's aapt into R.java and the resource apk that Robolectric reads.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for f in $t/aars/test/*.aar; do
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d $t/aar/$n
    if [ -f $t/aars/main/$n.aar ]; then dest=$t/classes; else dest=$t/test-classes; fi
    [ -f $t/aar/$n/classes.jar ] && unzip -q -o $t/aar/$n/classes.jar -d $dest
    [ -f $t/aars/main/$n.aar ] || continue
    [ -d $t/aar/$n/res ] && [ -n "$(ls -A $t/aar/$n/res)" ] && res+=(-S $t/aar/$n/res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$n/AndroidManifest.xml | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
