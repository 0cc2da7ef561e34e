#!/bin/bash
# Builds the app's JNI libraries (src/main/c) for this machine into the folder given as $1:
# libPhotoImage-jni.so and libimage2pdf.so, which photo/PhotoImage.kt loads.
# Needs gcc, libjpeg62-turbo-dev and libpng-dev; the JNI headers come from the JDK of javac.
set -e
out=${1:?usage: native.sh OUTPUT_FOLDER}
src=$(dirname "$0")/../src/main/c
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
cc="gcc -shared -fPIC -O2 -Wall -I$jdk/include -I$jdk/include/linux"
mkdir -p "$out"
$cc -o "$out/libPhotoImage-jni.so" "$src/PhotoImage-jni.c" -ljpeg -lpng
$cc -o "$out/libimage2pdf.so" "$src/image2pdf.c"
