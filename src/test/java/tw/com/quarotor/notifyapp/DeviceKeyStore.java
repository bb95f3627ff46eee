/*
 * Registers a JCA provider named "AndroidKeyStore" so that code asking for that key store, and for
 * AES key generation under that name, works on the plain JVM the tests run on. All keys live in
 * one static map keyed by alias. The Generator writes each new key into it under the alias from
 * its KeyGenParameterSpec, and the Store reads, lists and removes entries. install must be called
 * before use: it empties the map and replaces any provider already registered under that name.
 */
package tw.com.quarotor.notifyapp;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's "AndroidKeyStore", which the JVM lacks: AES keys that the app generates are kept in
 * memory under their aliases, for this run only.
 */
public final class DeviceKeyStore extends Provider {

    /**
     * Static, so Store objects made by separate KeyStore.getInstance calls all see the keys the
     * Generator added.
     */
    private static final Map<String, Key> keys = new HashMap<>();

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "In-memory AndroidKeyStore");
        // JCA maps "Type.Algorithm" entries to class names and instantiates them by reflection,
        // which is why the nested classes are public with a no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** A fresh, empty key store, as on a new install. */
    public static void install() {
        keys.clear();
        // Removing the provider first makes install repeatable, because Security.addProvider does
        // nothing when a provider of the same name is already registered.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        /**
         * Null until engineInit receives a KeyGenParameterSpec.
         */
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other kind of parameter spec fails here with a ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Plain initialization is rejected because only a KeyGenParameterSpec can supply the
            // alias under which the key is stored.
            throw new UnsupportedOperationException("a KeyGenParameterSpec names the alias");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec names the alias");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 16 random bytes give a 128-bit AES key.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // The key is stored before it is returned, so a later containsAlias check finds it, as
            // EncryptionUtil's key() expects. Generating again under the same alias replaces the
            // earlier key.
            keys.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias yields null.
            return keys.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are ever kept, so every certificate lookup comes back empty.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // A key set from outside goes into the same map as generated keys.
            keys.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            // Removing an alias that is not present changes nothing.
            keys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Built directly over the map's key set.
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry in the map is a key entry.
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Nothing is written anywhere, so keys last only for this run.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Load reads nothing, so EncryptionUtil's keyStore.load(null) succeeds and leaves the map
         * as it is.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
