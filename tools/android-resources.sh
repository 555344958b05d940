#!/usr/bin/env bash
# Unpacks the aars that maven-dependency-plugin copied, puts their classes on the class path, runs aapt
# (R for the app, the offers SDK and each support package; resources.ap_ for Robolectric) and writes
# Robolectric's test_config.properties. Called by the pom in generate-sources with the build directory.
set -euo pipefail
target=$(realpath "$1")
base=$(pwd)
packages=com.ads.mobyads
res_args=()
for scope_dir in "$target"/aars/*; do
	[ -d "$scope_dir" ] || continue
	scope=$(basename "$scope_dir")
	classes="$target/classes"
	[ "$scope" = test ] && classes="$target/test-aar-classes"
	mkdir -p "$classes"
	for aar in "$scope_dir"/*.aar; do
		dir="$target/aars-unpacked/$(basename "$aar" .aar)"
		rm -rf "$dir" && mkdir -p "$dir"
		unzip -q -o "$aar" -d "$dir"
		[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
		if [ "$scope" != test ]; then
			pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
			packages="$packages:$pkg"
			[ -d "$dir/res" ] && res_args+=(-S "$dir/res")
		fi
	done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
	-M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.altefen.voaenglish
PROPS
