/*
 * Stores string values on disk, keyed by the MD5 hex of a URL, through a single DiskLruCache held
 * in a static field. Constructing an instance closes any cache opened by an earlier instance and
 * opens a new one in the named subdirectory of the external or internal cache directory. All
 * instances therefore share whichever cache was opened last. put writes a value through an editor
 * and commits it, aborting on an I/O error; get reads that value back through a snapshot.
 */
package com.ralrazo.helper;

import android.content.Context;
import android.os.Environment;

import com.nd.calendar.common.AppConfig2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache {
	/**
	 * Shared by every instance and replaced on each construction. It stays null if open failed,
	 * and then put writes nothing and get returns null.
	 */
	private static com.jakewharton.disklrucache.DiskLruCache cache = null;

	private com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
	private com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = null;

	public DiskCache(Context context, String dir) {
		try {
			if (cache != null) {
				cache.close();
				cache = null;
			}
			File diskCacheDir = getCacheFile(context, dir);
			// One value per entry and a 10,485,760-byte (10 MiB) limit, beyond which
			// least-recently-used entries are evicted. The app version comes from
			// AppConfig2.cacheVersion, and DiskLruCache discards existing entries when that
			// version changes.
			cache = com.jakewharton.disklrucache.DiskLruCache.open(diskCacheDir, AppConfig2.cacheVersion, 1,
					10485760L);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File getCacheFile(Context context, String dir) {
		String cachePath;
		// External cache storage is used when it is mounted or not removable. It falls back to the
		// internal cache when getExternalCacheDir returns null.
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			File cacheDir = context.getExternalCacheDir();
			if (cacheDir != null) {
				cachePath = context.getExternalCacheDir().getPath();
			} else {
				cachePath = context.getCacheDir().getPath();
			}
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + dir);
	}

	private com.jakewharton.disklrucache.DiskLruCache.Editor openEditor(String url) throws IOException {
		// Hashing gives a 32-character lowercase hex key, which DiskLruCache accepts whatever
		// characters the URL contains.
		String key = md5(url);
		if (cache != null) {
			editor = cache.edit(key);
		}
		return editor;
	}

	/**
	 * Expects a key that is already hashed, as getStream passes md5(url). Returns null on a miss
	 * or an I/O error.
	 */
	private com.jakewharton.disklrucache.DiskLruCache.Snapshot openSnapshot(String url) {
		snapshot = null;
		if (cache != null) {
			try {
				snapshot = cache.get(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return snapshot;
	}

	public void put(String url, String object) {
		com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
		BufferedWriter out = null;
		try {
			editor = openEditor(url);
			// DiskLruCache.edit returns null while another edit of the same key is open; in that
			// case nothing is written.
			if (editor == null) {
				return;
			}
			OutputStream out2 = editor.newOutputStream(0);
			out = new BufferedWriter(new OutputStreamWriter(out2));
			out.write(object);
			out.flush();
			// commit makes the value visible to readers; abort in the catch block discards a
			// partly written value.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (editor != null) {
					editor.abort();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the key is missing or reading fails.
	 */
	public String get(String url) {
		String result = null;
		InputStream inputs = getStream(url);
		if (inputs != null) {
			try {
				result = readStream(inputs);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private String readStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,
				"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = "";
		// readLine drops line terminators, so a multi-line value comes back joined: "a\nb" is
		// returned as "ab".
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		return sb.toString();
	}

	private InputStream getStream(String url) {
		com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = openSnapshot(md5(url));
		if (snapshot == null) {
			return null;
		} else {
			// Index 0 is the single value each entry was opened with.
			return snapshot.getInputStream(0);
		}
	}

	/**
	 * Produces the 32-character lowercase hex digest of the UTF-8 bytes; this is also the key
	 * format used by put and get.
	 */
	public static String md5(String string) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(string.getBytes("UTF-8"));
			byte[] md5Bytes = messageDigest.digest();
			return toHex(md5Bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			int i = b & 0xFF;
			// Pads single-digit bytes so each byte gives two characters: 0x0A gives i = 10, which
			// becomes "0" + "a" = "0a".
			if (i <= 0xF) {
				sb.append(0);
			}
			sb.append(Integer.toHexString(i));
		}
		return sb.toString().toLowerCase();
	}

}
