#!/bin/sh
set -e
npm ci
B=build L=build/lib C=node_modules/@capacitor/android/capacitor/src/main
[ -d $L ] || java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve "$L/[artifact]-[revision].[ext]" -types jar aar bundle
R= P=
for a in $L/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  mv $d/classes.jar $d.jar
  [ -f $d/res/values/values.xml ] && R="$R -S $d/res" && sed -i 's/<id name=/<item type="id" name=/' $d/res/values/values.xml
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -m -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $C/res $R -A src/main/assets -A $C/assets \
  -I $L/android-all-*.jar -F $B/app.ap_ -J $B --custom-package com.getcapacitor.android --extra-packages ${P#:}
CP=$(echo $L/*.jar | tr ' ' :)
javac -nowarn -d $B/classes -cp $CP $(find src $B $C/java -name '*.java')
java -cp $B/classes:src/test/resources:$CP org.junit.runner.JUnitCore build.structura.mobile.MainActivityTest
