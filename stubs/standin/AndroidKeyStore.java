/*
 * Registers a provider named AndroidKeyStore whose AES KeyGenerator and KeyStore share one
 * in-memory map of keys by alias.
 */
package standin;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the device's Android Keystore, which the framework provides on a device and
 * Robolectric lacks: AES keys generated under the alias that their KeyGenParameterSpec names and
 * kept in memory.
 */
public class AndroidKeyStore extends Provider {

    private final Map<String, Key> keys = new HashMap<>();
    private String alias;

    public AndroidKeyStore() {
        super("AndroidKeyStore", "1", "Android Keystore stand-in");
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    class Generator extends KeyGeneratorSpi {
        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only the alias is read; the spec's key size, purposes and modes are ignored, and
            // keys vanish with the provider, while Android's keystore applies them and keeps keys.
            alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // A plain SunJCE key, whose getEncoded gives the key bytes; keys from Android's
                // keystore return null there.
                SecretKey key = KeyGenerator.getInstance("AES", "SunJCE").generateKey();
                keys.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String name, char[] password) {
            return keys.get(name);
        }

        @Override
        public boolean engineContainsAlias(String name) {
            return keys.containsKey(name);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String name) {
            return keys.containsKey(name);
        }

        @Override
        public void engineDeleteEntry(String name) {
            keys.remove(name);
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String name) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String name) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String name) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String name, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String name, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String name, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String name) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
