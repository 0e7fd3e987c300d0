#!/usr/bin/env bash
# Builds the replacement of the native Lua library libaxScript.so (stubs/native/*.c) into the folder given.
set -eu
out=${1:?output folder}
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out"
shopt -s nullglob
src=("$here"/*.c)
[ ${#src[@]} -gt 0 ] || exit 0
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -O2 -shared -fPIC -o "$out/libaxScript.so" "${src[@]}" -I"$jdk/include" -I"$jdk/include/linux" \
  $(pkg-config --cflags --libs luajit) -ldl
