#!/bin/bash
# Build step run by Maven (exec-maven-plugin): unpacks each AAR that maven-dependency-plugin copied,
# puts its classes on the classpath and runs Debian's aapt once over the app and every AAR's resources,
# which writes the R classes and the resource package the tests load.
set -e
T=${1:-target}
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES=()
PKGS=com.belvodex.zeroratingstart
for kind in aar aar-test; do
  for f in $T/$kind/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar-x/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    out=$T/classes
    [ $kind = aar-test ] && out=$T/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*' 2>/dev/null || true
    if [ $kind = aar ]; then
      [ -d "$d/res" ] && RES+=(-S "$d/res")
      PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  done
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/fishshopping.ap_
