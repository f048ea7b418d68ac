# Builds R and the resource table for Robolectric: unzips the AARs, puts their classes on the
# class path and runs Debian's aapt over the app's res and theirs.
# $1 = target dir; working dir = project basedir.
set -euo pipefail
T="$1"; B="$(pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"

for a in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  if [ -f "$a" ] && [ ! -d "${a%.aar}" ]; then unzip -q "$a" -d "${a%.aar}"; fi
done

for d in "$T"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
done
for d in "$T"/test-aars/*/; do
  if [ -f "$d"classes.jar ]; then unzip -qo "$d"classes.jar -d "$T/test-classes"; fi
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

RES=(-S src/main/res); PKGS=()
for d in "$T"/aars/*/; do
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then RES+=(-S "$d"res); fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.alvatec.chinagrassland
PROPS
