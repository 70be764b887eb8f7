#!/usr/bin/env bash
# Packages src/main/res with Debian's aapt into <target>/app.ap_ for Robolectric. The first commit's R.java stays the compiled R: every resource
# that res/ defines gets R.java's id through a public.xml written here, and every R.id is declared in
# an ids.xml (aapt will not pin an id that only a layout's @+id makes).
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$1; FW=$2
R=src/main/java/com/melnoza/R.java
GEN=$T/res-ids/values
mkdir -p "$GEN" "$T/aapt-probe"

# name<TAB>type<TAB>value of every int in R.java but styleable
awk '/static final class/ {t=$5} /public static final int [A-Za-z0-9_]+ = [0-9]+;/ && t!="styleable" {
       n=$5; v=$7; sub(";","",v); printf "%s\t%s\t%s\n", t, n, v }' "$R" > "$T/r-ids.tsv"

{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk -F'\t' '$1=="id" {printf "    <item type=\"id\" name=\"%s\"/>\n", $2}' "$T/r-ids.tsv"
  echo '</resources>'; } > "$GEN/ids.xml"
rm -f "$GEN/public.xml"

aapt() { command aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$T/res-ids" -I "$FW" "$@"; }

# what res/ defines, as aapt sees it
aapt -m -J "$T/aapt-probe"
awk '/static final class/ {t=$5} /public static final int [A-Za-z0-9_]+=/ && t!="styleable" {
       split($5, a, "="); printf "%s\t%s\n", t, a[1] }' "$T/aapt-probe/com/melnoza/R.java" > "$T/defined.tsv"
# style names with dots appear in R with underscores
grep -rhoE '<style name="[^"]+"' src/main/res/values* 2>/dev/null | sed -E 's/<style name="(.*)"/\1/' \
  | awk '{k=$0; gsub(/\./,"_",k); printf "style\t%s\t%s\n", k, $0}' > "$T/styles.tsv" || true

{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk -F'\t' 'FILENAME==ARGV[1] {real[$2]=$3; next}
              FILENAME==ARGV[2] {def[$1 "\t" $2]=1; next}
              (($1 "\t" $2) in def) { n=$2; if ($1=="style" && (n in real)) n=real[n];
                printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, n, $3 }' \
      "$T/styles.tsv" "$T/defined.tsv" "$T/r-ids.tsv"
  echo '</resources>'; } > "$GEN/public.xml"

aapt -F "$T/app.ap_"
