#!/bin/sh
# Desempacota os AARs que o Maven copiou em target/aar, põe as classes deles no class path,
# gera o R com o aapt do Debian e diz ao Robolectric onde estão o manifesto e os recursos.
set -e
cd "$(dirname "$0")/.."
T="$PWD/target"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for aar in "$T"/aar/*.aar; do
	nome=$(basename "$aar" .aar)
	rm -rf "$T/aar/$nome" && mkdir -p "$T/aar/$nome"
	(cd "$T/aar/$nome" && jar xf "$aar")
	case "$nome" in
	monitor|espresso-idling-resource) destino="$T/test-classes" ;;
	*) destino="$T/classes" ;;
	esac
	if [ -f "$T/aar/$nome/classes.jar" ]; then
		(cd "$destino" && jar xf "$T/aar/$nome/classes.jar" && rm -rf META-INF)
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
	-S "$T/aar/appcompat-v7/res" -S "$T/aar/preferencefragment/res" \
	-I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages android.support.v7.appcompat:android.support.v4.preferencefragment \
	-J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
	"$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
	> "$T/test-classes/com/android/tools/test_config.properties"
