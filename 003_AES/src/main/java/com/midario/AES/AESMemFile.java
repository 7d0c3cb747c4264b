package com.midario.AES;

/********************************************************************
An int array read or written in order like a file, fread/fwrite
style: each call moves up to count items of size ints and returns how
many it moved, fewer at the end of the data.
********************************************************************/
class AESMemFile {
	private final int[] data;
	private final int len;
	private int pos;

	AESMemFile(int[] data, String mode, int len) {
		this.data = data;
		this.len = len;
	}

	int read(int[] buf, int off, int size, int count) {
		return move(data, pos, buf, off, size, count);
	}

	int write(int[] buf, int off, int size, int count) {
		return move(buf, off, data, pos, size, count);
	}

	private int move(int[] from, int fromOff, int[] to, int toOff, int size, int count) {
		int n = Math.min(count, (len - pos) / size);
		System.arraycopy(from, fromOff, to, toOff, n * size);
		pos += n * size;
		return n;
	}

	/** Copies the first n items written to dest at off. */
	void flush(int[] dest, int off, int n) {
		System.arraycopy(data, 0, dest, off, n);
	}
}
