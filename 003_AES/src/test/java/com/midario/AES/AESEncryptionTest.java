package com.midario.AES;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AESEncryptionTest {

    @Test
    public void textsDecryptBackWithTheSamePassphrase() {
        // in UTF-16LE: under one block, two whole blocks, a short last block, non-ASCII with a short last block
        String[] texts = {"short", "0123456789abcdef", "0123456789", "Grüße, 東京 €"};
        for (String passphrase : new String[] {"sixteen-byte-key", "twenty-four-bytes-passph",
                "thirty-two-bytes-passphrase-0123", "pass", "seventeen-bytes!!"}) {
            AESEncryption aes = new AESEncryption(passphrase);
            for (String text : texts) {
                assertEquals(text, aes.decrypt(aes.encrypt(text)));
                assertEquals(text, aes.DecryptHex(aes.EncryptHex(text)));
            }
        }
    }

    @Test
    public void theSameTextEncryptsDifferentlyAndOnlyItsPassphraseDecryptsIt() {
        AESEncryption aes = new AESEncryption("sixteen-byte-key");
        String encrypted = aes.encrypt("a secret text");

        assertNotEquals(encrypted, aes.encrypt("a secret text"));
        assertNotEquals("a secret text", new AESEncryption("another-byte-key").decrypt(encrypted));
    }
}
