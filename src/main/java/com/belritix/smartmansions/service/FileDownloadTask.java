/*
 * Downloads one URL to a local file on a background thread, reporting through two listeners:
 * DownloadFileListner gets lifecycle states (Started before the work, Failed on an exception,
 * Stopped at the end) and DataTransferListener gets byte-level events (started, transferred per
 * chunk, then completed, aborted or failed). doInBackground returns the file's absolute path only
 * when the whole stream was copied without cancellation, and onPostExecute forwards that path, or
 * null, as the Stopped result. getFileSize is meaningful only after the connection has been made.
 */
package com.belritix.smartmansions.service;

import android.os.AsyncTask;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.FileLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This is the Async task download file from a given path
 *
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, String> {
	
	/**
	 * Applied as both the connect and the read timeout, so a stalled connection fails with an
	 * IOException after ten seconds.
	 */
	public static final int SOCKET_TIMEOUT = 10000; // millisecond
	public static final String TAG = "FileDownloadTask-";	
	/**
	 * Allocated once per task; a single read returns at most this many bytes, so each
	 * transferred() call reports up to 8388608 bytes.
	 */
	public static final int BUFFER_SIZE = 8388608; // BUFFER_SIZE = 8MB
    private File mFile;
    private final String mFileUrl;
    private DataTransferListener mDataTransferCallback;
    private final DownloadFileListner mDownloadCallback;
    private String mFileDownloadPath;
    private long mFileSize;   

    public FileDownloadTask(String fileUrl, String fileToDownload, DownloadFileListner callback, DataTransferListener a_DataTransferListner) {
        this.mFileUrl = fileUrl;
        this.mDownloadCallback = callback;
        // Only the File object is made here; the file itself is created or overwritten when
        // doInBackground opens the output stream.
        this.mFile = new File(fileToDownload);
        this.mDataTransferCallback = a_DataTransferListner;
    }   
    
    /**
     * 0 until doInBackground has connected, then the server's content length, or -1 when none was
     * given.
     */
    protected long getFileSize(){
        return mFileSize;
    }
    
    protected long getFileDownloadSize() throws IllegalStateException, IOException{
        return mFileSize;
    }
    
    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the thread that calls execute, before the background work, passing the URL as
		// the Started result.
		mDownloadCallback.onDownloadProcessStatusChanged(
				DownloadFileListner.State.Started, mFileUrl);
	}

    @Override
    protected String doInBackground(Void... arg0) {

        URL url;
        String result = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            url = new URL(mFileUrl);
            URLConnection conexion = url.openConnection();
            conexion.setConnectTimeout(SOCKET_TIMEOUT);
            conexion.setReadTimeout(SOCKET_TIMEOUT);
            conexion.connect();
            mFileSize = conexion.getContentLength();
            mDataTransferCallback.started();
            // Read through the connection made above, so its timeouts apply to the body too.
            input = new BufferedInputStream(conexion.getInputStream());
            output = new FileOutputStream(mFile);

            byte data[] = new byte[BUFFER_SIZE];
            int count;            
            // The read happens before the cancel check, so when the task is cancelled, the last
            // chunk read is neither reported nor written.
            while ((count = input.read(data)) != -1 && !isCancelled()) {
                mDataTransferCallback.transferred(count);
                output.write(data, 0, count);
            }
           
            output.flush();
            output.close();
            input.close();

            // On cancel, the task reports aborted and a Stopped state with null itself, since a
            // cancelled AsyncTask gets onCancelled instead of onPostExecute.
            if (isCancelled()) {
                mDataTransferCallback.aborted();
                mDownloadCallback.onDownloadProcessStatusChanged(
                        DownloadFileListner.State.Stopped, null);
            } else {
                mDataTransferCallback.completed();
                return mFile.getAbsolutePath();
            }

        } catch (MalformedURLException a_Exception) {  
            // Each failure path reports failed() to the transfer listener, then Failed with the
            // exception, and falls through to return null.
            mDataTransferCallback.failed();
            mDownloadCallback.onDownloadProcessStatusChanged(
                    DownloadFileListner.State.Failed, a_Exception);
            if(AppConfig.DEBUG){
              FileLog.d(TAG, "Exception while FTP Connection : Message :"
                    + a_Exception.getLocalizedMessage());
            }
           
        } catch (IOException a_Exception) {          
            mDataTransferCallback.failed();
            mDownloadCallback.onDownloadProcessStatusChanged(
                    DownloadFileListner.State.Failed, a_Exception);
            if(AppConfig.DEBUG){
              FileLog.d(TAG, "Exception while FTP Connection : Message :"
                    + a_Exception.getLocalizedMessage());
            }
        } catch (Exception a_Exception) {           
            mDataTransferCallback.failed();
            mDownloadCallback.onDownloadProcessStatusChanged(
                    DownloadFileListner.State.Failed, a_Exception);
            if(AppConfig.DEBUG){
                FileLog.d(TAG, "Exception while FTP Connection : Message :"
                      + a_Exception.getLocalizedMessage());
              }
        } finally {
            // Closes the streams on a failed read or write too; closing them again is harmless.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException a_Exception) {
            }
        }
        // null here means failure or cancellation; only the completed path returns early with the
        // file path.
        return result;

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    	
    }

    @Override
    protected void onPostExecute(String a_FileUrl) {
        super.onPostExecute(a_FileUrl);
        // For a failed download this is null, so Stopped is sent with null and the service treats
        // the download as unsuccessful.
        mFileDownloadPath = a_FileUrl;
        mDownloadCallback.onDownloadProcessStatusChanged(
                DownloadFileListner.State.Stopped, mFileDownloadPath);
        if(AppConfig.DEBUG){
            FileLog.d(TAG, "Success !!! File downloaded and saved at :"
                    + mFileDownloadPath);
        }       

    }

}
