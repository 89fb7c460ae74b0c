#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied, their classes into
# target/classes (test AARs into target/test-classes); makes R and the resource apk that
# Robolectric reads with Debian's aapt; makes the self-signed certificate of the stand-in servers.
set -euo pipefail
t=target
rm -rf $t/aars $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
unpack() { # $1: folder of AARs, $2: where their classes go
    for a in "$1"/*.aar; do
        d=$t/aars/$(basename "$a" .aar)
        unzip -qo "$a" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
        if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
        if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
    done
}
unpack $t/aar $t/classes
unpack $t/aar-test $t/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
if [ ! -f $t/stubs.p12 ]; then
    keytool -genkeypair -keystore $t/stubs.p12 -storetype PKCS12 -storepass changeit -alias stubs \
        -keyalg RSA -dname CN=news.example -ext SAN=dns:news.example,dns:api.example -validity 3650
fi
