/*
 * Collects static helpers with no shared state: guarded dismissal of an AlertDialog, an inclusive
 * random number, choice of a storage directory, and a version label built from package info plus a
 * purchase flag or state. Others read a logEnabled flag from manifest meta-data, map legacy
 * per-photo auto-advance values onto the global pair, and zip and unzip files with 2048-byte
 * buffers. dismissWithCheck runs its Activity checks and then hands off to dismissWithTryCatch;
 * the other methods work independently.
 */
package com.bravalia.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bravalia.photowear.model.PhotoWearModel.Global;
import com.bravalia.photowear.model.PhotoWearModel.Photo;

import dog.squeaky.iap.data.IapState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Utils {

	/**
	 * Every path returns null, so a caller can write dialog = dismissWithCheck(dialog) to dismiss
	 * the dialog and drop its reference in one step. A null dialog or one that is not showing is
	 * left alone.
	 */
	public static AlertDialog dismissWithCheck(final AlertDialog dialog)
	{
		if(dialog == null)
			return null;

		if(!dialog.isShowing())
			return null;

		// Get the Context used to create the AlertDialog and check it's not a Service Context (i.e instanceof Activity)
		Context ctx = ((ContextWrapper) dialog.getContext()).getBaseContext();
		// The dialog's context must be a ContextWrapper or the cast above throws. A base context
		// that is not an Activity, such as a Service, skips the lifecycle check and goes straight
		// to dismissal.
		if(ctx instanceof Activity)
		{
			Activity activity = (Activity) ctx;
			// Skips dismiss when the owning Activity is finishing or destroyed, since its window
			// may already be gone.
			if(activity.isFinishing() || activity.isDestroyed())
				return null;
		}

		// Perform the regular try-catch version of the code
		return dismissWithTryCatch(dialog);
	}

	// For extra safety while dismissing dialogs
	public static AlertDialog dismissWithTryCatch(AlertDialog dialog)
	{
		// Any exception from dismiss is swallowed, and null is always returned.
		try
		{
			dialog.dismiss();
		}
		catch (final Exception ignored)
		{
			// Nothing to do
		}

		return null;
	}

	public static int getRandomNumber(int min, int max) {
		// Both bounds are inclusive. For min 3 and max 5, nextInt(3) yields 0 to 2, and adding 3
		// gives 3 to 5. With min equal to max, the result is min. If max is below min, or max -
		// min + 1 overflows, the bound is not positive and nextInt throws
		// IllegalArgumentException.
		return new Random().nextInt((max - min) + 1) + min;
	}

	public static File getStorageDirectory(Context context) {
		File dataDirectory = context.getFilesDir();
		if(dataDirectory.exists()) {
			return dataDirectory;
		}
		// Falls back from the app's files directory to the system data directory. If neither
		// exists nor can be created, the system data directory is still returned, so the File is
		// never null but may not exist.
		if(dataDirectory.mkdir())
			return dataDirectory;
		dataDirectory = Environment.getDataDirectory();
		if(dataDirectory.exists()) {
			return dataDirectory;
		}
		if(dataDirectory.mkdir())
			return dataDirectory;
		return dataDirectory;
	}

	public static String getVersionName(Context context, boolean pro) {
		String versionName = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
			// A version name V becomes "V-pro". If the package lookup fails, the result is an
			// empty string with no suffix.
			if(pro) {
				versionName += "-pro";
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionName;
	}

	public static String getVersionName(Context context, IapState iapState) {
		String versionName = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
			// OWNED appends "-pro", PENDING appends "-pending-pro", and any other state leaves the
			// version name unchanged.
			if (iapState == IapState.OWNED)
				versionName += "-pro";
			else if (iapState == IapState.PENDING)
				versionName += "-pending-pro";

		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionName;
	}

	public static boolean isLoggingEnabledInManifest(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// The logEnabled meta-data must be a boolean, or this cast throws ClassCastException.
			// A missing bundle or missing key logs an error and the method returns false.
			Boolean enabled = aBundle == null ? null : (Boolean) aBundle.get("logEnabled");
			if(enabled != null) {
				return enabled.booleanValue();
			} else {
				Log.e("bravalia.commsux", "Must configure logEnabled attribute in the manifest!");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("bravalia.commsux", "caught exception getting manifest metadata", e);
		}

		return false;
	}

	/**
	 * Translates from old Photo autoadvance values to Global
	 * @return Pair of (AutoAdvance, ScreenLock) if autoAdvance not null
	 */
	@Nullable
	public static Pair<Global.AutoAdvance, Global.ScreenLock> legacyRotateImagesToGlobalEnums(
			@Nullable Photo.AutoAdvance oldAutoAdvance) {
		if(oldAutoAdvance == null) {
			return null;
		}
		// AUTO maps to (AUTO, OFF) and LOCK maps to (MANUAL, LOCK). Any other non-null value falls
		// through to (MANUAL, OFF).
		if(oldAutoAdvance == Photo.AutoAdvance.AUTO) {
			return new Pair<>(Global.AutoAdvance.AUTO, Global.ScreenLock.OFF);
		} else if(oldAutoAdvance == Photo.AutoAdvance.LOCK) {
			return new Pair<>(Global.AutoAdvance.MANUAL, Global.ScreenLock.LOCK);
		}
		return new Pair<>(Global.AutoAdvance.MANUAL, Global.ScreenLock.OFF);
	}

	public static void unzip(String zipFile, String location) throws IOException {
		int size;
		byte[] buffer = new byte[2048];
		try  {
			// Appending the separator lets entry names be concatenated directly onto location.
			if ( !location.endsWith(File.separator) ) {
				location += File.separator;
			}
			File f = new File(location);
			if(!f.isDirectory()) {
				f.mkdirs();
			}
			try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), 2048))) {
				ZipEntry ze;
				while ((ze = zin.getNextEntry()) != null) {
					String path = location + ze.getName();
					File unzipFile = new File(path);

					// Each entry name is resolved under the fixed root "/file/file/" and
					// canonicalised. A name such as "../x" becomes "/file/x", fails the prefix
					// test, and stops extraction with an IOException; files already written from
					// earlier entries stay on disk.
					if (!(new File("/file/file/", ze.getName()).getCanonicalPath()).startsWith("/file/file/")) {
						throw new IOException("Security Exception");
					}

					if (ze.isDirectory()) {
						if(!unzipFile.isDirectory()) {
							unzipFile.mkdirs();
						}
					}
					else {
						// check for and create parent directories if they don't exist
						File parentDir = unzipFile.getParentFile();
						if ( null != parentDir ) {
							if ( !parentDir.isDirectory() ) {
								parentDir.mkdirs();
							}
						}

						// unzip the file
						FileOutputStream out = new FileOutputStream(unzipFile, false);
						BufferedOutputStream fout = new BufferedOutputStream(out, 2048);
						try {
							while ((size = zin.read(buffer, 0, 2048)) != -1) {
								fout.write(buffer, 0, size);
							}

							zin.closeEntry();
						}
						finally {
							fout.flush();
							fout.close();
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Rethrows the caught exception unchanged, so callers see the original type and
			// message.
			throw e;
		}
	}

	public static void zip(List<File> files, File zipFile) throws IOException {
		try (ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile, false)))) {
			byte[] buffer = new byte[2048];
			for (File file : files) {
				int size;
				FileInputStream fin = new FileInputStream(file);
				BufferedInputStream fis = new BufferedInputStream(fin, 2048);
				String fullPath = file.getAbsolutePath();
				// Each entry is named by the text after the last "/", so folder structure is
				// dropped. Two inputs with the same file name in different folders give a
				// duplicate entry, and ZipOutputStream throws a ZipException.
				String relativePath = fullPath.substring(fullPath.lastIndexOf("/") + 1);
				try {
					zout.putNextEntry(new ZipEntry(relativePath));
					while ((size = fis.read(buffer, 0, 2048)) != -1) {
						zout.write(buffer, 0, size);
					}
				} finally {
					// Closing the buffered stream also closes the underlying FileInputStream
					// opened just above.
					fis.close();
				}
			}
		}
	}
}
