#!/bin/sh
# Stand-in for the profile management command: creates, lists and deletes profiles in the
# install tree's profile registry (properties/profileRegistry.xml) and profiles/ folder.
root=$(cd "$(dirname "$0")/.." && pwd)
registry="$root/properties/profileRegistry.xml"
action=""; name=""; template=""
while [ $# -gt 0 ]; do
  case "$1" in
    -create|-delete|-listProfiles) action="$1" ;;
    -profileName) shift; name="$1" ;;
    -templatePath) shift; template="$1" ;;
  esac
  shift
done
[ -f "$registry" ] || printf '<?xml version="1.0" encoding="UTF-8"?>\n<profiles>\n</profiles>\n' > "$registry"
exists() { grep -q "<profile name=\"$1\"" "$registry"; }
case "$action" in
  -listProfiles)
    list=$(sed -n 's/.*<profile name="\([^"]*\)".*/\1/p' "$registry" | paste -sd, - | sed 's/,/, /g')
    echo "[$list]" ;;
  -create)
    mkdir -p "$root/logs/manageprofiles"
    log="$root/logs/manageprofiles/${name}_create.log"
    if [ -z "$name" ] || [ -z "$template" ] || exists "$name"; then
      echo "INSTCONFFAILED: cannot create profile '$name' from template '$template'" > "$log"
      exit 1
    fi
    entry="<profile name=\"$name\" path=\"$root/profiles/$name\">\\
  <augmentor template=\"$template\"/>\\
</profile>"
    sed -i "s|</profiles>|$entry\\
</profiles>|" "$registry"
    mkdir -p "$root/profiles/$name"
    echo "INSTCONFSUCCESS: profile '$name' created" > "$log" ;;
  -delete)
    exists "$name" || { echo "INSTCONFFAILED: no profile '$name'"; exit 1; }
    sed -i "/<profile name=\"$name\"/,/<\/profile>/d" "$registry"
    rm -rf "$root/profiles/$name"
    echo "INSTCONFSUCCESS: profile '$name' deleted" ;;
  *) echo "usage: manageprofiles.sh -create|-delete|-listProfiles [-profileName name] [-templatePath path]" >&2; exit 2 ;;
esac
