package com.brirator.howmany;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//*****************************************************************************
//***** HttpRequest2
//***** リクエストに対してlambdaで返す
//*****************************************************************************
public final class HttpRequest2
{
	/**
	 * Callback run on the executor's worker thread, not the UI thread; data is null unless the
	 * status is 200, and status 0 marks a failed connection or read.
	 */
	interface Interface {
		void Completed(int status, InputStream data);
	}
	public static void Get(final String url, Interface result)
	{
		Send(url, null, result);
	}
	public static void Post(final String url, final String data, Interface result)
	{
		Send(url, data, result);
	}

	public static void Send(final String url, final String data, Interface result)
	{
		// Each call makes a new single-thread executor, so requests run in parallel and are not
		// ordered.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(() -> {

			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection)((new URL(url)).openConnection());
				conn.setReadTimeout(10000); //ミリ秒
				conn.setConnectTimeout(20000); //ミリ秒
				if (data == null || data.equals("")) {
					conn.setRequestMethod("GET");
					conn.connect();
				} else {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream os = conn.getOutputStream();
					os.write(data.getBytes());
					os.flush();
					os.close();
				}
				conn.setInstanceFollowRedirects( false );
				int status = conn.getResponseCode();
				// The stream is read inside Completed; the connection is disconnected in finally
				// right after it returns.
				result.Completed(status, (status == HttpURLConnection.HTTP_OK) ? conn.getInputStream() : null);
			}
			catch(IOException error) {
				error.printStackTrace();
				result.Completed(0, null);
			}
			finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
		// The worker ends once this request is done.
		executor.shutdown();
	}
}
