# Run by Maven in generate-sources: fetches the Android libraries of android-libs.txt (AARs, which Maven
# puts on no class path), unpacks their classes into target/classes and builds target/res.apk with aapt.
set -e
fw=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $fw ] || ! command -v aapt >/dev/null || ! command -v unzip >/dev/null; then
  apt-get -qq update; apt-get -yqq install aapt android-framework-res unzip
fi
top=$(pwd); libs=target/android; mkdir -p $libs target/classes target/gen
grep -v '^$' android-libs.txt | while IFS=: read g a v t; do
  echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done > $libs/deps
echo "<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>android-libs</artifactId><version>1</version><dependencies>$(cat $libs/deps)</dependencies></project>" > $libs/pom.xml
cd $libs
mvn -B -q -f pom.xml "$@" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=.
res=""; pkgs=""
for aar in *.aar; do
  d=${aar%.aar}; rm -rf $d; unzip -q $aar -d $d
  if [ -d $d/res ]; then
    find $d/res -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/;/"android:lStar"/d' {} +
    res="$res -S $libs/$d/res"
  fi
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
for jar in *.jar */classes.jar */libs/*.jar; do
  [ -f $jar ] && unzip -qo $jar -d $top/target/classes
done
cd $top
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -I $fw \
  -J target/gen -F target/res.apk --extra-packages ${pkgs#:}
javac -nowarn -d target/classes $(find target/gen/androidx -name R.java)
