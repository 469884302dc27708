/*
 * Helpers that send HTTP requests and hand back the response in a few forms. Most methods run the
 * shared DefaultHttpClient from WalaAPI, bound to JalleLioApplication.context. The getRequest,
 * postRequest and DoGet/DoPost variants also publish that client's cookies to
 * JalleLioApplication.cookieStore and to a flattened JalleLioApplication.COOKIE string. Stream-
 * and String-returning methods signal failure with null, while the Map-returning ones report
 * "errno" ("2000" on success, "-1" on failure) and "content". PostDataByUrls and
 * doFileDownloadRequest use HttpURLConnection instead; PostDataByUrls replays COOKIE as Cookie
 * headers, so it depends on an earlier client call having filled it.
 */
package com.jallelio.util;

import com.jallelio.app.JalleLioApplication;
import com.jallelio.service.api.WalaAPI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问
 *
 */
public class HttpUtil {

	
	/**
	 * get方式向服务器端取数据
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static InputStream getRequest(String url) throws Exception {
		// Returns the entity's content stream only for status 200; any other status, or one of the
		// four caught network exceptions, yields null. Other exceptions, such as an
		// IllegalArgumentException from a malformed url or a plain IOException, propagate to the
		// caller. The returned stream is neither read nor closed here.
		InputStream inputStream = null;
		try {
			DefaultHttpClient httpClient = WalaAPI.getInstance(JalleLioApplication.context)
					.getHttpClient();
			HttpGet hGet = new HttpGet(url);
			HttpResponse hResponse = httpClient.execute(hGet);
			int statusCode = hResponse.getStatusLine().getStatusCode();

			// Cookies are captured before the status check, so a non-200 response still updates
			// the shared cookie state; only a thrown exception skips it.
			CookieStore cookiestore = httpClient.getCookieStore();

			// The client's store object itself is published, so later requests on the same client
			// keep updating what other code sees through this field.
			JalleLioApplication.cookieStore = cookiestore;
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			// Each cookie becomes "name=value;domain=d", and entries are joined by commas with
			// none after the last. For example, sid=abc on a.com and lang=en on b.com give
			// "sid=abc;domain=a.com,lang=en;domain=b.com". PostDataByUrls splits this string on
			// commas.
			String info = "";
			if (cookies != null) {
				for (int i = 0; i < cookies.size(); i++) {
					if (i == cookies.size() - 1) {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain();
					} else {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain() + ",";
					}
				}

				// COOKIE is overwritten on every call, so it always reflects the store after the
				// latest request.
				JalleLioApplication.COOKIE = info;
			}
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = hResponse.getEntity();
				// The stream stays tied to the live response; the caller must finish reading it
				// before the shared client is reused for another request on the same connection.
				inputStream = entity.getContent();
			}
		}
        // 该异常为ip地址为转的主机的地址异常
		catch (UnknownHostException e) {
		} 
		// 主机连接异常
		catch (HttpHostConnectException e) {
		} 
		// 连接超时异常
		catch (ConnectTimeoutException e) {
		} 
		// Socket异常
		catch (SocketException e) {
			
		}

		return inputStream;
	}

	/**
	 * get方式向服务器端取数据
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static InputStream getRequest1(String url) throws Exception {
		// Follows exactly the same steps as getRequest, with the same null results and the same
		// exceptions that propagate.
		InputStream inputStream = null;
		try {
			DefaultHttpClient httpClient = WalaAPI
					.getInstance(JalleLioApplication.context).getHttpClient();
			HttpGet hGet = new HttpGet(url);
			HttpResponse hResponse = httpClient.execute(hGet);
			int statusCode = hResponse.getStatusLine().getStatusCode();

			CookieStore cookiestore = httpClient.getCookieStore();

			JalleLioApplication.cookieStore = cookiestore;
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			String info = "";
			if (cookies != null) {
				for (int i = 0; i < cookies.size(); i++) {
					if (i == cookies.size() - 1) {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain();
					} else {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain() + ",";
					}
				}

				JalleLioApplication.COOKIE = info;
			}
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = hResponse.getEntity();
				inputStream = entity.getContent();
			}
		} 
		// 该异常为IP地址无法找到转的主机的异常
		catch (UnknownHostException e) {
		} 
		// 主机连接异常
		catch (HttpHostConnectException e) {
		} 
		// 连接超时异常
		catch (ConnectTimeoutException e) {
		} 
		// Socket异常
		catch (SocketException e) {
			
		}
		return inputStream;
	}

	/**
	 * post方式向服务器端取数据
	 * 
	 * @param url
	 * @return
	 */
	public static InputStream postRequest(String url,
			HashMap<String, String> maps) {
		// Never throws. Every failure is printed and returns null, including a null maps, which
		// raises a NullPointerException inside the try.
		InputStream is = null;
		HttpPost post = new HttpPost(url);
		try {
			DefaultHttpClient httpClient = WalaAPI
					.getInstance(JalleLioApplication.context).getHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// Parameters follow HashMap iteration order, not insertion order, so the field order
			// in the form body is unspecified.
			for (String key : maps.keySet()) {
				params.add(new BasicNameValuePair(key, maps.get(key)));
			}

			// The form body is URL-encoded as UTF-8; for example, {q="a b"} is sent as "q=a+b".
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(post);

			// Unlike the GET helpers, the status is checked before the cookies are read, but
			// cookies are still stored for any status once execute returns.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				is = response.getEntity().getContent();
			}

			JalleLioApplication.cookieStore = httpClient.getCookieStore();
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			String info = "";
			if (cookies != null) {
				for (int i = 0; i < cookies.size(); i++) {
					if (i == cookies.size() - 1) {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain();
					} else {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain() + ",";
					}
				}

				JalleLioApplication.COOKIE = info;
			}
		} 
		// 该异常为IP地址无法找到转的主机的异常
		catch (UnknownHostException e) {
			e.printStackTrace();
		} 
		// 主机连接异常
		catch (HttpHostConnectException e) {
			e.printStackTrace();
		} 
		// 连接超时异常
		catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} 
		// Socket异常
		catch (SocketException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return is;
	}

	/**
	 * 处理get请求 返回格式为Map（errno,content）
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> DoGetRequest(String url) throws Exception {
		// Always returns a map with "errno" and "content" for a completed request or one of the
		// four caught network exceptions. Any other exception propagates, and then no map is
		// returned.
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		try {
			DefaultHttpClient httpClient = WalaAPI
					.getInstance(JalleLioApplication.context).getHttpClient();
			HttpGet hGet = new HttpGet(url);
			HttpResponse hResponse = httpClient.execute(hGet);
			int statusCode = hResponse.getStatusLine().getStatusCode();

			CookieStore cookiestore = httpClient.getCookieStore();

			JalleLioApplication.cookieStore = cookiestore;
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			String info = "";
			if (cookies != null) {
				for (int i = 0; i < cookies.size(); i++) {
					if (i == cookies.size() - 1) {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain();
					} else {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain() + ",";
					}
				}

				JalleLioApplication.COOKIE = info;
			}
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = hResponse.getEntity();
				// The whole body is read into memory and decoded, with UTF-8 used when the entity
				// declares no charset.
				String strContent = EntityUtils.toString(entity, HTTP.UTF_8);
				resultMap.put("errno", "2000");
				resultMap.put("content", strContent);
			}
			else{
				// For a non-200 status, "content" holds a message with the status code appended,
				// for example ending in ":404".
				resultMap.put("errno", "-1");
				resultMap.put("content", "服务器返回失败，错误码为:"+statusCode);
			}
		} 
		// 该异常为ip地址为转的主机的地址异常
		catch (UnknownHostException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "UnknownHostException:"+e.toString());
		} 
		// 主机连接异常
		catch (HttpHostConnectException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "HttpHostConnectException:"+e.toString());
		} 
		// 连接超时异常
		catch (ConnectTimeoutException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "ConnectTimeoutException:"+e.toString());
		} 
		// Socket异常
		catch (SocketException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "SocketException:"+e.toString());
		}

		return resultMap;
	}

	/**
	 *  post方式向服务器端请求数据
	 *  返回格式为Map（errno,content）
	 * @param url
	 * @param maps
	 * @return
	 */
	public static Map<String, Object> DoPostRequest(String url,
			HashMap<String, String> maps) {
		// Catches every exception, so it always returns a map; "content" carries the exception
		// class name followed by its toString text.
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		HttpPost post = new HttpPost(url);
		try {
			DefaultHttpClient httpClient = WalaAPI
					.getInstance(JalleLioApplication.context).getHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			for (String key : maps.keySet()) {
				params.add(new BasicNameValuePair(key, maps.get(key)));
			}

			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(post);

			// If execute returned null, neither key is set and the map comes back empty apart from
			// any cookie side effects.
			if (response != null) {
				int code = response.getStatusLine().getStatusCode();
				if(code==HttpStatus.SC_OK){
					HttpEntity entity = response.getEntity();
					String strContent = EntityUtils.toString(entity, HTTP.UTF_8);
					resultMap.put("errno", "2000");
					resultMap.put("content", strContent);
				
				}
				else{
					resultMap.put("errno", "-1");
					resultMap.put("content", "服务器返回失败，错误码为:"+code);
				}
			}

			// Cookies are recorded after the body has been read, for any status.
			JalleLioApplication.cookieStore = httpClient.getCookieStore();
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			String info = "";
			if (cookies != null) {
				for (int i = 0; i < cookies.size(); i++) {
					if (i == cookies.size() - 1) {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain();
					} else {
						info = info + cookies.get(i).getName() + "="
								+ cookies.get(i).getValue() + ";domain="
								+ cookies.get(i).getDomain() + ",";
					}
				}

				JalleLioApplication.COOKIE = info;
			}
		} 
		// 该异常为IP地址无法找到转的主机的异常
		catch (UnknownHostException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "UnknownHostException:"+e.toString());
			e.printStackTrace();
		} 
		// 主机连接异常
		catch (HttpHostConnectException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "HttpHostConnectException:"+e.toString());
			e.printStackTrace();
		} 
		// 连接超时异常
		catch (ConnectTimeoutException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "ConnectTimeoutException:"+e.toString());
			e.printStackTrace();
		} 
		// Socket异常
		catch (SocketException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "SocketException:"+e.toString());
			e.printStackTrace();
		}
		catch (IOException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "IOException:"+e.toString());
			e.printStackTrace();
		}
		catch (Exception e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", "Exception:"+e.toString());
			e.printStackTrace();
		}
		return resultMap;
	}
	/**
	 *  下载文件，直接写入磁盘。
	 *  返回格式为Map（errno,content）
	 * @param strUrl
	 * @param strFilePath
	 * @param sKeyID
	 * @return
	 */
	public HashMap<String, Object> doFileDownloadRequest(String strUrl,
			String strFilePath, String sKeyID) {
		// An instance method, unlike the others. The result may hold "errno", "content",
		// "filename" and "keyid"; "filename" is set only when a 200 response reached the save
		// step, and "keyid" is set on every path except a malformed URL.
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		URL imageUrl = null;
		try {

			imageUrl = new URL(strUrl);

		} catch (MalformedURLException e) {
			resultMap.put("errno", "-1");
			resultMap.put("content", e.toString());
			e.printStackTrace();
			// A malformed URL returns at once with no "keyid" and no file cleanup.
			return resultMap;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setDoInput(true);
			// Connecting may take up to 6 s, and each read may wait up to 60 s.
			conn.setConnectTimeout(6 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.connect();
			// getInputStream throws an IOException for statuses of 400 and above, so those
			// statuses take the IOException branch below, which deletes the file. The else branch
			// is therefore reached only for other non-200 codes, such as 204.
			InputStream is = conn.getInputStream();
			if (conn.getResponseCode() == HttpStatus.SC_OK) {
				// 写文件到磁盘
				try {

					// The stream is handed straight to FileUtil, which writes it to strFilePath; a
					// false result leads to "errno" -1 with a disk message.
					boolean bSuccess = FileUtil.getInstance().savePhotoToDisk(
							is, strFilePath);

					if (bSuccess) {
						resultMap.put("errno", "2000");
					} else {
						resultMap.put("errno", "-1");
						resultMap.put("content", "Save File Error: no disk or Disk no space");
					}

				} catch (FileHandlingException e) {
					e.printStackTrace();
					resultMap.put("errno", "-1");
					resultMap.put("content", e.toString());
					// A failed save deletes whatever partial file was written at strFilePath.
					FileUtil.getInstance().delFile(strFilePath);
				}
				resultMap.put("filename", strFilePath);
				resultMap.put("keyid", sKeyID);
			}else {
				resultMap.put("errno", "-1");
				resultMap.put("content", Integer.toString(conn.getResponseCode()));
				resultMap.put("keyid", sKeyID);
			}
		} 
		catch (SocketTimeoutException e) {
			resultMap.put("errno", "-1");
			resultMap.put("keyid", sKeyID);
			resultMap.put("content", e.toString());
			FileUtil.getInstance().delFile(strFilePath);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			resultMap.put("errno", "-1");
			resultMap.put("keyid", sKeyID);
			resultMap.put("content", e.toString());
			FileUtil.getInstance().delFile(strFilePath);
			e.printStackTrace();
		} catch (IOException e) {
			resultMap.put("errno", "-1");
			resultMap.put("keyid", sKeyID);
			resultMap.put("content", e.toString());
			FileUtil.getInstance().delFile(strFilePath);
			e.printStackTrace();
		} catch (Exception e) {
			resultMap.put("errno", "-1");
			resultMap.put("keyid", sKeyID);
			resultMap.put("content", e.toString());
			FileUtil.getInstance().delFile(strFilePath);
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// Disconnecting in finally releases the connection on every path, including after
				// an early save failure.
				conn.disconnect();
			}
		}
		return resultMap;

	}
	/**
	 * post请求
	 * @param url
	 * @param maps
	 * @return
	 */
	public static String postRequest1(String url,
			HashMap<String, String> maps) {
		// Returns the decoded body only for status 200; otherwise, or on any exception, it returns
		// null. Unlike postRequest, it leaves the shared cookie fields untouched.
		String responseData = null;
		HttpPost post = new HttpPost(url);
		try {
			DefaultHttpClient httpClient = WalaAPI
					.getInstance(JalleLioApplication.context).getHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			for (String key : maps.keySet()) {
				params.add(new BasicNameValuePair(key, maps.get(key)));
			}

			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The entity's declared charset is used, else UTF-8.
				responseData = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} 
		// 该异常为IP地址无法找到转的主机的异常
		catch (UnknownHostException e) {
			e.printStackTrace();
		} 
		// 主机连接异常
		catch (HttpHostConnectException e) {
			e.printStackTrace();
		} 
		// 连接超时异常
		catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} 
		// Socket异常
		catch (SocketException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return responseData;
	}
	/**
	 *  上传本地图片
	 * @param inter
	 * @param multipartEntity
	 * @return
	 */
	public static InputStream MyPostUploadImg(String inter,
			MultipartEntity multipartEntity){
		// Sends the caller-built multipart entity unchanged and returns the response stream only
		// for status 200. Any other status or exception gives null, and cookies are not recorded.
		InputStream inputStream = null;
		try {
			DefaultHttpClient httpClient = WalaAPI
					.getInstance(JalleLioApplication.context).getHttpClient();
			HttpPost httppost = new HttpPost(inter);
			httppost.setEntity(multipartEntity);
			HttpResponse response = httpClient.execute(httppost);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
				return inputStream;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 以post的方式向远程服务器发送数据，并且返回服务器的回应数据
	 * 
	 * @param getUrl
	 * @param parm
	 * @return
	 * @throws SocketTimeoutException
	 * @throws UnknownHostException
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	public static String PostDataByUrls(String getUrl, String parm)
			throws SocketTimeoutException, UnknownHostException,
			UnsupportedEncodingException, IOException {
		// Returns the response lines joined without line breaks. An IOException, such as a refused
		// connection, a timeout or an error status, reaches the caller.
		StringBuffer json = new StringBuffer();
		String word = parm;

		try {

			URL url = new URL(getUrl);

			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();

			// 设置是否输数出
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			// Timeouts of 100000 ms allow up to 100 s both for connecting and for each read.
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setConnectTimeout(100000);
			httpURLConnection.setReadTimeout(100000);

			// 设置重要cookie值
			if (JalleLioApplication.COOKIE != null) {
				// Only the first two comma-separated entries are used, so a third cookie and any
				// after it are never sent. For example, "a=1;domain=x,b=2;domain=y" yields the
				// headers "a=1;domain=x" and "b=2;domain=y".
				String[] cookieParts = JalleLioApplication.COOKIE.split(",");
				httpURLConnection.setRequestProperty("Cookie", cookieParts[0]);
				// COOKIE holds comma-separated entries in getRequest's format. The second entry,
				// when present, goes in as an extra Cookie header rather than replacing the first.
				if (cookieParts.length > 1) {
					httpURLConnection.addRequestProperty("Cookie", cookieParts[1]);
				}
			}
			// Request properties must be set before connect(), because setting them on a connected
			// HttpURLConnection throws IllegalStateException.
			httpURLConnection.connect();

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					httpURLConnection.getOutputStream(), "utf-8"));
			// parm is sent as the raw body, encoded as UTF-8, with no form encoding and no
			// Content-Type set here.
			out.write(word);
			out.flush();
			out.close();

			// 将服务器返回的信息（一般是JOSN）显示出来
			BufferedReader rd;
			// The response is decoded with the platform default charset, since no charset is
			// passed to the reader.
			rd = new BufferedReader(new InputStreamReader(
					httpURLConnection.getInputStream()));
			String line;
			try {
				while ((line = rd.readLine()) != null) {
					json = json.append(line);
				}
			} finally {
				rd.close();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		return json.toString();
	}
	
}
