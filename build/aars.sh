#!/usr/bin/env bash
# Turns the .aar files that maven-dependency-plugin copied into plain-Maven inputs:
#   target/aars/*.aar       (compile/runtime scope) -> classes.jar + libs/*.jar unpacked into target/classes
#   target/test-aars/*.aar  (test scope only)       -> classes.jar + libs/*.jar unpacked into target/test-classes
#   res/ of every compile aar + src/main/res        -> aapt -> target/generated-sources/r (R.java files)
#                                                              target/resources.ap_ (resources.arsc, binary manifest, assets)
#   target/test-classes/com/android/tools/test_config.properties for Robolectric (build-system API)
# Run by exec-maven-plugin in generate-sources; also runnable by hand from the project root.
set -euo pipefail

cd "$(dirname "$0")/.."
BASE=$PWD
T=$BASE/target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
# Library R classes that must not be generated because src/main/java already has them (committed, fixed ids).
# Any package whose R.java exists under src/main/java is skipped automatically; this list is for extra ones.
SKIP_R_PACKAGES=${SKIP_R_PACKAGES:-}
# The Facebook SDK and the old support library it calls give classes only: none of their res goes
# to aapt. com.facebook still gets an R (with the app's ids), which the code reads search_button from.
NO_RES_GROUPS="com.facebook. com.android.support. android.arch."
EXTRA_R_PACKAGES="com.facebook"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

manifest_package() { # first package="..." of an AndroidManifest.xml (text form, as shipped in aars)
  grep -o -m1 'package="[^"]*"' "$1" | head -n1 | sed 's/package="\(.*\)"/\1/'
}

unpack_jars() { # $1 = aar, $2 = extracted aar dir, $3 = destination classes dir
  local x=$2 dest=$3 j
  mkdir -p "$dest"
  for j in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$dest"
  done
}

APP_PACKAGE=$(manifest_package "$MANIFEST")
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=(-S "$BASE/src/main/res")
packages=($EXTRA_R_PACKAGES)
shopt -s nullglob
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  mkdir -p "$x"
  unzip -q -o "$aar" -d "$x"
  unpack_jars "$aar" "$x" "$T/classes"
  skip_res=
  for g in $NO_RES_GROUPS; do [[ $name == $g* ]] && skip_res=1; done
  if [ -z "$skip_res" ] && [ -d "$x/res" ] && [ -n "$(find "$x/res" -type f -print -quit)" ]; then
    res_args+=(-S "$x/res")
    pkg=$(manifest_package "$x/AndroidManifest.xml")
    if [ -f "$BASE/src/main/java/${pkg//.//}/R.java" ] || [[ " $SKIP_R_PACKAGES " == *" $pkg "* ]]; then
      echo "aars.sh: not generating $pkg.R (committed in src/main/java or listed in SKIP_R_PACKAGES)"
    elif [ "$pkg" != "$APP_PACKAGE" ] && [[ " ${packages[*]-} " != *" $pkg "* ]]; then
      packages+=("$pkg")
    fi
  fi
done
for aar in "$T"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  x=$T/aar-x/test-$name
  mkdir -p "$x"
  unzip -q -o "$aar" -d "$x"
  unpack_jars "$aar" "$x" "$T/test-classes"
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" "${extra[@]}" \
  -I "$FRAMEWORK_RES" "${assets[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

# Robolectric >= 4.x "build system API": RobolectricTestRunner reads /com/android/tools/test_config.properties
# from the test classpath. 4.18.1 reads exactly these three keys (assets come from inside the .ap_).
cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "aars.sh: R for $APP_PACKAGE ${packages[*]-}; $(ls "$T"/aars/*.aar | wc -l) aars"
