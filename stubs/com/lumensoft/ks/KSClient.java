// Stand-in for com.lumensoft.ks.KSClient of the Lumensoft KSClient library (not served), written
// with the JDK's crypto: an X25519 key exchange and AES-128-GCM on message bodies.
//   keyInit()       -> this side's X25519 public key, X.509 encoded (44 bytes)
//   keyFinal(peer)  -> takes the server's public key (same encoding); the session key is the first
//                      16 bytes of SHA-256(shared secret); returns 1
//   encrypt(plain)  -> 12-byte random IV followed by the GCM ciphertext and its 16-byte tag
//   decrypt(data)   -> the reverse
package com.lumensoft.ks;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KSClient {
    private static final SecureRandom RANDOM = new SecureRandom();
    private Provider provider;
    private KeyPair keyPair;
    private SecretKeySpec key;

    public byte[] keyInit() throws KSException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("X25519");
            // one provider for the key pair, the peer's key and the agreement
            provider = generator.getProvider();
            keyPair = generator.generateKeyPair();
            key = null;
            return keyPair.getPublic().getEncoded();
        } catch (Exception e) {
            throw new KSException("keyInit", e);
        }
    }

    public int keyFinal(byte[] peer) throws KSException {
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("X25519", provider);
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(KeyFactory.getInstance("X25519", provider).generatePublic(new X509EncodedKeySpec(peer)), true);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            return 1;
        } catch (Exception e) {
            throw new KSException("keyFinal", e);
        }
    }

    public byte[] encrypt(byte[] plain) throws KSException {
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, 12 + body.length);
            System.arraycopy(body, 0, out, 12, body.length);
            return out;
        } catch (Exception e) {
            throw new KSException("encrypt", e);
        }
    }

    public byte[] decrypt(byte[] data) throws KSException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (Exception e) {
            throw new KSException("decrypt", e);
        }
    }
}
