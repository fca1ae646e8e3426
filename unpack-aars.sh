#!/bin/sh
# Run by the build in target/aars: puts each AAR's classes into target/classes, with the R class of its
# package made from its R.txt (an id for each type and name, as an app would give).
set -e
for a in *.aar; do
  unzip -oq "$a" classes.jar && unzip -oq classes.jar -d ../classes
  p=$(unzip -p "$a" AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  mkdir -p "r/$p" && unzip -p "$a" R.txt > "r/$p/R.txt" || true
done
awk '
FNR == 1 { if (out) print "}}" > out; out = FILENAME; sub(/txt$/, "java", out); split(FILENAME, d, "/")
  print "package " d[2] "; public final class R {" > out; t = "" }
$2 != t { if (t) print "}" > out; t = $2; print "public static final class " t " {" > out }
{ v = $4
  if ($1 == "int" && t != "styleable") { if (!((t " " $3) in id)) id[t " " $3] = 2130706432 + n++; v = id[t " " $3] }
  else for (i = 5; i <= NF; i++) v = v " " $i
  print "public static " $1 " " $3 " = " v ";" > out }
END { if (out) print "}}" > out }' r/*/R.txt
javac -nowarn -d ../classes r/*/R.java
