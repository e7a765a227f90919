#!/bin/bash
# Makes the Chichen Itza tour content: the DEMO tour src/main/assets/ChichenItzaDemo.zip
# (embedded in the app) and the FULL tour stubs/tours/chichenitza/ChichenItza.zip (served
# by the test download server). Placeholder images with ImageMagick `convert` (DejaVu Sans),
# audio with espeak-ng and sox, databases with sqlite3, archives with zip.
# Run from the repository root: bash stubs/tours/make-content.sh
set -e
ROOT=$(pwd)
FONT=DejaVu-Sans-Bold   # ImageMagick font name (DejaVu Sans Bold)
TMP=$(mktemp -d)
trap 'rm -rf "$TMP"' EXIT
C="$TMP/content"   # shared files, copied into each tour folder

# img FILE WxH BACKGROUND SHAPE-COLOUR SHAPE TEXT [TEXT-COLOUR] : a solid shape with a title on it
img() {
  local w=${2%x*} h=${2#*x} draw
  if [ "$5" = circle ]; then draw="circle $((w/2)),$((h/2)) $((w/2)),$((h/20))"
  else draw="rectangle $((w/20)),$((h/7)) $((w*19/20)),$((h*6/7))"; fi
  mkdir -p "$(dirname "$1")"
  convert -size "$2" "xc:$3" -fill "$4" -draw "$draw" -font "$FONT" -pointsize 20 \
    -fill "${7:-white}" -gravity center -annotate +0+0 "$6" +dither -colors 16 "PNG8:$1"
}

# wav FILE TEXT : the text spoken, 8000 Hz mono 16-bit, 1 to 2 seconds long
wav() {
  mkdir -p "$(dirname "$1")"
  espeak-ng -w "$TMP/speech.wav" "$2"
  sox -V1 "$TMP/speech.wav" -r 8000 -c 1 -b 16 "$1" pad 0 0.3 trim 0 2
}

# Floor maps, plus one room map kept in a folder ("maps") to exercise the folder rule
img "$C/GreatPlaza/greatplaza_map.png" 320x240 '#2e4a2e' '#d9c27a' rect "Great Plaza map" black
img "$C/OldChichen/oldchichen_map.png" 320x240 '#1f3550' '#c9a46b' rect "Old Chichen map" black
img "$C/OldChichen/maps/caracol_map.png" 320x240 '#1f3550' '#c9a46b' circle "Old Chichen map" black

# Room images and audio
img "$C/GreatPlaza/castillo.png" 320x200 '#f4e8c1' '#c0392b' rect "El Castillo"
img "$C/GreatPlaza/warriors.png" 320x200 '#e8f1f8' '#2471a3' rect "Temple of the Warriors"
img "$C/GreatPlaza/ballcourt/ballcourt.png" 320x200 '#fdf2e9' '#1e8449' rect "Great Ball Court"
img "$C/OldChichen/caracol.png" 320x200 '#f5eef8' '#7d3c98' circle "El Caracol"
img "$C/OldChichen/cenote.png" 320x200 '#fef9e7' '#117a65' circle "Sacred Cenote"
wav "$C/GreatPlaza/castillo.wav" "El Castillo"
wav "$C/GreatPlaza/warriors.wav" "Temple of the Warriors"
wav "$C/GreatPlaza/ballcourt.wav" "Great Ball Court"
wav "$C/OldChichen/caracol.wav" "El Caracol"
wav "$C/OldChichen/cenote.wav" "Sacred Cenote"

# Substops of room 1 (El Castillo)
S="$C/GreatPlaza/1/SubStops"
img "$S/serpent.png" 320x200 '#2c3e50' '#f1c40f' rect "Serpent Shadow" black
img "$S/kukulcan.png" 320x200 '#eafaf1' '#a04000' rect "Temple of Kukulcan"
wav "$S/serpent.wav" "Serpent Shadow"
wav "$S/kukulcan.wav" "Temple of Kukulcan"

# Schema and shared rows; each tour adds its own Main rows
cat > "$TMP/schema.sql" <<'SQL'
PRAGMA user_version=1;
CREATE TABLE Main (roomnumber TEXT, floorname TEXT, stopname TEXT, audiopath TEXT,
  imagepath TEXT, transcript TEXT, substops TEXT, floornumber INTEGER, map TEXT,
  sequence INTEGER, substoptext TEXT, available TEXT);
CREATE TABLE Substops (stopnumber TEXT, mainstop TEXT, stopname TEXT, audiopath TEXT,
  imagepath TEXT, transcript TEXT, mainstoptext TEXT);
INSERT INTO Substops VALUES
 ('1','1','Serpent Shadow','serpent.wav','serpent.png','<h3>Serpent Shadow</h3><p>At the spring and autumn equinoxes the setting sun casts triangles of shadow on the north stairway. They join the carved serpent head at its foot, so a feathered serpent seems to crawl down the pyramid.</p>','Back to El Castillo'),
 ('2','1','Temple of Kukulcan','kukulcan.wav','kukulcan.png','<h3>Temple of Kukulcan</h3><p>The temple on the summit was dedicated to Kukulcan, the feathered serpent god. Inside the pyramid lies an older temple holding a red jaguar throne.</p>','Back to El Castillo');
SQL

# room NUMBER AVAILABLE SEQUENCE : one Main row
room() {
  local t
  case $1 in
  1) t='<h3>El Castillo</h3><p>The great pyramid of Kukulcan rises 30 metres above the Great Plaza. Its four stairways of 91 steps plus the top platform add up to 365, the days of the solar year.</p>'
     echo "INSERT INTO Main VALUES ('1','GreatPlaza','El Castillo','castillo.wav','castillo.png','$t','1,2',1,'greatplaza_map.png',$3,'2 Substops','$2');" ;;
  2) t='<h3>Temple of the Warriors</h3><p>This stepped temple is fronted by rows of carved columns showing warriors. A reclining Chac Mool figure waits at the top of the stairs to receive offerings.</p>'
     echo "INSERT INTO Main VALUES ('2','GreatPlaza','Temple of the Warriors','warriors.wav','warriors.png','$t',NULL,1,'greatplaza_map.png',$3,NULL,'$2');" ;;
  3) t='<h3>Great Ball Court</h3><p>The largest ball court in ancient Mesoamerica is 168 metres long. Players struck a heavy rubber ball with their hips to send it through stone rings set high on the walls.</p>'
     echo "INSERT INTO Main VALUES ('3','GreatPlaza','Great Ball Court','ballcourt.wav','ballcourt','$t',NULL,1,'greatplaza_map.png',$3,NULL,'$2');" ;;
  4) t='<h3>El Caracol</h3><p>The round tower called the snail is named for the spiral stairway inside. Its narrow windows line up with the setting points of Venus, so it is thought to have been an observatory.</p>'
     echo "INSERT INTO Main VALUES ('4','OldChichen','El Caracol','caracol.wav','caracol.png','$t',NULL,2,'maps',$3,NULL,'$2');" ;;
  5) t='<h3>Sacred Cenote</h3><p>This natural sinkhole, 60 metres across, was a place of pilgrimage. Divers have recovered gold, jade, pottery and human bones offered to the rain god Chaac.</p>'
     echo "INSERT INTO Main VALUES ('5','OldChichen','Sacred Cenote','cenote.wav','cenote.png','$t',NULL,2,'oldchichen_map.png',$3,NULL,'$2');" ;;
  esac
}

# FULL tour: all five stops available, in sequence order
mkdir "$TMP/ChichenItza"
cp -r "$C"/. "$TMP/ChichenItza/"
{ cat "$TMP/schema.sql"; for n in 1 2 3 4 5; do room $n Yes $n; done; } \
  | sqlite3 "$TMP/ChichenItza/ChichenItza.sqlite"

# DEMO tour: rooms 3 (No) and 4 (Yes) share sequence 3; room 3 is inserted first
mkdir "$TMP/ChichenItzaDemo"
cp -r "$C"/. "$TMP/ChichenItzaDemo/"
{ cat "$TMP/schema.sql"; room 1 Yes 1; room 2 Yes 2; room 3 No 3; room 4 Yes 3; room 5 No 5; } \
  | sqlite3 "$TMP/ChichenItzaDemo/demo.sqlite"

# Zip each tour from the parent folder, so entries start with the top folder itself
mkdir -p "$ROOT/src/main/assets" "$ROOT/stubs/tours/chichenitza"
rm -f "$ROOT/src/main/assets/ChichenItzaDemo.zip" "$ROOT/stubs/tours/chichenitza/ChichenItza.zip"
(cd "$TMP" && zip -q -r -X "$ROOT/src/main/assets/ChichenItzaDemo.zip" ChichenItzaDemo)
(cd "$TMP" && zip -q -r -X "$ROOT/stubs/tours/chichenitza/ChichenItza.zip" ChichenItza)
echo "Made src/main/assets/ChichenItzaDemo.zip and stubs/tours/chichenitza/ChichenItza.zip"
