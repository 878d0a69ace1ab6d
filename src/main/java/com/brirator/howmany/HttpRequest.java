/*
 * Runs one HTTP request on an AsyncTask background thread and reports the outcome through polled
 * getters, not callbacks. send sets StateProcessing. The worker stores the status code and body,
 * then sets StateRecieved. Callers poll getState, read getRecieveStatus and getRecieveData, and
 * call resetState before the next request.
 */
package com.brirator.howmany;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.IOUtils;

//*****************************************************************************
//***** HttpRequest
//*****************************************************************************
public final class HttpRequest
{
	public static final int StateIdle = 0;
	public static final int StateProcessing = 1;
	public static final int StateRecieved = 2;

	/**
	 * Read by the caller's thread and written by the worker, so it is held in an atomic.
	 */
	private AtomicInteger _state = new AtomicInteger(StateIdle);
	private AtomicInteger _status = new AtomicInteger(0);
	private String _data = null;

	public void send(final String url, final String data)
	{
		_state.set(StateProcessing);
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... param)
			{
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection)((new URL(url)).openConnection());
					conn.setUseCaches(false);
					// A null or empty body selects GET. Any other body is sent as a POST body in
					// the platform default charset.
					if (data == null || data.equals("")) {
						conn.setRequestMethod("GET");
						conn.connect();
					}
					else {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						OutputStream os = conn.getOutputStream();
						os.write(data.getBytes());
						os.flush();
						os.close();
					}
					_status.set(conn.getResponseCode());
					// Only a 200 response has its body read and decoded as UTF-8; any other code
					// leaves an empty string.
					if (_status.get() == HttpURLConnection.HTTP_OK) {
						_data = IOUtils.toString(conn.getInputStream(), Charset.forName("UTF-8"));
					}
					else {
						_data = "";
					}
				}
				catch(IOException error) {
					// Status 0 marks a failed connection or read, which no HTTP code uses.
					_status.set(0);
					_data = "";
				}
				finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Set here on the worker so pollers see completion without waiting for the UI
				// thread; onPostExecute sets the same value again.
				_state.set(StateRecieved);
				return null;
			}
			@Override
			protected void onPostExecute(Void result)
			{
				_state.set(StateRecieved);
			}
		}.execute();
	} 
	public int getState()
	{
		return _state.get();
	}
	public void resetState()
	{
		_state.set(StateIdle);
	}
	public String getRecieveData()
	{
		return _data;
	}
	public int getRecieveStatus()
	{
		return _status.get();
	}
}
