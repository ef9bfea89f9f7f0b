#!/usr/bin/env bash
# Recursos de Android con el aapt de Debian: saca clases y res de cada AAR, arma R para la app y
# para cada paquete de librería, y deja la configuración que Robolectric lee.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP=com.brarebex.losolivos
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/assets
RES=()
PAQUETES=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  if [ -d "$d/res" ]; then
    # aapt v1 no acepta tres cosas que aapt2 deja pasar
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name="/<item type="id" name="/g' \
      -e 's/="@id\//="@+id\//g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -f "$d/R.txt" ]; then
    PAQUETES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -m -J $T/generated-sources/r
R=$T/generated-sources/r/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$R"
CLASES=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$R")
for p in $(printf '%s\n' "${PAQUETES[@]}" | sort -u); do
  [ "$p" = "$APP" ] && continue
  f=$T/generated-sources/r/${p//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for c in $CLASES; do echo "  public static class $c extends $APP.R.$c {}"; done
    echo "}"; } > "$f"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
P
