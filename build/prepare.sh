#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources: args BASEDIR BUILD_DIR.
# 1) mirrors src/main/java into BUILD_DIR/java-in-build, less the paths that README.md lists under
#    "Not in the build"; 2) explodes the AARs and puts their classes on the class path;
# 3) one aapt run writes every R class and BUILD_DIR/resources.ap_.
set -euo pipefail
base=$1; out=$2

src=$out/java-in-build
rm -rf "$src" && mkdir -p "$src" && cp -al "$base/src/main/java/." "$src/"
# ONLY=prefix:prefix... (a developer's partial build; '*' for all) keeps just those paths instead
if [ -z "${ONLY:-}" ]; then
  sed -n 's/^- `src\/main\/java\/\([^`]*\)`.*/\1/p' "$base/README.md" | while read -r p; do rm -rf "${src:?}/$p"; done
else
  (cd "$src" && find . -type f | sed 's|^\./||' | while read -r f; do
    keep=; IFS=: read -ra ps <<< "$ONLY"; for p in "${ps[@]}"; do [[ $f == $p* ]] && keep=1; done
    [ -n "$keep" ] || rm -f "$f"; done)
fi

fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$fw" ] || { echo "missing $fw: apt-get install aapt android-framework-res" >&2; exit 1; }
aar=$out/aar
mkdir -p "$out/classes" "$out/generated-sources/r"

for f in "$out"/aars/*.aar; do
  d=$aar/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  # aapt v1 against AARs built by aapt2: short <id/> form, format= on android: attrs, forward @id refs
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out/classes" && jar xf "$j")
  done
done
rm -f "$out/classes/META-INF/MANIFEST.MF"

sargs=(-S "$base/src/main/res")
pkgs=(com.lorvaria.cleaner com.obraren.sceneadsdk com.obraren.sceneadsdk.base com.obraren.sceneadsdk.kuaishoucore
      com.obraren.batterymaintenance com.tools.base)
for d in "$aar"/*/; do
  [ -d "$d/res" ] && sargs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
aargs=()
[ -d "$base/src/main/assets" ] && aargs+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${sargs[@]}" "${aargs[@]}" \
  -I "$fw" -J "$out/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -F "$out/resources.ap_"
