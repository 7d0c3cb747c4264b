/*
 * Round-trips text through AESEncryption and Encryption, in base 64 and hex, for several
 * passphrase lengths and for text that is empty, non-ASCII or not a whole number of blocks. It
 * also checks the base-16 to base-64 conversion and back. Encrypting the same text twice is
 * expected to give different results, and another passphrase must not recover the text.
 */
package com.midario.AES;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AESEncryptionTest {

    @Test
    public void textsDecryptBackWithTheSamePassphrase() {
        // in UTF-16LE: under one block, two whole blocks, a short last block, non-ASCII with a short last block, spaces, nothing
        String[] texts = {"short", "0123456789abcdef", "0123456789", "Grüße, 東京 €", " padded text ", ""};
        // The passphrases are 16, 24, 32, 4 and 17 characters long, covering each key size plus a
        // short one and one in between.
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
    public void theEncryptionClassDecryptsWhatItEncrypts() {
        Encryption encryption = new Encryption("a passphrase");
        // in UTF-8: under one block, a short last block, non-ASCII
        for (String text : new String[] {"short", "0123456789abcdef0123", "Grüße, 東京 €"}) {
            assertEquals(text, encryption.decrypt(encryption.Encrypt64(text)));
            assertEquals(text, encryption.DecryptHex(encryption.EncryptHex(text)));
        }
    }

    @Test
    public void aChunkUnderTheBaseKeepsItsValueInTheBase64Form() {
        AESEncryption aes = new AESEncryption("a passphrase");
        Encryption encryption = new Encryption("a passphrase");

        // The leading zeros must survive the trip to base 64 and back.
        assertEquals("00000512AB34", aes.Render64To16(aes.Render16To64("00000512AB34")));
        assertEquals("00000512AB34", encryption.Render64To16(encryption.Render16To64("00000512AB34")));
    }

    @Test
    public void theSameTextEncryptsDifferentlyAndOnlyItsPassphraseDecryptsIt() {
        AESEncryption aes = new AESEncryption("sixteen-byte-key");
        String encrypted = aes.encrypt("a secret text");

        // The test expects two encryptions of the same text to differ.
        assertNotEquals(encrypted, aes.encrypt("a secret text"));
        // Another passphrase of the same length must not give back the text.
        assertNotEquals("a secret text", new AESEncryption("another-byte-key").decrypt(encrypted));
    }
}
