package com.midario.AES;

/********************************************************************
The AES round tables, built from the S-box and its inverse. Row r of
a table holds the contribution of a state byte in row r to its column.
********************************************************************/
class AESTables extends AESBase {
	long[][] ft_tab = new long[4][256]; // forward round: MixColumns of S(v)
	long[][] fl_tab = new long[4][256]; // forward last round: S(v)
	long[][] it_tab = new long[4][256]; // inverse round: InvMixColumns of InvS(v)
	long[][] il_tab = new long[4][256]; // inverse last round: InvS(v)

	AESTables() {
		// powers and logarithms of the generator {03}, for the multiplicative inverse
		int[] pow = new int[256], log = new int[256];
		for (int i = 0, p = 1; i < 255; i++, p ^= FFmulX(p)) {
			pow[i] = p;
			log[p] = i;
		}
		for (int v = 0; v < 256; v++) {
			int inv = v == 0 ? 0 : pow[(255 - log[v]) % 255];
			int s = inv ^ 0x63;
			for (int n = 1; n < 5; n++) s ^= toByte((inv << n) | (inv >>> (8 - n)));
			long s2 = FFmulX(s), v2 = FFmulX(v), v4 = FFmulX(v2), v8 = FFmulX(v4);
			for (int r = 0; r < 4; r++) {
				ft_tab[r][v] = upr(bytes2word(s2, s, s, s2 ^ s), r);
				fl_tab[r][v] = ups(s, r);
				it_tab[r][s] = upr(bytes2word(v8 ^ v4 ^ v2, v8 ^ v, v8 ^ v4 ^ v, v8 ^ v2 ^ v), r);
				il_tab[r][s] = ups(v, r);
			}
		}
	}

	long four_tables(long[] x, long[][] tab, I_AES_VF vf, I_AES_RF rf, int c, int nc) {
		long w = 0;
		for (int r = 0; r < 4; r++) w ^= tab[r][bval(vf.vf(x, r, c, nc), rf.rf(r, c))];
		return w;
	}
}
