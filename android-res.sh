#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied the AARs and the android-all jar to link against into target/aars.
#  1. AAR classes (classes.jar, libs/*.jar) -> target/classes (on the compile and test class path)
#  2. aapt: app res + every AAR's res -> target/resources.ap_ and R.java for the app and each
#     AAR package (-J target/generated-sources/r)
#  0. the sources: src/main/java less the files excluded-sources.txt names, plus stubs/, are
#     linked into target/app-src, the build's source directory
#  3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where
#     the manifest and the resource apk are (its "build system API", binary resources).
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
rm -rf "$T/app-src" && mkdir -p "$T/app-src"
LC_ALL=C grep -v '^ *\(#\|$\)' excluded-sources.txt | awk '{print $1}' | LC_ALL=C sort > "$T/excluded.lst"
(cd src/main/java && find . -type f -name '*.java' -o -type f -name '*.kt') | sed "s#^\./##" | LC_ALL=C sort |
  comm -23 - "$T/excluded.lst" | while read -r f; do
    mkdir -p "$T/app-src/$(dirname "$f")" && ln -s "$PWD/src/main/java/$f" "$T/app-src/$f"
  done
([ -d stubs ] && cd stubs && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's#^\./##' | while read -r f; do
  mkdir -p "$T/app-src/$(dirname "$f")" && ln -s "$PWD/stubs/$f" "$T/app-src/$f"
done
res=() pkgs=() rtxt=()
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  # support-compat 28 only lends ARouter android.support.v4.app.ActivityCompat (and SmartRefreshLayout
  # the support classes it checks views against, with the other support 28 AARs): their res would
  # clash with androidx's, so they come in without res
  case "$d" in */support-compat-*|*/*-28.0.0|*/recyclerview-v7-*) continue ;; esac
  if [ -s "$d/R.txt" ]; then # the library's code uses an R class: have aapt write one
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    pkgs+=("$pkg") rtxt+=("$d/R.txt:${pkg//.//}")
  fi
  if [ -d "$d/res" ]; then
    # aapt (v1) rejects some aapt2-isms found in current AARs: <id name=".."/>,
    # <attr name="android:x" format=".."/> inside a declare-styleable, @id/x that no layout
    # declares with @+id, <dimen>30%</dimen>. Rewrite them.
    { grep -rlE '<id |name="android:|"@id/|%</dimen>' "$d/res" || true; } | xargs -r sed -i -E \
      -e 's#<id ([^>]*[^/])/?>#<item type="id" \1/>#g' -e 's#</id>##g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#"@id/#"@+id/#g' \
      -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#'
    # aapt2 <macro>s (material): inline every @macro/NAME, then drop the definitions
    if grep -rq '<macro ' "$d/res"; then
      inline=$(sed -n 's#^ *<macro name="\([^"]*\)">\(.*\)</macro>#\1 \2#p' "$d"/res/values*/*.xml |
        while read -r name value; do printf 's|@macro/%s\\([\"<]\\)|%s\\1|g\n' "$name" "${value//&/\\&}"; done)
      { grep -rl '@macro/' "$d/res" || true; } | xargs -r sed -i -e "$inline"
      sed -i '/<macro /d' "$d"/res/values*/*.xml
    fi
    res+=(-S "$d/res")
  fi
done
# stand-ins whose callers use the library's R (stubs/<pkg path>/R.txt names the fields it keeps)
for r in stubs/com/lxj/xpopup/R.txt; do
  pkg=$(dirname "${r#stubs/}") && pkgs+=("${pkg//\//.}") rtxt+=("$PWD/$r:$pkg")
done
rm -rf "$T/classes/META-INF/versions" "$T/classes/module-info.class" # not meant for a class dir
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# aapt writes every resource into every library R.java (~70 MB of source with material):
# keep only the fields each library's own R.txt names, and no javadoc or @Deprecated
# (javac 11 s -> 2 s).
for e in "${rtxt[@]}"; do
  r=$T/generated-sources/r/${e#*:}/R.java
  awk '
    FNR == NR { keep[$2 "." $3] = 1; next }
    /^ *\/\*\*/ { doc = 1 }
    doc { if (/\*\//) doc = 0; next }
    /^ *@Deprecated$/ { next }
    /^    public static final class / { cls = $5 }
    /^        public static final int/ { n = $5; sub(/[=;].*/, "", n); skip = !((cls "." n) in keep) }
    !skip { print }
    /;$/ { skip = 0 }' "${e%%:*}" "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
PROPS
