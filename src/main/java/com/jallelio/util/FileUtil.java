package com.jallelio.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the disk: existence, deletion and saving a download.
 */
public class FileUtil {
	private static final FileUtil instance = new FileUtil();

	private FileUtil() {
	}

	public static FileUtil getInstance() {
		return instance;
	}

	public boolean isExistFile(String path) {
		return path != null && new File(path).isFile();
	}

	public boolean delFile(String path) {
		return path != null && new File(path).delete();
	}

	/**
	 * Copies the stream into the file at path, making its folder. Returns false when the folder
	 * can't be made; a write error throws.
	 */
	public boolean savePhotoToDisk(InputStream is, String path) throws FileHandlingException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			try {
				is.close();
			} catch (IOException e) {
			}
			return false;
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			throw new FileHandlingException(e.toString());
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
