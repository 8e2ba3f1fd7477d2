#!/bin/sh
# Stand-in for the promo server promo.example, which can't be had here: serves the folder DIR/www
# (DIR is the first argument, target/promo by default) over HTTPS on port 443 with Debian's
# `openssl s_server -WWW`, under a self-signed certificate for promo.example. The app's JVM trusts it
# through DIR/truststore.p12 and finds it through the hosts file beside this script (see pom.xml).
# The promo text goes into DIR/www/app/smiletools.txt, e.g. show@title@message@button@package
set -e
DIR=${1:-target/promo}
mkdir -p "$DIR/www/app"
cd "$DIR"
if [ ! -f truststore.p12 ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=promo.example \
        -addext subjectAltName=DNS:promo.example -keyout key.pem -out cert.pem 2>/dev/null
    keytool -importcert -noprompt -alias promo -file cert.pem -keystore truststore.p12.new \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    mv truststore.p12.new truststore.p12
fi
cd www
exec openssl s_server -quiet -WWW -accept 443 -cert ../cert.pem -key ../key.pem
