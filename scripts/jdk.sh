# Sourced by the other scripts: when the JDK that Maven would use is older than 21, points
# JAVA_HOME and PATH at the first JDK of 21 or newer under /usr/lib/jvm.
java_major() { "$1" -version 2>&1 | sed -n 's/.* version "\([0-9]*\).*/\1/p' | head -n 1; }
java_in_use=$(java_major "${JAVA_HOME:+$JAVA_HOME/bin/}java")
if [ "${java_in_use:-0}" -lt 21 ]; then
    for jdk in /usr/lib/jvm/*/; do
        if [ "$(java_major "${jdk}bin/java")" -ge 21 ] 2>/dev/null; then
            export JAVA_HOME="${jdk%/}" PATH="${jdk}bin:$PATH"
            break
        fi
    done
fi
