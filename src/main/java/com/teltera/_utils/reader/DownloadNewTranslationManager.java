/*
 * Downloads a zip archive from a URL on a background AsyncTask while a horizontal progress dialog
 * shows the percentage, then unpacks it into a target directory and deletes the zip. startDownload
 * starts the task, and onPreExecute posts the dialog creation to the main thread. doInBackground
 * wipes and recreates the target directory and streams the response into the zip path.
 * onPostExecute dismisses the dialog and either unpacks or cleans up. The dialog is a static field
 * shared by the task's callbacks, and the task's result string signals failure.
 */
package com.teltera._utils.reader;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.teltera._utils.Utils;
import com.teltera.gallery.manager.Manager;
import com.teltera.gallery.manager.UnzipManager;
import com.teltera.reader.NewTranslationDownload_Activity;

import hu.teltera.szentbiblia.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadNewTranslationManager extends Manager {

    /**
     * Shared by every download task: each task assigns a new dialog in onPreExecute, and
     * onProgressUpdate and onPostExecute act on whichever dialog it holds at that moment.
     */
    static public ProgressDialog mProgressDialog;

    /**
     * Bound to the main looper so the dialog is built on the UI thread.
     */
    static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Being a static nested class, it holds no reference to an outer object. It takes the URL
     * string in, reports percent strings as progress, and returns null or "ERR" as its result.
     */
    private static class DownloadFileAsync extends AsyncTask<String, String, String> {

        private Context mContext;
        private String mZipSDcardLocation;
        private String mDirSDcardLocation;

        public DownloadFileAsync(Context context, String zipSDcardLocation, String dirSDcardLocation) {
            mContext = context;
            mZipSDcardLocation = zipSDcardLocation;
            mDirSDcardLocation = dirSDcardLocation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setMessage(mContext.getString(R.string.translation_download));
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            });

        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            try {
                java.net.URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // Read once before the body is streamed; url.openStream() below opens a second
                // connection for the data itself.
                int lenghtOfFile = conexion.getContentLength();
                //get SDcard
                File DirFile = new File(mDirSDcardLocation);
                // The old contents of the target directory are removed before any byte arrives, so
                // they are gone even if the download then fails.
                deleteRecursive(DirFile);
                //Create dir
                DirFile.mkdirs();
                //Download
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(mZipSDcardLocation)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The content length is -1 or 0 when the server does not send it; then the
                        // progress is not shown. For example, with 512000 bytes read of 1024000,
                        // the dialog is set to 50.
                        if (lenghtOfFile > 0) {
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "ERR";
            }
            // null tells onPostExecute that the whole body was written to the zip path.
            return null;
        }

        /**
         * Runs on the main thread with the percent strings from doInBackground; "50" sets the bar
         * to 50 of the dialog's default maximum of 100.
         */
        protected void onProgressUpdate(String... progress) {
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * error is "ERR" when the download failed: then there is nothing to unpack, and the part
         * that arrived is deleted.
         */
        @Override
        protected void onPostExecute(String error) {
            mProgressDialog.dismiss();
            if (error != null) {
                Utils.showToast(NewTranslationDownload_Activity.mContext, mContext.getString(R.string.unknown_error2));
                Manager.deleteRecursive(new File(mZipSDcardLocation));
                return;
            }
            Utils.showToast(NewTranslationDownload_Activity.mContext, mContext.getString(R.string.translation_download_completed));

            // Runs only after a complete download; in both branches the zip file is deleted once
            // it is no longer needed.
            UnzipManager.unzip(mContext,
                    mZipSDcardLocation,
                    mDirSDcardLocation);
            Manager.deleteRecursive(new File(mZipSDcardLocation));
        }
    }

    /**
     * urlStr becomes aurl[0] in doInBackground; the context is used for the dialog, the strings
     * and the unzip call.
     */
    static public void startDownload(Context context, String urlStr, String zipSDcardLocation, String dirSDcardLocation) {
        new DownloadFileAsync(context, zipSDcardLocation, dirSDcardLocation).execute(urlStr);
    }

}
