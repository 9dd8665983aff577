// Stand-in for the ABZipUnzip library, on java.util.zip.
package com.AB.ABZipUnzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ABZipUnzip {
	/** Writes a new zip of the files in dir. */
	public void ABZipDirectory(String dir, String zipFile) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		File[] files = new File(dir).listFiles();
		for (File f : files == null ? new File[0] : files)
			if (f.isFile())
				entries.put(f.getName(), read(new FileInputStream(f)));
		write(zipFile, entries);
	}

	/** Puts the file dir+fileName into the zip, which keeps its other entries. */
	public void ABZipfile(String dir, String fileName, String zipFile) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		if (new File(zipFile).exists()) {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			try {
				for (ZipEntry e; (e = in.getNextEntry()) != null;)
					entries.put(e.getName(), readEntry(in));
			} finally {
				in.close();
			}
		}
		entries.put(fileName, read(new FileInputStream(dir + fileName)));
		write(zipFile, entries);
	}

	/** Extracts every file of the zip into destDir, which is made if missing. */
	public void ABUnzip(String zipFile, String destDir) throws IOException {
		new File(destDir).mkdirs();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				File f = new File(destDir, e.getName());
				if (e.isDirectory())
					continue;
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				try {
					out.write(readEntry(in));
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	private static void write(String zipFile, Map<String, byte[]> entries) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				out.putNextEntry(new ZipEntry(e.getKey()));
				out.write(e.getValue());
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			return readEntry(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readEntry(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
