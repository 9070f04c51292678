#!/usr/bin/env bash
# Called by Maven in generate-sources (see pom.xml): puts the classes of each AAR on the class
# path, makes R classes and resources.apk with aapt, and makes the network settings that the
# runs use (a hosts file and a certificate for the data server's names).
set -euo pipefail
password=$1
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/aars" "$target/generated-sources/r" "$target/android" "$target/net"

res_dirs=()
packages=()
unpack() { # $1: list file from dependency:build-classpath, $2: where the classes go
  local aar dir name
  { tr ':' '\n' <"$1"; echo; } | while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aars/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    echo "$dir"
  done
}
for dir in $(unpack "$target/aar-main.txt" "$target/classes") $(unpack "$target/aar-test.txt" "$target/test-classes"); do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ "$package" = androidx.core ] || packages+=("$package")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/android/resources.apk"

# The data server's names point at this machine, and its certificate is trusted by the runs.
net=$target/net
names="data-server.example content.example meovat-update.example"
if [ ! -f "$net/truststore.p12" ]; then
  rm -f "$net/server.p12" "$net/server.cer"
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$net/server.p12" -storepass "$password" -dname "CN=data-server.example" \
    -ext "SAN=$(printf 'dns:%s,' $names | sed 's/,$//')" 2>/dev/null
  keytool -exportcert -alias server -keystore "$net/server.p12" -storepass "$password" -file "$net/server.cer" 2>/dev/null
  keytool -importcert -noprompt -alias server -file "$net/server.cer" -storetype PKCS12 \
    -keystore "$net/truststore.p12" -storepass "$password" 2>/dev/null
fi
{
  echo "127.0.0.1 localhost $(uname -n)"
  for name in $names; do echo "127.0.0.1 $name"; done
} >"$net/hosts"
