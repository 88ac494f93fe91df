#!/system/bin/sh
# Starts the K2 engine. The app extracts this script with one folder per ABI beside it
# (<abi>/daemon, the engine, and <abi>/libreader.so, its library) and runs it over ADB, Shizuku or
# root as "sh <path>/activate.sh". Progress goes out as K2_STAGE:<stage> lines; the exit code is 0
# once the engine has been started, otherwise non-zero with the last stage telling where it failed.

DIR=$(cd "$(dirname "$0")" && pwd)

echo "K2_STAGE:locate"
ABI=$(getprop ro.product.cpu.abi 2>/dev/null)
ENGINE_DIR="$DIR/$ABI"
if [ -z "$ABI" ] || [ ! -f "$ENGINE_DIR/daemon" ]; then
    # No folder for the reported ABI: take the first one that has an engine.
    ENGINE_DIR=""
    for candidate in "$DIR"/*/; do
        if [ -f "${candidate}daemon" ]; then
            ENGINE_DIR="${candidate%/}"
            break
        fi
    done
fi
if [ -z "$ENGINE_DIR" ]; then
    echo "no engine found for abi=$ABI in $DIR"
    exit 2
fi

echo "K2_STAGE:copy"
# The shell user may run programs from /data/local/tmp; elsewhere the engine runs beside this script.
RUN_DIR=/data/local/tmp/k2
mkdir -p "$RUN_DIR" 2>/dev/null && [ -w "$RUN_DIR" ] || RUN_DIR="$DIR/run"
mkdir -p "$RUN_DIR" || exit 3
cp "$ENGINE_DIR/daemon" "$RUN_DIR/daemon" || exit 3
[ -f "$ENGINE_DIR/libreader.so" ] && cp "$ENGINE_DIR/libreader.so" "$RUN_DIR/libreader.so"
chmod 755 "$RUN_DIR/daemon" || exit 3

echo "K2_STAGE:start"
# A running engine is stopped first, so the new one can take its ports.
if [ -f "$RUN_DIR/daemon.pid" ]; then
    kill "$(cat "$RUN_DIR/daemon.pid")" 2>/dev/null
    rm -f "$RUN_DIR/daemon.pid"
fi
LD_LIBRARY_PATH="$RUN_DIR" nohup "$RUN_DIR/daemon" >"$RUN_DIR/daemon.log" 2>&1 &
echo $! >"$RUN_DIR/daemon.pid"
echo "engine started pid=$(cat "$RUN_DIR/daemon.pid") dir=$RUN_DIR"
exit 0
