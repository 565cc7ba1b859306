/*
 * Copies one file's bytes into a target folder through an 8 KB buffer, and reports any failure as
 * false instead of throwing.
 */
package com.elnoren.reader.note;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copying.
 */
public class FileUtil {

	/**
	 * Copies the file into the folder under the given name, creating the folder; returns false when
	 * it could not be copied.
	 */
	public static boolean copyFile(File source, File dir, String name) {
		// An existing folder is reused. mkdirs also creates missing parent folders, and if it
		// fails the copy ends before any file is opened.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			// A file with the same name is overwritten. A failure partway through can leave a
			// partial copy behind and returns false.
			out = new FileOutputStream(new File(dir, name));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
