set -e
cd target
mkdir -p aar gen
for a in dependency/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ] && [[ $d != aar/material-* ]]; then # material's res needs appcompat
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
# Forms that aapt v1 can't read
find aar -path '*/values*/*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' \
  -e 's/name="android:lStar"/name="android_lStar" format="float"/' {} +
aapt p -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -F app.ap_
javac -d classes $(find gen -name '*.java')
