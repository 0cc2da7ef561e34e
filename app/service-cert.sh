#!/bin/bash
# Makes what lets the app's JVM reach the print service stub (stubs/printservice) instead of the real hosts:
#   OUTDIR/stub-keystore.p12  self-signed key + certificate (SAN: every host the app calls), password "printstub";
#                             the stub serves HTTPS with it and the app's JVM trusts it (-Djavax.net.ssl.trustStore).
#   OUTDIR/hosts              those host names -> one loopback address (-Djdk.net.hosts.file); the address is
#                             derived from OUTDIR's path, so stubs of builds in different folders can all use port 443.
# Usage: app/service-cert.sh OUTDIR   (keeps an existing keystore)
set -e
out=$(mkdir -p "$1" && cd "$1" && pwd)
hosts="api.service-host.example www.service-host.example www.print-service.example"
if [ ! -f "$out/stub-keystore.p12" ]; then
    san=$(printf 'dns:%s,' $hosts)
    keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -genkeypair -alias printservice \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.service-host.example -ext "SAN=${san%,}" \
        -storetype PKCS12 -keystore "$out/stub-keystore.p12" -storepass printstub -keypass printstub 2>/dev/null
fi
h=$(printf '%s' "$out" | cksum | cut -d' ' -f1)
addr=127.$(( h >> 16 & 255 )).$(( h >> 8 & 255 )).$(( h % 254 + 1 ))
for n in $hosts; do echo "$addr $n"; done > "$out/hosts"
