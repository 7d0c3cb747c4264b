/*
 * Checks the AES classes at block and string level. Single blocks are encrypted under 16, 24 and
 * 32 byte keys against fixed expected outputs and then decrypted back. Strings of various lengths
 * round-trip, keys that are too short are zero-padded, bad keys or ciphertexts give a one-element
 * array, and lrotl stays within 32 bits.
 */
package com.midario.AES;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class AESCipherTest {
    /**
     * 64 hex digits give 32 bytes; the shorter key sizes use the first 16 or 24 of them.
     */
    private static final int[] KEY = hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f");
    private static final int[] PLAIN = hex("00112233445566778899aabbccddeeff");

    private final AESCipher cipher = new AESCipher();

    @Test
    public void blocksMatchTheFips197VectorsForEachKeySize() {
        String[] expected = {"69c4e0d86a7b0430d8cdb78070b4c55a", "dda97ca4864cdfe06eaf70a0ec0d7191",
                "8ea2b7ca516745bfeafc49904b496089"};
        // i = 0, 1, 2 gives key lengths 16, 24 and 32.
        for (int i = 0; i < 3; i++) {
            int[] out = encryptBlock(KEY, 16 + 8 * i);
            assertArrayEquals(hex(expected[i]), out);
            AESKey key = new AESKey();
            assertEquals(1, key.aes_dec_key(KEY, 16 + 8 * i));
            // Decryption runs in place, with the same array as input and output.
            cipher.aes_dec_blk(out, 0, out, 0, key);
            assertArrayEquals(PLAIN, out);
        }
    }

    @Test
    public void aShortKeyIsZeroPadded() {
        // A 10-byte key must encrypt exactly like its first 10 bytes followed by six zeros as a
        // 16-byte key.
        assertArrayEquals(encryptBlock(Arrays.copyOf(Arrays.copyOf(KEY, 10), 16), 16), encryptBlock(KEY, 10));
    }

    @Test
    public void stringsRoundTripWithoutPadding() {
        // under one block, whole blocks, and a short last block (ciphertext stealing)
        for (int length : new int[] {5, 32, 20}) {
            // Arrays.copyOf pads with zeros past the 16 bytes of PLAIN, so lengths 32 and 20 end
            // in zeros.
            int[] text = Arrays.copyOf(PLAIN, length);
            // Only length + 16 values of the output are kept and decrypted, so the ciphertext is
            // expected to be one block longer than the text.
            int[] encrypted = Arrays.copyOf(cipher.EncryptString(text, KEY, length, 16), length + 16);
            assertArrayEquals(text, Arrays.copyOf(cipher.DecryptString(encrypted, KEY, length + 16, 16), length));
        }
    }

    @Test
    public void aRefusedKeyOrATooShortCiphertextGivesNothing() {
        // Length 0 and length 33 are both refused with 0.
        assertEquals(0, new AESKey().aes_dec_key(KEY, 0));
        assertEquals(0, new AESKey().aes_enc_key(new int[33], 33));
        // A 33-int key, and a 5-int ciphertext shorter than the extra block, each make the string
        // calls return a one-element array.
        assertEquals(1, cipher.DecryptString(new int[36], new int[33], 36, 33).length);
        assertEquals(1, cipher.EncryptString(new int[36], new int[33], 36, 33).length);
        assertEquals(1, cipher.DecryptString(new int[5], KEY, 5, 16).length);
    }

    @Test
    public void wordsAreRotatedWithinThirtyTwoBits() {
        // The top bit of 0x80000000 rotated left by 8 lands at bit 7, giving 0x80 rather than a
        // value above 32 bits.
        assertEquals(0x80L, cipher.lrotl(0x80000000L, 8));
    }

    private int[] encryptBlock(int[] key, int length) {
        AESKey encryption = new AESKey();
        assertEquals(1, encryption.aes_enc_key(key, length));
        int[] out = new int[16];
        cipher.aes_enc_blk(PLAIN, 0, out, 0, encryption);
        return out;
    }

    /**
     * Parses two hex digits per byte; an odd trailing digit would be ignored.
     */
    private static int[] hex(String text) {
        int[] bytes = new int[text.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
