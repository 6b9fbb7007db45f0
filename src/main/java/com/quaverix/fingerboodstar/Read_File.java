package com.quaverix.fingerboodstar;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Read_File {

	private Context context;

	public Read_File(Context context) {
		this.context = context;
	}

	/*
	 * Returns the whole text of the given file in the app's assets; a file that can't be read
	 * gives an empty text.
	 */
	public String LoadData(String fileName) {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			InputStream in = context.getAssets().open(fileName);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				text.write(buffer, 0, read);
			}
			in.close();
		} catch (IOException e) {
			Log.e("Read_File", "cannot read " + fileName, e);
		}
		// After a read fails midway this returns the bytes read so far, not an empty text; the
		// bytes are decoded with the platform's default charset.
		return text.toString();
	}
}
