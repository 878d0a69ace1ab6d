/*
 * Runs both HTTP helpers against a JDK HttpServer bound to a free loopback port, started before
 * each test and stopped after it. HttpRequest is polled through getState until it reaches
 * StateRecieved and then read. HttpRequest2 reports through a callback, which call waits on with a
 * latch. Across the tests, empty or null data gives a GET and other data a POST. A 404 gives an
 * empty body or a null stream, and a refused connection gives status 0.
 */
package com.brirator.howmany;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

//*****************************************************************************
//***** HttpRequestTest: both HTTP helpers against a server on this machine
//*****************************************************************************
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest
{
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws IOException
	{
		// /echo answers 200 with the method and the body it got, every other path 404; each after
		// 50 ms, so that a request is seen in progress
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			try {
				// An interrupt is ignored, and the reply still goes out.
				Thread.sleep(50);
			}
			catch (InterruptedException e) {
			}
			// The reply is the method, a space, then the body that was read, so a GET without a
			// body echoes "GET " with its trailing space.
			byte[] body = (exchange.getRequestMethod() + " " + IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			// A 404 carries the same echoed body, so the empty data and the null stream that the
			// tests expect on 404 come from the helpers, not from the server.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/echo") ? 200 : 404, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}
	@After
	public void tearDown()
	{
		server.stop(0);
	}
	/**
	 * An address on this machine where nothing listens.
	 */
	private static String closedUrl() throws IOException
	{
		// Binds port 0 to get a free port and closes it on return, which leaves a port with
		// nothing listening.
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/echo";
		}
	}
	private static void received(HttpRequest request) throws InterruptedException
	{
		// Checks up to 500 times, 10 ms apart (about 5 s), then asserts, so a timeout fails
		// showing the state that was reached.
		for (int i = 0; i < 500 && request.getState() != HttpRequest.StateRecieved; i++) {
			Thread.sleep(10);
		}
		assertEquals(HttpRequest.StateRecieved, request.getState());
	}
	@Test
	public void polledGetAndPost() throws Exception
	{
		HttpRequest request = new HttpRequest();
		request.send(base + "/echo", "");
		// Still Processing, because the server holds each reply for 50 ms.
		assertEquals(HttpRequest.StateProcessing, request.getState());
		received(request);
		assertEquals(200, request.getRecieveStatus());
		assertEquals("GET ", request.getRecieveData());
		request.resetState();
		assertEquals(HttpRequest.StateIdle, request.getState());

		request.send(base + "/echo", "name=Bob");
		received(request);
		assertEquals(200, request.getRecieveStatus());
		assertEquals("POST name=Bob", request.getRecieveData());
	}
	@Test
	public void polledErrors() throws Exception
	{
		HttpRequest request = new HttpRequest();
		request.send(base + "/missing", null);
		received(request);
		assertEquals(404, request.getRecieveStatus());
		assertEquals("", request.getRecieveData());

		// Sent straight after the previous reply without resetState, so a new send also starts
		// from StateRecieved.
		request.send(closedUrl(), null);
		received(request);
		assertEquals(0, request.getRecieveStatus());
		assertEquals("", request.getRecieveData());
	}
	/**
	 * Runs one call-back request and gives back "status body", body null when no stream came.
	 */
	private static String call(String url, String data) throws Exception
	{
		// A one-element array lets the lambda hand its text back to this thread; countDown and
		// await on the latch make the write visible here.
		String[] result = new String[1];
		CountDownLatch done = new CountDownLatch(1);
		HttpRequest2.Interface callback = (int status, InputStream stream) -> {
			try {
				result[0] = status + " " + (stream == null ? null : IOUtils.toString(stream, StandardCharsets.UTF_8));
			}
			catch (IOException e) {
				result[0] = e.toString();
			}
			done.countDown();
		};
		if (data == null) {
			HttpRequest2.Get(url, callback);
		}
		else {
			HttpRequest2.Post(url, data, callback);
		}
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return result[0];
	}
	@Test
	public void callbackGetPostAndError() throws Exception
	{
		assertEquals("200 GET ", call(base + "/echo", null));
		assertEquals("200 POST a=1", call(base + "/echo", "a=1"));
		assertEquals("404 null", call(base + "/missing", null));

		assertEquals("0 null", call(closedUrl(), null));
	}
}
