/*
 * Extracts the entries of a zip archive that resolve inside a target folder, writing each file
 * through a buffered stream while a non-cancelable progress dialog is shown, and then deletes the
 * archive. unzip stores the archive path and target folder in static fields that both private
 * helpers read, so these fields must be set before either helper runs. Entries are copied one at a
 * time from a single ZipInputStream, and the same stream supplies the bytes for the current entry.
 */
package com.teltera.gallery.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltera._utils.Logger;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipManager extends Manager
{
	final static Handler mHandler = new Handler(Looper.getMainLooper());
	private static String _zipFile;
	private static String _location;
	private static ProgressDialog mProgressDialog;

	// Extracts the zip file into the given location, then deletes the zip file.
	public static void unzip(Context context, String zipFile, String location)
	{
    	mProgressDialog = new ProgressDialog(context);
    	// The message text is looked up through Category_Activity.mContext rather than the context
    	// passed in, so that static field must already be set.
    	mProgressDialog.setMessage(Category_Activity.mContext.getString(R.string.teachings_unpacking));
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	mProgressDialog.setCancelable(false);
   		mProgressDialog.show();

		_zipFile = zipFile;
		_location = location;
		// An empty name makes the helper create the target folder itself before any entry is
		// written.
		_dirChecker("");
		try (FileInputStream fin = new FileInputStream(_zipFile);
			 ZipInputStream zin = new ZipInputStream(fin))
		{
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null)
			{
				// Any entry whose path would land outside the target folder is skipped, not
				// written.
				if (!_isInsideLocation(ze.getName()))
				{
					continue;
				}
				if (ze.isDirectory())
				{
					_dirChecker(ze.getName());
				}
				else
				{
					// The name is appended to the location without adding a separator, so the
					// location must already end with one. An archive need not list the entry's
					// folders, so they are made here.
					new File(_location + ze.getName()).getParentFile().mkdirs();
					try (FileOutputStream fout = new FileOutputStream(_location + ze.getName());
						 BufferedOutputStream bufout = new BufferedOutputStream(fout))
					{
						byte[] buffer = new byte[1024];
						int read = 0;
						while ((read = zin.read(buffer)) != -1)
						{
							bufout.write(buffer, 0, read);
						}
						zin.closeEntry();
					}
				}

			}
		}
		catch (Exception e)
		{
			// Any failure ends the whole loop and is only logged. The dialog is still dismissed
			// and the archive deleted below, even after a partial extraction.
			Logger.E("Decompress", "unzip", e);
		}
		mProgressDialog.dismiss();
		deleteRecursive(new File(zipFile));
	}
	
	/**
	 * Both paths are resolved with getCanonicalPath so that ".." segments collapse. With location
	 * "/sd/t/" and name "../x", the target becomes "/sd/x", which neither equals "/sd/t" nor
	 * starts with "/sd/t/", so the result is false.
	 */
	private static boolean _isInsideLocation(String name) throws IOException
	{
		String base = new File(_location).getCanonicalPath();
		String target = new File(_location + name).getCanonicalPath();
		// Appending the separator keeps a sibling folder such as "/sd/t2" from passing as inside
		// "/sd/t".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	private static void _dirChecker(String dir)
	{
		File f = new File(_location + dir);
		if (!f.isDirectory())
		{
			f.mkdirs();
		}
	}
}
