/*
 * Downloads a TN string over HTTP on a worker thread, and getTN blocks until that thread ends. The
 * thread stores its result in the static tnOrder, which getTN then returns. On any exception the
 * stored value is null.
 */
package com.lorleren.servicehall.unionpay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UnionpayTestUtil {
	
	// 获取TN号的地址
	private final String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";
	
	static String tnOrder="";
	
	Thread tnThread = new Thread(new Runnable() {

		@Override
		public void run() {

			InputStream is = null;
			String	tn = null;
			URLConnection conn = null;
			try {
				URL myURL = new URL(TN_URL_01);
				conn = myURL.openConnection();
				// 120000 ms, which is two minutes, and it applies to connecting only.
				conn.setConnectTimeout(60 * 2 * 1000);

				is = conn.getInputStream();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int ch;
				while ((ch = is.read()) != -1) {
					baos.write(ch);
				}
				tn = baos.toString();
				is.close();
				baos.close();
				
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e2) {
					}
				}
			}
			tnOrder = tn;
	}});
	public String getTN() {
		// A Thread can be started only once, so a second getTN call on the same instance throws.
		tnThread.start();
		try {
			tnThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return tnOrder;
	}
}
