/*
 * Converts strings and files to and from AES/CBC ciphertext, using the string from
 * KeyProvider.getKey() both as the key bytes and, through its first 16 characters, as the IV.
 * Strings come back as hex text. Files are streamed in 8192-byte chunks, and each chunk's size is
 * reported through ProgressCallback. When operationType is 0 the file is run through a cipher; any
 * other value copies it byte for byte. Every file call resets the shared volatile cancelled flag
 * to false when it starts, so setCancelled(true) only stops a transfer that is already running.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.provider.DocumentFile;

import com.blankj.utilcode.utils.ConvertUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.MediaFileUtils;
import unnamed.Logger;

public class CryptoUtils {
	private static volatile boolean cancelled;

	/**
	 * Receives the size of each chunk just written, not a running total: a 20,000-byte copy
	 * usually reports 8192, 8192 and then 3616.
	 */
	public interface ProgressCallback {
		void onProgress(long progress);
	}

	public static String encryptString(String source) {
		// The IV and key are built outside the try, so a key shorter than 16 characters throws to
		// the caller instead of returning null.
		final IvParameterSpec ivspec = new IvParameterSpec(KeyProvider.getKey().substring(0, 16).getBytes());

		// The key's byte length picks the AES size (16, 24 or 32 bytes). Any other length fails in
		// cipher.init and returns null.
		final SecretKeySpec newKey = new SecretKeySpec(KeyProvider.getKey().getBytes(), "AES");
		try {
			final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, newKey, ivspec);
			// PKCS5 padding always adds at least one byte, so 5 bytes become 16 (32 hex
			// characters) and 16 bytes become 32 (64 hex characters). A null source encrypts the
			// empty string.
			byte[] bytes = cipher.doFinal(source == null ? "".getBytes() : source.getBytes());
			// encode
			return ConvertUtils.bytes2HexString(bytes);
		} catch (Exception e) {
			Logger.e(e.toString());
			return null;
		}
	}

	/**
	 * Reverses encryptString: hex to bytes, then decryption with the same key and IV. It returns
	 * null on a wrong key, bad padding or a length that is not a multiple of 16.
	 */
	public static String decryptString(String encryptedString) {
		byte[] cipherData = ConvertUtils.hexString2Bytes(encryptedString);

		final IvParameterSpec ivspec = new IvParameterSpec(
				KeyProvider.getKey().substring(0, 16).getBytes());

		final SecretKeySpec newKey = new SecretKeySpec(KeyProvider.getKey().getBytes(), "AES");

		try {
			final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, newKey, ivspec);
			// Uses the default charset, the same one encryptString used through getBytes().
			return new String(cipher.doFinal(cipherData));
		} catch (Exception e) {
			Logger.e(e.toString());
			return null;
		}
	}

	/**
	 * Reads plaintext through a CipherInputStream and writes ciphertext to destFilePath. It
	 * returns true only if all data was written and no cancel arrived. Exceptions are logged and
	 * end at the final return false.
	 */
	public static boolean encryptFile(final Activity activity,
									  String srcFilePath,
									  final String destFilePath,
									  boolean deleteOrigin,
									  int operationType,
									  ProgressCallback callback) {
		cancelled = false;
		// The text after the last '/': "a/b/c.jpg" gives "c.jpg". A path with no slash gives index
		// -1 + 1 = 0, which is the whole path.
		final String fileName = srcFilePath.substring(srcFilePath.lastIndexOf("/") + 1);
		Logger.i(fileName + " encrypting...");
		File srcFile = new File(srcFilePath);
		if (!srcFile.exists()) {
			Logger.e(srcFilePath + " to be encrypt file no exist!");
			// Posted to the main looper so the toast appears on the UI thread even when this runs
			// on a worker thread.
			new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showShort(App.getAppContext().getString(R.string.mv, fileName)));
			return false;
		}
		File destFIle = ensureParentDir(destFilePath);
		InputStream inputStream = null;
		OutputStream outputStream = null;
		CipherInputStream cis = null;
		if (operationType == 0) {
			final IvParameterSpec ivspec = new IvParameterSpec(KeyProvider.getKey().substring(0, 16).getBytes());
			final SecretKeySpec newKey = new SecretKeySpec(KeyProvider.getKey().getBytes(), "AES");
			final Cipher cipher;
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, newKey, ivspec);
				inputStream = new BufferedInputStream(new FileInputStream(srcFile));
				outputStream = new BufferedOutputStream(new FileOutputStream(destFIle));
				cis = new CipherInputStream(inputStream, cipher);
				int b;
				byte[] d = new byte[8192];
				// The cancelled flag is checked before each read. A cancel therefore takes effect
				// at the next 8192-byte boundary.
				while (!cancelled && (b = cis.read(d)) > 0) {
					outputStream.write(d, 0, b);
					if (callback != null) callback.onProgress(b);
				}
				if (!cancelled) {
					// Closing here flushes the buffered output before success is reported. The
					// finally block closes the stream again.
					outputStream.close();
					Logger.i(fileName + " encrypt completed");
					return true;
				} else {
					// A cancelled run leaves a partial file, so it is deleted.
					if (destFIle.exists()) {
						Logger.w("encrypt file is canceled! delete encrypted file is success: " + destFIle.delete());
					}
					return false;
				}
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				if (cis != null) {
					try {
						cis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// The copy branch uses no cipher; the bytes go to the destination unchanged.
			try {
				inputStream = new FileInputStream(srcFile);
				outputStream = new BufferedOutputStream(new FileOutputStream(destFIle));
				int b;
				byte[] d = new byte[8192];
				while (!cancelled && (b = inputStream.read(d)) > 0) {
					outputStream.write(d, 0, b);
					if (callback != null) callback.onProgress(b);
				}
				if (!cancelled) {
					outputStream.close();
					Logger.i(fileName + " copy completed");
					return true;
				} else {
					if (destFIle.exists()) {
						Logger.w("copy file is canceled! delete encrypted file is success: " + destFIle.delete());
					}
					return false;
				}
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	@NonNull
	private static File ensureParentDir(String destFilePath) {
		File destFIle = new File(destFilePath);
		if (!destFIle.getParentFile().exists()) {
			boolean mkdirs = destFIle.getParentFile().mkdirs();
			Logger.d("mkdirs is success: " + mkdirs);
		}
		return destFIle;
	}

	/**
	 * Writes decrypted data through a CipherOutputStream. The destination is opened through
	 * openOutputStream, so it may be a DocumentFile. When the transfer succeeds and deleteOrigin
	 * is set, the source file is deleted.
	 */
	public static boolean decryptFile(final Activity activity,
									  String srcFilePath,
									  String destPath,
									  boolean deleteOrigin,
									  int operationType,
									  ProgressCallback callback) {
		cancelled = false;
		final String fileName = srcFilePath.substring(srcFilePath.lastIndexOf("/") + 1);
		Logger.i(fileName + " decrypting...");
		File srcFile = new File(srcFilePath);
		if (!srcFile.exists()) {
			Logger.e(srcFilePath + " to be decrypt file no exist!");
			new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showShort(App.getAppContext().getString(R.string.mv, fileName)));
			return false;
		}

		File destFIle = ensureParentDir(destPath);
		InputStream inputStream = null;
		OutputStream outputStream = null;
		CipherOutputStream cos = null;
		if (operationType == 0) {//decrypt
			final IvParameterSpec ivspec = new IvParameterSpec(KeyProvider.getKey().substring(0, 16).getBytes());
			final SecretKeySpec newKey = new SecretKeySpec(KeyProvider.getKey().getBytes(), "AES");
			final Cipher cipher;
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, newKey, ivspec);
				inputStream = new BufferedInputStream(new FileInputStream(srcFile));
				OutputStream os = openOutputStream(destFIle);
				// A null stream means no writable target could be obtained, so the method gives up
				// before any data moves.
				if (os == null) {
					Logger.w("get file outputStream is null! decrypt file is failed!");
					return false;
				}
				outputStream = new BufferedOutputStream(os);
				cos = new CipherOutputStream(outputStream, cipher);
				int bytes;
				byte[] buffer = new byte[8192];
				// Progress counts ciphertext bytes read from the source, not plaintext bytes
				// written.
				while (!cancelled && (bytes = inputStream.read(buffer)) >= 0) {
					cos.write(buffer, 0, bytes);
					if (callback != null) {
						callback.onProgress(bytes);
					}
				}
				if (!cancelled) {
					// Closing runs the cipher's final step, which writes the last block and
					// removes padding. This must happen before the source is deleted, so the
					// source is only removed once the output is complete.
					cos.close();
					Logger.i(fileName + " decrypt completed");
					if (deleteOrigin) {
						boolean delete = new File(srcFilePath).delete();
						Logger.d("delete source file is success: " + delete);
						if (delete) {
							// The media scan runs only after the source was actually deleted.
							MediaFileUtils.scanFile(destPath);
						}
					}
					return true;
				} else {
					if (destFIle.exists()) {
						// Deleted through AppTasks rather than File.delete, because the target may
						// be a DocumentFile location.
						Logger.w("decrypt file is canceled! delete decrypted file is success: " + AppTasks.deleteFile(destFIle.getAbsolutePath()));
					}
					return false;
				}
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				if (cos != null) {
					try {
						cos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {//Do not decrypt, only copy
			try {
				inputStream = new FileInputStream(srcFile);
				OutputStream os = openOutputStream(destFIle);
				if (os == null) {
					Logger.w("get file outputStream is null! decrypt file is failed!");
					return false;
				}
				outputStream = new BufferedOutputStream(os);
				int b;
				byte[] d = new byte[8192];
				while (!cancelled && (b = inputStream.read(d)) > 0) {
					outputStream.write(d, 0, b);
					if (callback != null) callback.onProgress(b);
				}
				if (!cancelled) {
					outputStream.close();
					Logger.i(fileName + " copy completed");
					if (deleteOrigin) {
						boolean delete = new File(srcFilePath).delete();
						Logger.d("delete source file is success: " + delete);
						if (delete) {
							MediaFileUtils.scanFile(destPath);
						}
					}
					return true;
				} else {
					if (destFIle.exists()) {
						Logger.w("copy file is canceled! delete decrypted file is success: " + AppTasks.deleteFile(destFIle.getAbsolutePath()));
					}
					return false;
				}
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Sets the flag read by the loops in encryptFile and decryptFile. It is volatile, so a call
	 * from another thread is seen by the running loop.
	 */
	public static void setCancelled(boolean b) {
		cancelled = b;
	}

	/**
	 * Paths that AppTasks says need no DocumentFile get a plain FileOutputStream. The other paths,
	 * from Lollipop on, get a document created by AppTasks and opened through the ContentResolver.
	 * Anything else returns null, and callers treat null as failure.
	 */
	private static OutputStream openOutputStream(File destFile) throws FileNotFoundException {
		if (!AppTasks.needsDocumentFile(destFile.getAbsolutePath())) {
			return new FileOutputStream(destFile);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			DocumentFile documentFile = AppTasks.createDocumentFile(destFile, false, App.getAppContext());
			if (documentFile != null) {
				return App.getAppContext().getContentResolver().openOutputStream(documentFile.getUri());
			}
		}
		return null;
	}
}
