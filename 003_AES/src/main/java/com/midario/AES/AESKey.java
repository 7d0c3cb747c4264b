package com.midario.AES;

/********************************************************************
An AES key schedule of 128, 192 or 256 bits, set up for encryption
(n_blk bit 1) or for decryption (n_blk bit 2).
********************************************************************/
public class AESKey extends AESBase {
	long n_blk;
	long n_rnd;
	long[] keyschedule;
	AESTables tabs = TABLES;

	private static final AESTables TABLES = new AESTables(); // constant, so built once for all keys

	private final I_AES_VF vf1 = new I_AES_VF1();
	private final I_AES_RF rf2 = new I_AES_RF2();

	/** Returns 1 when the key of len bytes is set, 0 when it is empty or over 32 bytes. */
	public int aes_enc_key(int[] key, int len) {
		if (!expand_key(key, len)) return 0;
		n_blk = 1;
		return 1;
	}

	/** As aes_enc_key, with InvMixColumns applied to the round keys of rounds 1 to n_rnd-1. */
	public int aes_dec_key(int[] key, int len) {
		if (!expand_key(key, len)) return 0;
		for (int i = nc(); i < nc() * n_rnd; i++) {
			long[] s = { tabs.four_tables(new long[] { keyschedule[i] }, tabs.fl_tab, vf1, rf2, 0, nc()) };
			keyschedule[i] = tabs.four_tables(s, tabs.it_tab, vf1, rf2, 0, nc());
		}
		n_blk = 2;
		return 1;
	}

	// a key shorter than 16, 24 or 32 bytes is zero-padded to the next of these sizes
	private boolean expand_key(int[] key, int len) {
		if (len <= 0 || len > 32) return false;
		int nk = len <= 16 ? 4 : len <= 24 ? 6 : 8;
		int[] k = new int[4 * nk];
		bcopy(k, 0, key, 0, len);
		n_rnd = nk + 6;
		keyschedule = new long[nc() * (nk + 7)];
		long rc = 1;
		for (int i = 0; i < keyschedule.length; i++) {
			if (i < nk) {
				keyschedule[i] = word_in(k, 4 * i);
				continue;
			}
			long[] t = { keyschedule[i - 1] };
			if (i % nk == 0) { // RotWord and SubWord, then the round constant
				t[0] = tabs.four_tables(t, tabs.fl_tab, vf1, rf2, 3, nc()) ^ rc;
				rc = FFmulX(rc);
			} else if (nk == 8 && i % nk == 4) { // SubWord
				t[0] = tabs.four_tables(t, tabs.fl_tab, vf1, rf2, 0, nc());
			}
			keyschedule[i] = ixor(keyschedule[i - nk], t[0]);
		}
		return true;
	}
}
