/*
 * Static file helpers that build every path as dir + name, so the directory must already end with
 * a separator. Writes create the directory first and either overwrite or append. Reads return the
 * whole file as bytes, or as UTF-8 text. No method throws: every IOException is printed and
 * swallowed, so a failed write leaves no sign for the caller.
 */
package com.valnoto.wanban.update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 文件缓存：按目录和文件名读写消息、日志文件。每个目录参数都以 File.separator 结尾，文件路径即
 * dir + name。
 */
public final class FileCache {

	private FileCache() {
	}

	/**
	 * 创建目录（含上级目录）。
	 */
	public static void ensureDirectory(String dir) {
		File file = new File(dir);
		if (!file.isDirectory()) {
			// The mkdirs result is ignored; if it fails, the write that follows fails and is only
			// printed.
			file.mkdirs();
		}
	}

	/**
	 * 保存文件，已有的同名文件被覆盖。
	 */
	public static void save(String dir, String name, byte[] data) {
		writeFile(dir, name, data, false);
	}

	/**
	 * 追加文本（UTF-8）到文件末尾，文件不存在时新建。
	 */
	public static void write(String dir, String name, String text) {
		try {
			// Appends without adding a separator, so callers add their own line ends.
			writeFile(dir, name, text.getBytes("UTF-8"), true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static byte[] load(String dir, String name) {
		return readBytes(dir, name);
	}

	/**
	 * 读取文件的全部内容。文件不存在或读取失败时返回空数组（不返回 null）。
	 */
	public static byte[] readBytes(String dir, String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = new FileInputStream(dir + name);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any bytes already read are dropped, so a failed read always gives a zero-length
			// array, never part of the file.
			return new byte[0];
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return out.toByteArray();
	}

	/**
	 * 取得文本消息文件的内容（UTF-8）：文字消息的正文，或通知消息中的活动 id。
	 */
	public static String readText(String dir, String name) {
		try {
			// For a missing or unreadable file this decodes the empty array and returns "", not
			// null.
			return new String(readBytes(dir, name), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteFile(String dir, String name) {
		File file = new File(dir + name);
		// Only a regular file is deleted; a directory or a missing path is left alone, and the
		// delete result is ignored.
		if (file.isFile()) {
			file.delete();
		}
	}

	private static void writeFile(String dir, String name, byte[] data, boolean append) {
		// The directory is created first because FileOutputStream cannot create missing parent
		// directories.
		ensureDirectory(dir);
		OutputStream out = null;
		try {
			// The append flag picks between appending to the end and truncating an existing file.
			out = new FileOutputStream(dir + name, append);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
