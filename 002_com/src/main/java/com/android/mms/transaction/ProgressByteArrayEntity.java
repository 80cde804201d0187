/*
 * HTTP byte-array entity whose writeTo sends the data in chunks of at most 4096 bytes, flushing
 * after each one. Progress goes to an optional callback before each chunk and once more on
 * completion.
 */
package com.android.mms.transaction;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ByteArrayEntity;

public class ProgressByteArrayEntity extends ByteArrayEntity {
	private final byte data[];
	private final ProgressCallback progressListener;

	public ProgressByteArrayEntity(
			ProgressCallback progresscallback, byte abyte0[]) {
		super(abyte0);
		data = abyte0;
		progressListener = progresscallback;
	}

	// Progress is reported as -1 before writing and -2 on failure.
	public void writeTo(OutputStream outputstream) throws IOException {
		if (outputstream == null) {
			throw new IllegalArgumentException(
					"Output stream may not be null");
		}
		try {
			int i = data.length;
			if (progressListener != null) {
				progressListener.onProgress(-1L, i);
			}
			int j = 0;
			while (j < i) {
				if (progressListener != null) {
					progressListener.onProgress(j, i);
				}
				// For 10000 bytes the chunks are 4096, 4096 and 1808, with progress reported at 0,
				// 4096 and 8192, then 10000 at the end.
				int k = i - j;
				if (k > 4096) {
					k = 4096;
				}
				outputstream.write(data, j, k);
				outputstream.flush();
				j += k;
			}
			if (progressListener != null) {
				progressListener.onProgress(i, i);
				return;
			}
		} catch (Throwable e) {
			if (progressListener != null) {
				progressListener.onProgress(-2L, data.length);
			}
			// Precise rethrow lets this compile with only IOException declared, because the try
			// body throws nothing else checked.
			throw e;
		}
	}
}
