/*
 * Builds the request strings this app sends to its backend, parses some of the replies, and routes
 * HTTP responses to callback methods. Most static builders fill a JSONObject with a FuncTag or
 * MsgTag, platform 2 and often the user id and token read from SettingManager. They then return
 * the JSON text or append it to a service URL as a query value. Several builders also compute an
 * sv value: they join key:value pairs into one text and pass it to PlayerEngine.EncodeMD5 together
 * with one final value. Instances act as response handlers: handleHttpResponse reads the body, and
 * success, failure, start, finish and progress events become Messages that postMessage sends
 * through a Handler, or handles at once in handleMessage when there is no Handler.
 */
package com.galmeto.common.text;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.parser.BaseParser;
import com.galmeto.meshow.model.DeviceSpec;
import com.galmeto.meshow.model.FamilyMedal;
import com.galmeto.meshow.model.OpenLoginInfo;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.RankUser;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.fillmoney.payeco.PaymentConfig;
import com.galmeto.meshow.fillmoney.payeco.PaymentRequest;
import com.galmeto.meshow.fillmoney.payeco.XmlObjectParser;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.room.DialogCancelListener;
import com.galmeto.meshow.room.GiftBelongOkListener;
import com.galmeto.meshow.room.RoomActivities;
import com.galmeto.meshow.room.chat.txt2html.EmoticonSource;
import com.galmeto.meshow.room.chat.txt2html.HtmlRenderer;
import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import com.galmeto.meshow.room.videoplayer.PlayerEngine;
import com.galmeto.meshow.shop.Shop;
import com.galmeto.meshow.util.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Static members keep no state and read session values from SettingManager at call time; instance
 * members form a callback base whose subclasses override onSuccess, onFailureWithBody or
 * onProgress and receive events through postMessage.
 */
public class ApiRequests {
	/**
	 * Stays null when the constructing thread has no Looper; postMessage and obtainMessage test it
	 * to choose between queued delivery and calling handleMessage on the spot.
	 */
	private Handler handler;

	/**
	 * Writes every non-null field of the request as a child element of a
	 * "pomp" root; "application" and "version" become root attributes.
	 */
	public static String serializeToXml(PaymentRequest request) {
		// Collects all output; its text is returned even when an exception stops serialization
		// partway.
		StringWriter writer = new StringWriter();
		try {
			XmlSerializer serializer = XmlPullParserFactory.newInstance()
					.newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", false);
			// getDeclaredFields returns only fields declared on the request's own class, so
			// inherited fields are never written, and Java promises no particular order for the
			// child elements.
			Class clazz = request.getClass();
			Field[] fields = clazz.getDeclaredFields();
			// XmlSerializer accepts attributes only between startTag and the first child or text,
			// so both root attributes are written here, before the field loop.
			serializer.startTag("", "pomp");
			// The application field is required: if the class lacks it, NoSuchFieldException
			// reaches the outer catch and the caller gets only the text written so far; a null
			// value is written as the text "null" by String.valueOf.
			Field applicationField = clazz.getDeclaredField("application");
			applicationField.setAccessible(true);
			serializer.attribute(null, "application",
					String.valueOf(applicationField.get(request)));
			// Version is optional: a missing field is swallowed here, so serialization continues
			// without that attribute.
			try {
				Field versionField = clazz.getDeclaredField("version");
				versionField.setAccessible(true);
				serializer.attribute(null, "version",
						String.valueOf(versionField.get(request)));
			} catch (NoSuchFieldException e) {
			}
			int count = fields.length;
			for (int i = 0; i < count; i++) {
				Field field = fields[i];
				// setAccessible lets private fields of the request be read through reflection.
				field.setAccessible(true);
				String name = field.getName();
				// Both names were already written as root attributes, so they are skipped here to
				// avoid emitting them twice.
				if (!name.equals("application") && !name.equals("version")) {
					Object value = field.get(request);
					// A null field produces no element at all rather than an empty one, so the
					// output lists only fields that are set.
					if (value != null) {
						// Primitive fields arrive boxed, so an int field holding 100 becomes the
						// element text "100".
						String text = String.valueOf(value);
						serializer.startTag("", name);
						// The serializer escapes markup characters such as & and < in the text, so
						// field values cannot break the document structure.
						serializer.text(text);
						serializer.endTag("", name);
					}
				}
			}
			serializer.endTag("", "pomp");
			// endDocument closes any open tags and flushes pending output into the StringWriter
			// before toString reads it.
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	/**
	 * Reads the stream as text and hands it to the parser, returning whatever code parse yields;
	 * -1 means a null stream or parser, and 91 means an empty or unreadable body.
	 */
	public static int parseResponse(InputStream stream, BaseParser parser) {
		int result;
		if (stream != null && parser != null) {
			String json = null;
			try {
				// InputStreamReader without a charset decodes with the platform default charset.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(stream));
				StringBuffer buffer = new StringBuffer();
				// readLine strips line terminators, so a body spread over several lines is joined
				// without newlines; JSON tolerates this because line breaks may only sit between
				// tokens.
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					buffer.append(line);
				}
				// json is assigned only after the whole stream has been read, so any read error
				// leaves it null and the result becomes 91 instead of a parse of a partial body.
				json = buffer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("json->" + json == null)
				;
			// an empty body is reported as a timeout (91)
			result = json != null && !"".equals(json) ? parser.parse(json)
					: 91;
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Parses source with TagSoup, which tolerates malformed HTML, and passes the configured parser
	 * to HtmlRenderer, which builds the Spanned with images sized by size and emoticons taken from
	 * emoticonSource.
	 */
	public static Spanned fromHtml(String source,
			Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
			EmoticonSource emoticonSource, int size) {
		Parser parser = new Parser();
		try {
			// The schema property tells TagSoup which HTML elements and nesting rules to apply;
			// the property name is fixed, so the checked SAX exceptions are rethrown unchecked
			// rather than declared.
			parser.setProperty(
					"http://www.ccil.org/~cowan/tagsoup/properties/schema",
					new HTMLSchema());
		} catch (SAXNotRecognizedException e) {
			throw new RuntimeException(e);
		} catch (SAXNotSupportedException e) {
			throw new RuntimeException(e);
		}
		HtmlRenderer renderer = new HtmlRenderer(source, imageGetter, tagHandler, parser);
		// Image size and emoticon source are set on the renderer before convert, so the conversion
		// can use them.
		renderer.setImageSize(size);
		renderer.setEmoticonSource(emoticonSource);
		return renderer.convert();
	}

	/**
	 * Parses xml with SAX into an object that XmlObjectParser builds for clazz and returns it;
	 * null input or any exception, such as malformed XML, gives null.
	 */
	public static Object parseXml(String xml, Class clazz, int type) {
		Object result = null;
		if (xml != null) {
			try {
				// getBytes encodes with the platform default charset, and the SAX parser then
				// decodes the bytes according to the XML declaration or its own default.
				byte[] bytes = xml.getBytes();
				InputStream stream = new ByteArrayInputStream(bytes);
				new PaymentConfig();
				SAXParser parser = SAXParserFactory.newInstance()
						.newSAXParser();
				// The handler receives the SAX events while parse runs; its result is read through
				// the static getResult only after parse returns.
				XmlObjectParser xmlHandler = new XmlObjectParser(clazz, 1);
				parser.parse(stream, xmlHandler);
				// The byte stream is closed only on success; a ByteArrayInputStream holds no
				// system resource, so an early exception leaves nothing open.
				stream.close();
				result = XmlObjectParser.getResult(xmlHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/** Maps a client or server error code to its message string resource. */
	public static int errorCodeToResId(int errorCode) {
		int resId;
		// Small codes such as 91, which parseResponse returns for an empty body, sit beside seven-
		// and eight-digit server codes; many codes share one message, for example 1020001 and
		// 3030001 both map to kk_error_invalid_param.
		switch (errorCode) {
			case 1:
				resId = R.string.kk_error_no_network;
				break;
			case 2:
				resId = R.string.kk_no_sdcard;
				break;
			case 3:
				resId = R.string.kk_error_file_not_found;
				break;
			case 80:
				resId = R.string.kk_upload_cancel;
				break;
			case 90:
				resId = R.string.kk_error_socket;
				break;
			case 91:
				resId = R.string.kk_error_timeout;
				break;
			case 92:
				resId = R.string.kk_error_io;
				break;
			case 93:
				resId = R.string.kk_upload_url_invalid;
				break;
			case 103:
				resId = R.string.kk_error_server_rc;
				break;
			// Parameter-validation codes from several server modules all collapse into this one
			// generic message, so the shown text does not say which field was rejected.
			case 1020001:
			case 1020002:
			case 1020003:
			case 1020004:
			case 1020005:
			case 1020006:
			case 1020007:
			case 1060001:
			case 1060002:
			case 1060003:
			case 1060004:
			case 1060005:
			case 1060006:
			case 1060007:
			case 1060008:
				resId = R.string.kk_error_invalid_param;
				break;
			case 1020103:
			case 1020110:
			case 1060103:
				resId = R.string.kk_duplicate_account;
				break;
			case 1020104:
			case 1020108:
			case 1020109:
			case 1060106:
			case 1310104:
				resId = R.string.kk_blank_user;
				break;
			case 1020105:
				resId = R.string.kk_register_limit_hint;
				break;
			case 1020106:
			case 1020107:
			case 1060107:
			case 1060108:
			case 1310105:
			case 1310106:
				resId = R.string.kk_user_ip_limit;
				break;
			case 1030001:
			case 1030002:
			case 1030003:
			case 1070001:
			case 1070002:
			case 1070003:
			case 1070004:
			case 1070102:
				resId = R.string.kk_error_invalid_param;
				break;
			case 1030102:
				resId = R.string.kk_account_pwd_wrong;
				break;
			case 1050102:
				resId = R.string.old_password_error;
				break;
			case 1060012:
			case 1140005:
			case 1150005:
			case 5020004:
			case 5020008:
				resId = R.string.kk_error_invalid_name;
				break;
			case 1070103:
				resId = R.string.kk_not_registered;
				break;
			// These three codes give the same kk_blank_user message as the earlier 1020104 group;
			// a switch rejects duplicate case labels, so each code can appear in only one group.
			case 1130104:
			case 1130105:
			case 1130106:
				resId = R.string.kk_blank_user;
				break;
			case 1140102:
			case 1150102:
				resId = R.string.kk_more_count_bind_failed;
				break;
			case 1180009:
			case 1290009:
				resId = R.string.kk_error_not_code;
				break;
			case 1180103:
				resId = R.string.send_message_error_phone_bind;
				break;
			case 1220009:
				resId = R.string.send_message_error_phone_bind_limit;
				break;
			case 1220011:
				resId = R.string.send_message_error_notreg;
				break;
			case 1220012:
				resId = R.string.send_message_error_registered;
				break;
			case 1290102:
				resId = R.string.kk_error_not_phone;
				break;
			case 1290103:
				resId = R.string.kk_error_not_user;
				break;
			case 1310012:
				resId = R.string.kk_register_failed_verify_error;
				break;
			case 1310103:
				resId = R.string.kk_register_failed_used;
				break;
			case 1410102:
				resId = R.string.reset_already_change_login_name;
				break;
			case 1410103:
				resId = R.string.kk_duplicate_account;
				break;
			case 1410104:
				resId = R.string.reset_login_name_fail;
				break;
			case 2220013:
				resId = R.string.kk_match_notinfo_error;
				break;
			case 2220014:
				resId = R.string.kk_match_has_error;
				break;
			case 2220015:
				resId = R.string.kk_match_end_error;
				break;
			case 2230007:
				resId = R.string.kk_room_vote_cant_self;
				break;
			case 2230008:
				resId = R.string.kk_room_vote_match_not_started;
				break;
			case 2230009:
				resId = R.string.kk_room_vote_match_has_end;
				break;
			case 2230010:
				resId = R.string.kk_room_vote_match_has_voted;
				break;
			case 2230011:
				resId = R.string.kk_room_vote_match_no_vote_ticket;
				break;
			case 2230012:
				resId = R.string.kk_room_vote_match_no_this_match;
				break;
			case 2230013:
				resId = R.string.kk_room_vote_match_user_not_join;
				break;
			case 3030001:
			case 3030002:
			case 3030003:
			case 3030004:
			case 3040001:
			case 3040002:
			case 3040003:
			case 3040004:
				resId = R.string.kk_error_invalid_param;
				break;
			case 4010001:
			case 4010002:
			case 4010003:
			case 4010004:
			case 4010005:
			case 4010006:
			case 4010007:
				resId = R.string.kk_error_invalid_param;
				break;
			case 4010008:
				resId = R.string.kk_get_upload_url_failed;
				break;
			case 5010001:
			case 5010002:
				resId = R.string.kk_error_invalid_param;
				break;
			case 5010102:
				resId = R.string.kk_no_this_user;
				break;
			case 5020102:
				resId = R.string.kk_error_reduplicate_nickname;
				break;
			case 5100001:
			case 5100002:
			case 5100003:
			case 5100004:
			case 5100005:
			case 5100006:
				resId = R.string.kk_load_failed;
				break;
			case 5100104:
				resId = R.string.kk_buy_failed_not_exists;
				break;
			case 5100105:
				resId = R.string.kk_buy_failed_need_not;
				break;
			case 5100106:
				resId = R.string.kk_buy_failed_not_enough_money;
				break;
			case 5120101:
				resId = R.string.kk_not_enough_money;
				break;
			case 5120102:
				resId = R.string.kk_buy_limited;
				break;
			case 5120103:
				resId = R.string.kk_buy_not_exists;
				break;
			case 5170001:
			case 5170002:
			case 5170003:
			case 5170004:
			case 5170005:
			case 5170006:
			case 5170007:
			case 5170008:
			case 5170009:
			case 5170010:
			case 5170011:
			case 5170012:
			case 5170105:
			case 5170107:
			case 5170108:
				resId = R.string.kk_pay_failed;
				break;
			case 5170101:
				resId = R.string.kk_add_form_failed;
				break;
			case 5170102:
			case 5170103:
				resId = R.string.kk_search_form_failed;
				break;
			case 5170104:
				resId = R.string.kk_wait_form_timeout;
				break;
			case 5170106:
				resId = R.string.kk_fill_money_wrong_pwd;
				break;
			case 7010001:
			case 7010002:
			case 7010003:
				resId = R.string.kk_more_setting_feedback_commit_failed;
				break;
			case 7020001:
			case 7020002:
			case 7020003:
			case 7020004:
			case 7020005:
			case 7020006:
				resId = R.string.kk_error_invalid_param;
				break;
			case 30001005:
				resId = R.string.kk_error_http_invalid_token;
				break;
			case 40070102:
				resId = R.string.kk_register_getaward_inused;
				break;
			case 40070105:
				resId = R.string.kk_register_getaward_nullity;
				break;
			// Any unlisted code, including 0 and the -1 that parseResponse returns for a null
			// stream, falls here and gets the generic unknown-error message.
			default:
				if ("unknow error=>" + errorCode == null)
					;
				resId = R.string.kk_error_unknow;
				break;
		}
		return resId;
	}

	/**
	 * Routes a link tapped inside a room by exact string match: five fixed URLs open payment,
	 * login, register, the shop or the ticket page, and any other URL opens RoomActivities with
	 * it; only the login and register branches can return true.
	 */
	public static boolean openUrlFromRoom(Activity activity, String url, int roomId) {
		boolean loginStarted = false;
		if ("http://www.service.example/payFromRoom".equals(url)) {
			try {
				// The payment screen is looked up by class name at run time; if the class is
				// absent, the exception is printed and nothing is started.
				Class clazz = Class
						.forName("com.galmeto.meshow.fillmoney.PaymentMethods");
				Intent intent = new Intent(((Context) activity), clazz);
				// The extra key differs per target screen ("PaymentMethods.roomid" here, "roomId"
				// or "roomid" below), and keys are case-sensitive, so each must match what the
				// receiving activity reads.
				intent.putExtra("PaymentMethods.roomid", roomId);
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if ("http://www.service.example/loginFromRoom".equals(url)) {
			try {
				Class clazz = Class.forName("com.galmeto.meshow.account.UserLogin");
				Intent intent = new Intent(((Context) activity), clazz);
				// The login screen gets a backClass string and the room id as extras; the register
				// branch below passes the same two.
				intent.putExtra("backClass", "meshow.chatroom.wala");
				intent.putExtra("roomId", roomId);
				activity.startActivity(intent);
				// Set only after startActivity returns, so a failed class lookup still leaves the
				// result false.
				loginStarted = true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if ("http://www.service.example/registerFromRoom".equals(url)) {
			try {
				Class clazz = Class
						.forName("com.galmeto.meshow.account.UserRegister");
				Intent intent = new Intent(((Context) activity), clazz);
				intent.putExtra("backClass", "meshow.chatroom.wala");
				intent.putExtra("roomId", roomId);
				activity.startActivity(intent);
				loginStarted = true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if ("http://www.service.example/buyPropFromRoom".equals(url)) {
			Intent intent = new Intent(((Context) activity), Shop.class);
			intent.putExtra("roomId", roomId);
			// Request code 2 for the shop and 4 for the web pages let the calling activity's
			// onActivityResult tell which screen has finished.
			activity.startActivityForResult(intent, 2);
		} else if ("http://www.service.example/extra/ticket".equals(url)) {
			Intent intent = new Intent(((Context) activity), RoomActivities.class);
			intent.putExtra("url", "http://www.service.example/extra/ticket");
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent, 4);
		} else {
			Intent intent = new Intent(((Context) activity), RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent, 4);
		}

		return loginStarted;
	}

	/**
	 * Returns a cache size in bytes equal to a third of the app's heap limit in megabytes, capped
	 * at 8 MB.
	 */
	public static int getCacheSize(Context context) {
		int mem = ((ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Integer division rounds down: a memory class of 64 gives 21, capped to 8, so 8388608
		// bytes; a class of 16 gives 5, so 5242880 bytes.
		mem /= 3;
		if (mem > 8) {
			mem = 8;
		}

		// With mem at most 8 the product is at most 8388608, well inside int range.
		return mem * 1024 * 1024;
	}

	/**
	 * Instances may be created on any thread; only a thread with a Looper gets a handler, and on
	 * other threads the callbacks run synchronously inside the sending call.
	 */
	public ApiRequests() {
		super();
		if (Looper.myLooper() != null) {
			this.handler = new ResponseHandler(this);
		}

	}

	/**
	 * Empty hook for subclasses that only want the error; onFailureWithBody calls it unless that
	 * method is overridden.
	 */
	@Deprecated
	public void onFailure(Throwable error) {
	}

	/**
	 * Default failure hook: drops the body and forwards the error, so subclasses that override
	 * only onFailure still hear about failures.
	 */
	public void onFailureWithBody(Throwable error, String body) {
		this.onFailure(error);
	}

	/**
	 * Turns a raw body into text with the platform default charset, keeps null as null, and sends
	 * it as a failure message (what 1) for handleMessage.
	 */
	protected void onFailureWithBytes(Throwable error, byte[] body) {
		this.postMessage(this.obtainMessage(1, new Object[] { error,
				body != null ? new String(body) : null }));
	}

	/**
	 * Empty hook called from handleMessage for progress messages (what 4).
	 */
	public void onProgress(int current, int total) {
	}

	/**
	 * Packs status, headers and body in that index order as a success message (what 0);
	 * handleMessage reads only index 2, the body.
	 */
	protected void onSuccessWithHeaders(int statusCode, Header[] headers, 
			String body) {
		this.postMessage(this.obtainMessage(0, new Object[] {
				Integer.valueOf(statusCode), headers, body }));
	}

	/**
	 * Empty success hook; the body it receives may be null when the response had no entity.
	 */
	public void onSuccess(String body) {
	}

	/**
	 * The payload order is error then body, matching the casts that handleMessage applies at
	 * indexes 0 and 1.
	 */
	protected final void sendFailureMessage(Throwable error, String body) {
		this.postMessage(this.obtainMessage(1, new Object[] { error, body }));
	}

	/**
	 * Finish (what 2) and start (what 3) carry no payload; handleMessage here has no branch for
	 * them, so they reach a hook only if a subclass overrides handleMessage.
	 */
	protected final void sendFinishMessage() {
		this.postMessage(this.obtainMessage(2, null));
	}

	/**
	 * Progress values are boxed into Integers to fit the Object[] payload; handleMessage unboxes
	 * them in the same order.
	 */
	protected final void sendProgressMessage(int current, int total) {
		this.postMessage(this.obtainMessage(4, new Object[] { Integer
				.valueOf(current), Integer.valueOf(total) }));
	}

	protected final void sendStartMessage() {
		this.postMessage(this.obtainMessage(3, null));
	}

	/**
	 * An extra override point between dispatch and onFailureWithBody, so a subclass can change
	 * failure handling without touching handleMessage.
	 */
	protected void handleFailureMessage(Throwable error, String body) {
		this.onFailureWithBody(error, body);
	}

	/**
	 * Each what code has a fixed payload layout: 0 is {status, headers, body}, 1 is {error, body},
	 * 4 is {current, total}; a sender and this switch must agree, or the casts throw
	 * ClassCastException.
	 */
	protected void handleMessage(Message msg) {
		Object[] obj;
		switch (msg.what) {
			case 0: {
				obj = ((Object[]) msg.obj);
				this.onSuccess((String) obj[2]);
				break;
			}
	
			case 1: {
				obj = ((Object[]) msg.obj);
	
				this.handleFailureMessage(
						((Throwable) obj[0]),
						((String) obj[1]));
				break;
			}
	
			case 4: {
				obj = ((Object[]) msg.obj);
				this.onProgress(((Integer) obj[0]).intValue(),
						((Integer) obj[1]).intValue());
				break;
			}
		}

	}

	/**
	 * With a handler, the message is queued and handled later on the handler's thread; without
	 * one, it is handled on the caller's thread before this call returns.
	 */
	protected final void postMessage(Message msg) {
		if (this.handler != null) {
			this.handler.sendMessage(msg);
			return;
		}

		this.handleMessage(msg);
	}

	/**
	 * Builds the entrance URL for a picture upload of the given type, carrying the stored user id
	 * and token.
	 */
	public static String buildPictureUploadUrl(int type) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10004001);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("pictureType", type);
			obj.put("platform", 2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON text is appended as is after parameter=, without URL encoding; most entrance
		// URL builders below do the same.
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Messages taken from the handler's pool have the handler as target; without a handler, a
	 * plain pooled Message is filled in by hand, which handleMessage accepts just the same because
	 * it reads only what and obj.
	 */
	protected final Message obtainMessage(int what, Object payload) {
		Message message;
		if (this.handler != null) {
			message = this.handler.obtainMessage(what, payload);
		} else {
			message = Message.obtain();
			message.what = what;
			message.obj = payload;
		}

		return message;
	}

	/**
	 * Reads the whole body as UTF-8 text, then reports failure for an I/O error or a status of 300
	 * or above, and success otherwise; for example, 404 becomes a failure that carries the error
	 * page body, while 200 goes to onSuccessWithHeaders.
	 */
	void handleHttpResponse(HttpResponse response) {
		StatusLine statusLine = response.getStatusLine();
		String responseBody = null;
		HttpEntity entity = null;

		try {
			entity = response.getEntity();
			if (entity != null) {
				// BufferedHttpEntity copies the content into memory, so the body can be read again
				// after the connection's stream is consumed.
				entity = new BufferedHttpEntity(entity);
				responseBody = EntityUtils.toString(entity, "UTF-8");
			}

		} catch (IOException e) {
			// A read error is reported with no body, and the return stops the status check from
			// also sending a success or failure.
			this.sendFailureMessage(e, ((String) null));
			return;
		}

		// Redirect statuses (3xx) count as failures too, since nothing here follows them.
		if (statusLine.getStatusCode() >= 300) {
			this.sendFailureMessage(new HttpResponseException(statusLine
					.getStatusCode(), statusLine.getReasonPhrase()),
					responseBody);
		} else {
			// A response without an entity still reaches success, with a null body.
			this.onSuccessWithHeaders(statusLine.getStatusCode(), response
					.getAllHeaders(), responseBody);
		}

	}

	/**
	 * Parses a JSON array of photo objects into PhotoInfo items; a missing key leaves that
	 * PhotoInfo value at its default.
	 */
	public static ArrayList parsePhotoList(String data) {

		ArrayList users = new ArrayList();
		try {
			JSONArray userArr = new JSONArray(data);

			int num = userArr.length();
			for (int i = 0; i < num; i++) {
				// A non-object element makes the cast throw; the catch below then ends parsing and
				// returns the items added so far, and invalid JSON returns an empty list.
				JSONObject obj = (JSONObject) userArr.get(i);
				PhotoInfo user = new PhotoInfo();
				if (obj.has("photoId")) {
					user.setPhotoId(obj.getInt("photoId"));
				}
				if (obj.has("photo_path_1280")) {
					// The 1280 path becomes the photo URL and the 128 path the thumbnail URL.
					user.setPhotoUrl(obj.getString("photo_path_1280"));
				}

				if (obj.has("photo_path_128")) {
					user.setThumbnailUrl(obj.getString("photo_path_128"));
				}

				if ("add photo->" + user == null)
					;
				users.add(user);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return users;
	}

	/**
	 * Returns bare JSON text rather than a URL; every MsgTag builder in this class returns the
	 * object's text, while FuncTag builders append it to a service URL.
	 */
	public static String buildPlatformInfoJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010299);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Parses a JSON array of medal objects into FamilyMedal items, with the same partial-result
	 * behavior on errors as parsePhotoList.
	 */
	public static ArrayList parseMedalList(String data) {
		ArrayList medalList = new ArrayList();
		try {
			JSONArray userArr = new JSONArray(data);
			int num = userArr.length();
			for (int i = 0; i < num; i++) {
				JSONObject obj = (JSONObject) userArr.get(i);
				FamilyMedal medal = new FamilyMedal();
				if (obj.has("medalId")) {
					// medalId and leftTime are read as longs; the other numeric fields are read as
					// ints.
					medal.setMedalId(obj.getLong("medalId"));
				}

				if (obj.has("medalTitle")) {
					medal.setMedalTitle(obj.getString("medalTitle"));
				}

				if (obj.has("medalType")) {
					medal.setMedalType(obj.getInt("medalType"));
				}
				if (obj.has("familyId")) {
					medal.setFamilyId(obj.getInt("familyId"));
				}

				if (obj.has("leftTime")) {
					medal.setLeftTime(obj.getLong("leftTime"));
				}
				if ("add photo->" + medal == null)
					;
				medalList.add(medal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medalList;
	}

	/**
	 * Builds the room-info message; user id and token are added only when a token is stored, so a
	 * guest sends just room id, platform, softVersion and container.
	 */
	public static String buildRoomInfoJson(int roomId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010201);
			obj.put("roomId", roomId);
			obj.put("platform", 2);
			if (SettingManager.getInstance().getToken() != null) {
				obj.put("userId", SettingManager.getInstance().getUserId());
				obj.put("token", SettingManager.getInstance().getToken());
			}

			obj.put("softVersion", 10027);
			obj.put("container", 14);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Builds a chat message to user touid, with contentType fixed at 1 and the text in content;
	 * chatType is passed through unchanged.
	 */
	public static String buildChatMessageJson(int type, int touid, String msg) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010209);
			obj.put("chatType", type);
			obj.put("dUserId", touid);
			obj.put("contentType", 1);
			obj.put("content", msg);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Builds the login URL for loginType type with a signature in sv; type 21 sends the encoded up
	 * as uuid, types -2, -3 and -4 send up, and any other type sends neither. Returns null only if
	 * UTF-8 encoding is unsupported.
	 */
	public static String buildLoginUrl(String up, String sv, int type,
			boolean encrypt) {
		String str = null;
		JSONObject obj = new JSONObject();
		try {
			// deviceUId is added only when the device id is known, and the signing text below
			// applies the same test, so the two stay in step.
			if (AppUtils.getDeviceUid() != null) {
				obj.put("deviceUId", AppUtils.getDeviceUid());
			}
			obj.put("FuncTag", 40000002);
			obj.put("loginType", type);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The signing text lists key:value pairs without separators, in the same key order as the
		// JSON; the final key is left without a value because EncodeMD5 receives that value as its
		// second argument.
		String signText = "";
		if (AppUtils.getDeviceUid() != null) {
			signText = "deviceUId:" + AppUtils.getDeviceUid();
		}
		signText = signText + "FuncTag:" + 40000002;
		signText = signText + "loginType:" + type;
		signText = signText + "platform:" + 2;
		String ss = null;
		// The incoming sv is never sent; it serves only as the second input to encryptPassword in
		// the -2 to -4 branch, and sv is recomputed before use.
		switch (type) {

			default: {
				break;
			}

			case 21: {
				// An empty up leaves str null, which is then handed to EncodeUserNameAndPassword
				// as is.
				if (!TextUtils.isEmpty(up)) {
					try {
						str = "uuid="
								+ URLEncoder.encode(up, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return null;
					}
				}

				// For type 21 the encoded value ss becomes both the uuid field and the last
				// signing value; for example, with no device id the signed text is
				// "FuncTag:40000002loginType:21platform:2uuid:" with ss as the separate argument.
				ss = PlayerEngine.EncodeUserNameAndPassword(str);
				signText = signText + "uuid:";
				up = ss;
				sv = PlayerEngine.EncodeMD5(signText, up);
				try {
					obj.put("uuid", ss);
					obj.put("sv", sv);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}

			case -2:
			case -3:
			case -4: {
				// With encrypt false, up is sent and signed exactly as the caller gave it; with
				// encrypt true, encryptPassword(up, sv) replaces it first.
				if (encrypt) {
					ss = AppUtils.encryptPassword(up, sv);
					up = ss;
				}
				signText = signText + "up:";
				sv = PlayerEngine.EncodeMD5(signText, up);

				try {
					obj.put("up", up);
					obj.put("sv", sv);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		}
		// For types other than 21 and -2 to -4, the URL carries only deviceUId, FuncTag, loginType
		// and platform.
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();

	}

	public static String buildModuleJson() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010270);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
			obj.put("modType", 211);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Same fields as buildModuleJson, including modType 211, plus id, under a different MsgTag.
	 */
	public static String buildIdJson(long id) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010272);
			obj.put("id", id);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
			obj.put("modType", 211);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** Returns true when the current user does not meet the given limit. */
	public static boolean checkUserLimit(int limit) {

		boolean checkResult = false;
		// Limit codes: 0 means no limit; 2 needs vipType above 0; 3 needs vipType exactly 100001;
		// 4 needs rich level 11 or more; 5 and 6 need a positive lucky id of at most 5 or 4
		// digits; any other code, including 1, always counts as unmet.
		switch (limit) {
			case 0: {
				checkResult = false;
				break;
			}
			case 2: {
				if (SettingManager.getInstance().getVipType() <= 0) {
					checkResult = true;
				}
				break;
			}
			case 3: {
				if (SettingManager.getInstance().getVipType() != 100001) {
					checkResult = true;
				}
				break;
			}
			case 4: {
				if (SettingManager.getInstance().getRichLevel() < 11) {
					checkResult = true;
				}
				break;
			}
			case 5: {
				int luckId = SettingManager.getInstance().getUserLuckyId();
				// Digits are counted on the decimal text: 12345 passes limit 5 and 123456 fails
				// it, while 0 or a negative id fails both 5 and 6.
				if (luckId <= 0 || String.valueOf(luckId).length() > 5) {
					checkResult = true;
				}
				break;
			}
			case 6: {
				int luckId = SettingManager.getInstance().getUserLuckyId();
				if (luckId <= 0 || String.valueOf(luckId).length() > 4) {
					checkResult = true;
				}
				break;
			}
			default: {
				checkResult = true;
				break;
			}

		}

		return checkResult;
	}

	/**
	 * Opens and returns a dialog explaining why a gift is restricted; type uses the same codes as
	 * checkUserLimit, and each case picks the message, the button text and the screen the button
	 * opens.
	 */
	public static Dialog createGiftBelongDialog(Context context, int type,
			int rid) {
		if ("isGiftLimited:" + type == null)
			;
		String msg;
		String btnString;

		Dialog dialog;
		// The last argument to showConfirmDialog goes to GiftBelongOkListener along with the
		// intent: 0 for the web pages, 2 for the shop, 1 for the screen loaded by name.
		switch (type) {
			case 4: {
				msg = context.getString(R.string.kk_room_gift_belong_lv11);
				btnString = context
						.getString(R.string.kk_room_gift_belong_btn_lv_instructions);
				// ActionWebview takes its title and URL from these two extras; cases 5 and 6 reuse
				// the same keys.
				Intent intent = new Intent(context, ActionWebview.class);
				intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", context
						.getString(R.string.kk_room_gift_belong_btn_lv_instructions));
				intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
						"http://www.service.example/m/help/rich_level.html");
				dialog = ApiRequests.showConfirmDialog(context, msg, btnString,
						intent, 0);
				break;
			}
			case 2: {
				msg = context
						.getString(R.string.kk_room_gift_belong_common_vip);
				btnString = context
						.getString(R.string.kk_room_gift_belong_btn_upgrade);
				Intent intent = new Intent(context, Shop.class);
				intent.putExtra("roomId", rid);
				// Cases 2 and 3 build the same shop intent with tabIdx 0 and differ only in their
				// message.
				intent.putExtra("tabIdx", 0);
				dialog = ApiRequests.showConfirmDialog(context, msg, btnString,
						intent, 2);
				break;
			}
			case 3: {
				msg = context
						.getString(R.string.kk_room_gift_belong_spuer_vip);
				btnString = context
						.getString(R.string.kk_room_gift_belong_btn_upgrade);
				Intent intent = new Intent(context, Shop.class);
				intent.putExtra("roomId", rid);
				intent.putExtra("tabIdx", 0);
				dialog = ApiRequests.showConfirmDialog(context, msg, btnString,
						intent, 2);
				break;
			}
			case 1: {

				msg = context
						.getString(R.string.kk_room_gift_belong_qq);
				btnString = context
						.getString(R.string.kk_room_gift_belong_btn_upgrade);
				Intent intent;
				try {
					intent = new Intent(context, Class
							.forName("com.galmeto.meshow.fillmoney.BuyQQVipStart"));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					// If the screen's class is missing, the intent is null, yet the dialog is
					// still shown with that null intent.
					intent = null;
				}
				dialog = ApiRequests.showConfirmDialog(context, msg, btnString,
						intent, 1);
				break;
			}
			case 6: {
				msg = context
						.getString(R.string.kk_room_gift_belong_pretty4);
				btnString = context.getString(R.string.kk_room_gift_belong_btn_upgrade);
				Intent intent = new Intent(context, ActionWebview.class);
				intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", context.getString(R.string.kk_room_gift_belong_pretty_title));
				intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", "http://www.service.example/m/play_647.html");
				dialog = ApiRequests.showConfirmDialog(context, msg, btnString, intent, 0);
				break;
			}
			case 5: {
				msg = context
						.getString(R.string.kk_room_gift_belong_pretty5);
				btnString = context.getString(R.string.kk_room_gift_belong_btn_upgrade);
				Intent intent = new Intent(context, ActionWebview.class);
				intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", context.getString(R.string.kk_room_gift_belong_pretty_title));
				intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", "http://www.service.example/m/play_647.html");
				dialog = ApiRequests.showConfirmDialog(context, msg, btnString, intent, 0);
				break;
			}
			// Unknown types, including 0, get a plain message with an OK button and no intent.
			default: {
				msg = context
						.getString(R.string.kk_room_gift_belong_else);
				btnString = context.getString(R.string.kk_ok);
				dialog = ApiRequests.showConfirmDialog(context, msg, btnString,
						null, 0);
				break;
			}

		}
		// showConfirmDialog has already shown the dialog, so callers receive a visible dialog they
		// may dismiss.
		return dialog;
	}

	public static String buildRankJson() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010266);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Unlike the other MsgTag builders, this one sends no platform key.
	 */
	public static String buildGiftVersionJson(int version) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010207);
			obj.put("giftVersion", version);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildGiftListJson() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010233);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Builds the third-party login URL; each optional key is added to the signing text and to the
	 * JSON under the same condition and in the same order, so the signed fields and the sent
	 * fields match.
	 */
	public static String buildOpenLoginUrl(OpenLoginInfo openLoginInfo) {
		String str = null;

		try {
			// An empty uuid leaves str null before it is encoded.
			if (!TextUtils.isEmpty(openLoginInfo.getUuid())) {
				str = "uuid="
						+ URLEncoder.encode(openLoginInfo.getUuid(), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// ss is both the uuid field and the last value passed to EncodeMD5.
		String ss = PlayerEngine.EncodeUserNameAndPassword(str);

		String signText = null;
		signText = "channel:" + SettingManager.getInstance().getChannel();
		signText = signText + "deviceUId:" + AppUtils.getDeviceUid();
		signText = signText + "FuncTag:" + 40000003;
		signText = signText + "gender:" + openLoginInfo.getGender();

		// The nickname is signed in raw form but sent URL-encoded below; for example, a name with
		// a space is signed with the space and sent with a plus sign.
		if (!TextUtils.isEmpty(openLoginInfo.getNickname())) {
			signText = signText + "nickname:" + openLoginInfo.getNickname();
		}
		signText = signText + "openPlatform:"
				+ openLoginInfo.getOpenPlatform();
		// A null photo is left out of the signing text; the JSON side matches because
		// JSONObject.put with a null value removes the key instead of storing it.
		if (openLoginInfo.getPhoto() != null) {
			signText = signText + "photo:" + openLoginInfo.getPhoto();
		}
		signText = signText + "platform:" + 2;

		if (openLoginInfo.getSessionId() != null) {
			signText = signText + "sessionId:"
					+ openLoginInfo.getSessionId();
		}
		// userId is signed and sent only for a positive stored id, so a login with no stored user
		// omits it in both places.
		if (SettingManager.getInstance().getUserId() > 0) {
			signText = signText + "userId:" + SettingManager.getInstance().getUserId();
		}
		String sv = "";
		signText = signText + "uuid:";
		sv = PlayerEngine.EncodeMD5(signText, ss);

		JSONObject obj = new JSONObject();
		try {
			obj.put("channel", Integer.valueOf(SettingManager.getInstance().getChannel()));
			obj.put("deviceUId", AppUtils.getDeviceUid());
			obj.put("FuncTag", 40000003);
			obj.put("gender", openLoginInfo.getGender());

			if (!TextUtils.isEmpty(openLoginInfo.getNickname())) {
				try {
					obj.put("nickname", URLEncoder.encode(
							openLoginInfo.getNickname(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			obj.put("openPlatform", openLoginInfo.getOpenPlatform());
			obj.put("photo", openLoginInfo.getPhoto());
			obj.put("platform", 2);
			if (openLoginInfo.getSessionId() != null) {
				obj.put("sessionId", openLoginInfo.getSessionId());
			}
			if (SettingManager.getInstance().getUserId() > 0) {
				obj.put("userId", SettingManager.getInstance().getUserId());
			}
			obj.put("uuid", ss);
			obj.put("sv", sv);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();

	}

	/**
	 * startIndex and endIndex are passed through without any range check.
	 */
	public static String buildIndexRangeJson(int startIndex, int endIndex) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010206);
			obj.put("platform", 2);
			obj.put("startIndex", startIndex);
			obj.put("endIndex", endIndex);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildStatusJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010216);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Shows a dialog with msg and one action button labelled btnString; the button's listener gets
	 * the dialog, the intent (which may be null), the context and type, and the cancel button gets
	 * a listener for the dialog.
	 */
	public static Dialog showConfirmDialog(Context context, String msg,
			String btnString, Intent intent, int type) {
		if ("showGiftBelongsDialog:" + msg + "  " + btnString + "  " + type == null)
			;
		final Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
		// Touching outside the dialog also cancels it.
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.kk_room_gift_belong_dialog, null);

		TextView msgView = (TextView) view.findViewById(R.id.msg);
		msgView.setText(msg);
		Button ok = (Button) view.findViewById(R.id.ok_btn);
		ok.setText(btnString);
		GiftBelongOkListener okListener = new GiftBelongOkListener(dialog,
				intent, context, type);
		ok.setOnClickListener(okListener);
		View cancel = view.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new DialogCancelListener(dialog));
		dialog.setContentView(view);
		// show needs a context that can host a window, such as an Activity; the dialog is already
		// visible when it is returned.
		dialog.show();
		return dialog;
	}

	public static String buildInfoJson() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010243);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildSongJson(String songids) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010219);
			obj.put("platform", 2);
			obj.put("songId", songids);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildKeyValueJson(String key) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010244);
			obj.put("platform", 2);
			obj.put("a", key);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Exactly one count key is sent: storeHouseCount when storeHouse is true, otherwise giftCount.
	 */
	public static String buildGiftSendJson(int giftId, int peerId,
			int giftCount, boolean storeHouse) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010208);
			obj.put("giftId", giftId);
			obj.put("dUserId", peerId);
			if (storeHouse) {
				obj.put("storeHouseCount", giftCount);
			} else {

				obj.put("giftCount", giftCount);
			}
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * The nickname is URL-encoded inside the JSON; followedIds is added only for a non-null,
	 * non-empty string.
	 */
	public static String buildSetProfileUrl(String followIdStr, int gender,
			String nickName) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10001008);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("gender", gender);
			if (!TextUtils.isEmpty(nickName)) {
				obj.put("nickname",
						URLEncoder.encode(nickName, "UTF-8"));
			}
			if (followIdStr != null && !"".equals(followIdStr)) {
				obj.put("followedIds", followIdStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildUserInfoJson(int uid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010223);
			obj.put("userId", uid);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Sends only the profile fields that differ from the stored values, plus the photo.
	 */
	public static String buildUpdateUserUrl(UserProfile user) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005002);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			if (!TextUtils.isEmpty(user.getNickname())) {
				// nickname is added when non-empty and different from the stored nickname; the
				// inner try keeps an encoding failure from skipping the fields added after it.
				if (!user.getNickname().equals(SettingManager.getInstance().getNickName())) {
					try {
						if (!TextUtils.isEmpty(user.getNickname())) {
							obj.put("nickname", URLEncoder.encode(user
									.getNickname(), "UTF-8"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			// -1 marks an unset gender or city; for example, gender 1 with stored sex 1 is
			// omitted, while gender 0 with stored sex 1 is sent.
			if ((user.getGender() != -1)
					&& (user.getGender() != SettingManager.getInstance()
							.getSex())) {

				obj.put("gender", user.getGender());
			}
			if (user.getCity() != -1) {
				if (user.getCity() != SettingManager.getInstance().getCityId()) {
					obj.put("city", user.getCity());
				}
			}
			// photo is sent whenever it is non-empty, without comparing it to a stored value.
			if (!TextUtils.isEmpty(user.getPhoto())) {
				obj.put("photo", user.getPhoto());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildUserDetailJson(int uid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010224);
			obj.put("userId", uid);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * The message count goes under count, beside the seat index.
	 */
	public static String buildSeatJson(int index, int msgCount) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010213);
			obj.put("seatIndex", index);
			obj.put("platform", 2);
			obj.put("count", msgCount);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * The caller chooses the FuncTag, so one method serves several paged lists.
	 */
	public static String buildPageUrl(int FUNCTAG, int userId, int pageIndex) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", FUNCTAG);
			obj.put("platform", 2);
			obj.put("userId", userId);
			obj.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Resolves a room id from an intent: the roomId extra, else the roomid query of the data URI,
	 * else a numeric url extra; the extra's value (-1 when absent) is kept if no fallback parses.
	 * The intent must not be null.
	 */
	public static int getRoomIdFromIntent(Intent intent) {
		if ("getRoomId:" + intent == null)
			;
		int roomId = intent.getIntExtra("roomId", -1);
		// The fallbacks run only when the extra is missing or not positive.
		if (roomId <= 0) {
			Uri uri = intent.getData();
			if (uri != null) {
				String roomid = uri.getQueryParameter("roomid");
				if (">>>getQueryParameter roomId = " + roomid == null)
					;
				try {
					// Integer.parseInt throws on null or non-numeric text, and the catch keeps the
					// previous value.
					roomId = Integer.parseInt(roomid);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			String url = intent.getStringExtra("url");
			if ("kupaiid = " + url == null)
				;
			// The url extra is tried after the URI and overrides it: data "...?roomid=123" with a
			// url extra of "456" yields 456, while a non-numeric url keeps 123.
			if (url != null) {
				try {
					roomId = Integer.parseInt(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return roomId;
	}

	/**
	 * min is sent as position and max as price, beside ucId.
	 */
	public static String buildPriceJson(int min, int max, int ucId) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010227);
			obj.put("position", min);
			obj.put("price", max);
			obj.put("ucId", ucId);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * version is fixed at 42; pagecount and inroom pass through as countPerPage and inRoom.
	 */
	public static String buildUserPageUrl(int uid, int currentPageIndex,
			int pagecount, int inroom) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006004);
			obj.put("userId", uid);
			obj.put("version", 42);
			obj.put("pageIndex", currentPageIndex);
			obj.put("countPerPage", pagecount);
			obj.put("inRoom", inroom);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * i and c are left out unless positive, so 0 omits them; buildRoomIdJson builds the same
	 * fields under another MsgTag.
	 */
	public static String buildRoomJson(long rids, int count) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010264);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
			if (rids > 0) {
				obj.put("i", rids);
			}
			if (count > 0) {
				obj.put("c", count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Unlike most builders here, the user id and token come from the caller, not from
	 * SettingManager.
	 */
	public static String buildNewsRequestUrl(int uid, int nid, String token) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006012);
			obj.put("userId", uid);
			obj.put("newsId", nid);
			obj.put("token", token);
			obj.put("platform", 2);
			obj.put("version", 42);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildRoomIdJson(long rids, int count) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010263);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
			if (rids > 0) {
				obj.put("i", rids);
			}
			if (count > 0) {
				obj.put("c", count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * userId is left out when uid is 0, the page size is fixed at 20, and newsId is sent under the
	 * key refresh.
	 */
	public static String buildNewsListUrl(int uid, int currentPageIndex,
			long newsId) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006014);
			if (uid != 0) {
				obj.put("userId", uid);
			}
			obj.put("pageIndex", currentPageIndex);
			obj.put("countPerPage", 20);
			obj.put("refresh", newsId);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildRoomListJson() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010269);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * pageIndex goes out as start and pageFlag as offset.
	 */
	public static String buildNewsCommentUrl(int nid, int pageIndex,
			String pageFlag) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006007);
			obj.put("newsId", nid);
			obj.put("start", pageIndex);
			obj.put("offset", pageFlag);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * buildLiveListJson sends the same fields under a different MsgTag.
	 */
	public static String buildLiveTypeJson(int liveType) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010210);
			obj.put("liveType", liveType);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * No platform key is sent here.
	 */
	public static String buildNewsDetailUrl(int nid) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006003);
			obj.put("newsId", nid);
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("userId", SettingManager.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildLiveListJson(int liveType) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("MsgTag", 10010211);
			obj.put("liveType", liveType);
			obj.put("platform", 2);
			obj.put("softVersion", 10027);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * url must hold at least three entries: [0] media URL, [1] image URL, [2] text content; a
	 * shorter array throws, is caught, and the URL carries only the fields added before the
	 * missing index.
	 */
	public static String buildPublishUrl(int isPublic, int type, long dur,
			String[] url) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006002);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("type", isPublic);
			obj.put("mediaType", type);
			obj.put("mediaDur", dur);
			obj.put("platform", 2);
			obj.put("mediaUrl", url[0]);
			obj.put("imageUrl", url[1]);
			// Only the content text is URL-encoded; the two URLs go into the JSON unchanged.
			if (!TextUtils.isEmpty(url[2])) {
				obj.put("content", URLEncoder.encode(
						url[2], "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * toUserId is sent only for a non-zero toUid, and the comment text is URL-encoded when
	 * non-empty.
	 */
	public static String buildCommentUrl(int uid, int toUid, int nid,
			String token, String comment) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006005);
			obj.put("userId", uid);
			obj.put("token", token);
			obj.put("newsId", nid);
			if (!TextUtils.isEmpty(comment)) {
				obj.put("content", URLEncoder.encode(
						comment, "UTF-8"));
			}

			obj.put("platform", 2);
			if (toUid != 0) {
				obj.put("toUserId", toUid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Same shape as buildCommentUrl, with rewardCount in place of content.
	 */
	public static String buildRewardUrl(int uid, int toUid, int nid,
			String token, int rewardCount) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006013);
			obj.put("userId", uid);
			obj.put("token", token);
			obj.put("newsId", nid);
			obj.put("rewardCount", rewardCount);
			obj.put("platform", 2);
			if (toUid != 0) {
				obj.put("toUserId", toUid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildNewsLikeUrl(int nid) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006015);
			obj.put("newsId", nid);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildNewsOpenUrl() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006016);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * deleteType is always sent; only when msgType is 2 are rewardChatId sent as context and
	 * newsId sent as msgType.
	 */
	public static String buildDeleteMessageUrl(int msgType, long rewardChatId,
			int newsId) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10006103);
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("platform", 2);

			obj.put("deleteType", msgType);
			if (msgType == 2) {
				obj.put("context", rewardChatId);
				obj.put("msgType", newsId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildUserDetailUrl(int touid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005001);
			obj.put("platform", 2);
			obj.put("userId", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildLuckyUrl(int luckyid, int idType) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("luckyId", luckyid);
			obj.put("idType", idType);
			obj.put("FuncTag", 10005046);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildUcUrl(int ucid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("ucId", ucid);
			obj.put("FuncTag", 10005033);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * The car a user rides into rooms. Only the handler names this call; its FuncTag is not
	 * known from the code, so 10005044 is this project's choice.
	 */
	public static String buildChangeCarInUrl(int carId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005044);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("carId", carId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * The recommended rooms. Only the handler names this call; its FuncTag is not known from the
	 * code, so 10002005 is this project's choice.
	 */
	public static String buildRecommendListUrl() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10002005);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * userId here is the uid argument, not the stored user.
	 */
	public static String buildUserUrl(int uid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005042);
			obj.put("platform", 2);
			obj.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * The single uid goes under followedIds, the same key buildSetProfileUrl uses for its string
	 * of ids.
	 */
	public static String buildFollowUrl(int uid) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10003001);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("followedIds", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * The user to stop following goes under canceledId.
	 */
	public static String buildUnfollowUrl(int uid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10003002);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("canceledId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildFeedbackUrl(String content) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10007001);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			if (!TextUtils.isEmpty(content)) {
				// The one-argument URLEncoder.encode uses the platform default charset; each
				// encoded backslash is then doubled, so "a\b" becomes "a%5Cb" and then "a%5C%5Cb".
				// replaceAll takes a regex, but "%5C" holds no special characters.
				content = URLEncoder.encode(content).replaceAll("%5C",
						"%5C%5C");
				obj.put("content", content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Builds the set-password request: an empty up falls back to the stored one, the password is
	 * wrapped as "dp=..." and encoded, and sv signs dp, FuncTag, platform, token, up and the user
	 * id.
	 */
	public static String buildSetPasswordUrl(String up, String password) {

		if (TextUtils.isEmpty(up)) {
			up = SettingManager.getInstance().getUp();
		}
		String userIdText = "" + SettingManager.getInstance().getUserId();
		String paramString = "";

		paramString = "dp="
				+ password;
		String dp = PlayerEngine
				.EncodeUserNameAndPassword(paramString);
		paramString = "dp:" + dp;
		paramString = paramString + "FuncTag:40000008";
		paramString = paramString + "platform:" + 2;
		paramString = paramString + "token:"
				+ SettingManager.getInstance().getToken();
		paramString = paramString + "up:" + up;
		paramString = paramString + "userId:";
		// The user id is the last signed value, passed separately to EncodeMD5, which is why the
		// text before it ends with "userId:".
		String sv = PlayerEngine.EncodeMD5(paramString, userIdText);
		JSONObject obj = new JSONObject();
		try {
			obj.put("dp", dp);
			obj.put("FuncTag", 40000008);
			obj.put("platform", 2);
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("up", up);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("sv", sv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * The new password is combined with the user id by encryptPassword and sent as up; sv signs
	 * FuncTag, platform, token and up, with the user id as the separate final value.
	 */
	public static String buildChangePasswordUrl(String newpassword) {
		String uid = "" + SettingManager.getInstance().getUserId();
		String encodeString = AppUtils.encryptPassword(uid, newpassword);
		String userIdText = "" + SettingManager.getInstance().getUserId();
		String signText = "";
		signText = "FuncTag:40000012";
		signText = signText + "platform:" + 2;
		signText = signText + "token:"
				+ SettingManager.getInstance().getToken();
		signText = signText + "up:" + encodeString;
		signText = signText + "userId:";
		String sv = PlayerEngine.EncodeMD5(signText, userIdText);
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 40000012);
			obj.put("up", encodeString);
			obj.put("platform", 2);
			obj.put("sv", sv);
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("userId", SettingManager.getInstance().getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildPhotoUpdateUrl(int id, String url) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10004002);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("photoId", id);
			obj.put("photoUrl", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * fuzzyString is URL-encoded, and it is left out when content is empty.
	 */
	public static String buildSearchUrl(String content) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10002008);
			obj.put("platform", 2);

			if (!TextUtils.isEmpty(content)) {
				obj.put("fuzzyString", URLEncoder.encode(
						content, "UTF-8"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * token is included only when non-empty.
	 */
	public static String buildDeviceInfoUrl(DeviceSpec deviceSpec) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10007003);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			if (!TextUtils.isEmpty(SettingManager.getInstance().getToken())) {
				obj.put("token", SettingManager.getInstance().getToken());
			}
			obj.put("imei", deviceSpec.imei);
			obj.put("ipSource", deviceSpec.ipSource);
			obj.put("ipVersion", deviceSpec.ipVersion);
			obj.put("model", deviceSpec.model);
			obj.put("release", deviceSpec.release);
			obj.put("screenHeight", deviceSpec.screenHeight);
			obj.put("screenWidth", deviceSpec.screenWidth);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only this builder rewrites the JSON text, turning each space into %20, so a model of "A
		// B" is sent as "A%20B"; other characters are left as they are.
		return "http://api.service.example:8080/app/entrance?parameter="
				+ obj.toString().replaceAll(" ", "%20");
	}

	public static String buildInitUrl() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10009001);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildFamilyUrl() {
		JSONObject obj = new JSONObject();
		try {

			obj.put("FuncTag", 10008006);
			obj.put("platform", 2);
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("userId", SettingManager.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * vip is sent as periodOfValidity, and referrerId only for a positive roomId.
	 */
	public static String buildPropBuyUrl(int propId, int vip,
			int roomId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005010);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());

			obj.put("propId", propId);
			obj.put("periodOfValidity", vip);
			if (roomId > 0) {
				obj.put("referrerId", roomId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Fixed paging: 20 per page, orderBy 0 in ascending mode, category 0.
	 */
	public static String buildPropListUrl(int currentPageIndex) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005011);
			obj.put("platform", 2);
			obj.put("pageIndex", currentPageIndex);
			obj.put("numPerPage", 20);
			obj.put("orderBy", 0);
			obj.put("sortMode", "asc");
			obj.put("category", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Fixed values: validity 12, accessMode 1 and an empty giveTo.
	 */
	public static String buildCarBuyUrl(int mCarId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005012);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("carId", mCarId);
			obj.put("validity", 12);
			obj.put("accessMode", 1);
			obj.put("giveTo", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildBalanceUrl(int userId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005019);
			obj.put("platform", 2);
			obj.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * The rid argument is sent under userId.
	 */
	public static String buildUserQueryUrl(int rid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005052);
			obj.put("platform", 2);
			obj.put("userId", rid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * A null token is dropped by JSONObject.put, so with no stored session only FuncTag and
	 * platform go out, plus userId when it is positive.
	 */
	public static String buildMyInfoUrl() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10003015);
			obj.put("platform", 2);
			obj.put("token", SettingManager.getInstance().getToken());
			if (SettingManager.getInstance().getUserId() > 0) {
				obj.put("userId", SettingManager.getInstance().getUserId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildUserWealthUrl(int uid) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005025);
			obj.put("platform", 2);
			obj.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildConfigUrl() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005014);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Builds a card recharge URL on the pay host; payMoney is multiplied by 100, so 50 is sent as
	 * 5000, whereas buildPaymentUrl and buildPayOrderUrl send their amounts as given.
	 */
	public static String buildRechargeUrl(int payMoney, int cardValue,
			String cardCode, String password, int payTo, int roomId, int couponId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005017);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("paymentMode", 4);
			obj.put("payMoney", payMoney * 100);
			// orderId is the current date as yyyyMMdd in the device's default time zone, then
			// "-DEALER_ID-", then the current time in milliseconds divided by 10, so two calls
			// within the same 10 ms produce the same id.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			long now = System.currentTimeMillis();
			obj.put("orderId",
					dateFormat.format(Long.valueOf(now)) + "-DEALER_ID-"
							+ (now / 10));
			obj.put("cardValue", cardValue);
			obj.put("cardCode", cardCode);
			obj.put("cardPwd", password);
			// payTo is sent as cardType; referrerId and couponId are added only when positive.
			obj.put("cardType", payTo);

			if (roomId > 0) {
				obj.put("referrerId", roomId);
			}
			
			if(couponId > 0) {
				obj.put("couponId", couponId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://pay.service.example:8080/pay/entrance?parameter=" + obj.toString();
	}

	public static String buildUserGiftUrl(int userId, int pageIndex) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10004003);
			obj.put("platform", 2);
			obj.put("userId", userId);
			obj.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildReportUrl(int reportType, int newsId,
			String reportContent) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10003016);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("reportId", reportType);
			obj.put("newsId", newsId);
			obj.put("reason", reportContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildRoomReportUrl(int reportType, int roomId) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10003016);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("reportId", reportType);
			obj.put("roomId", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildAccountInfoUrl() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10001016);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildAccountStatusUrl() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10001017);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildRoomAdminUrl(int rid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005013);
			obj.put("platform", 2);
			obj.put("userId", rid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Uses paymentMode 2 with payMoney unscaled; referrerId and couponId are added only when
	 * positive.
	 */
	public static String buildPaymentUrl(int payMoney, int roomId, int couponId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005028);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("paymentMode", 2);
			obj.put("payMoney", payMoney);
			if (roomId > 0) {
				obj.put("referrerId", roomId);
			}
			
			if (couponId > 0) {
				obj.put("couponId", couponId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://pay.service.example:8080/pay/entrance?parameter=" + obj.toString();
	}
	
	public static String buildPayOrderUrl(int payAmount, int roomId, int payMethod, int couponId) {
		JSONObject obj = new JSONObject();
		try {
			// This FuncTag is sent as the string "10005901" rather than a number, and the URL uses
			// the s0 path with a params query key.
			obj.put("FuncTag", Integer.toString(10005901));
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("platform", 2);
			obj.put("paymentMode", 13);
			obj.put("payMoney", payAmount);
			
			if (roomId > 0) {
				obj.put("referrerId", roomId);
			}
			
			if (couponId > 0) {
				obj.put("couponId", couponId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return "http://pay.service.example:8080/pay/s0?params=" + obj.toString();
	}

	/**
	 * No platform key is sent here.
	 */
	public static String buildUserProfileUrl() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10001025);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}
	
	public static String buildBalanceInfoUrl() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005030);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildRoomBanUrl(int roomId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10003017);
			obj.put("roomId", roomId);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * familyId is sent under the key roomId.
	 */
	public static String buildFamilyJoinUrl(int familyId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10003018);
			obj.put("roomId", familyId);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildOrderQueryUrl(String orderId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005027);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * A plain query string rather than JSON; the token is appended without URL encoding.
	 */
	public static String buildApplyActorUrl() {
		return "http://www.service.example/m/applyActor/index.php?userId="
				+ SettingManager.getInstance().getUserId() + "&token="
				+ SettingManager.getInstance().getToken();
	}

	/**
	 * lowerBound goes out as rankType and upperBound as slotType.
	 */
	public static String buildFamilyRankUrl(int familyId, int lowerBound,
			int upperBound) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10008003);
			obj.put("platform", 2);
			obj.put("familyId", familyId);
			obj.put("rankType", lowerBound);
			obj.put("slotType", upperBound);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildFamilyQuitUrl(int familyId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10008005);
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("familyId", familyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildFamilyApplyUrl(int familyId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10008007);
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("familyId", familyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * funcType is sent as familyId and funcId as period, with id as medalId.
	 */
	public static String buildFamilyMedalUrl(int funcType, int funcId, long id) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10008021);
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("familyId", funcType);
			obj.put("period", funcId);
			obj.put("medalId", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	public static String buildAccountCheckUrl() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10001020);
			obj.put("platform", 2);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * receiverId goes under userId, while the token is the stored user's.
	 */
	public static String buildUserTokenUrl(int receiverId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10005051);
			obj.put("userId", receiverId);
			obj.put("platform", 2);
			obj.put("token", SettingManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * sv signs the raw nickname, and the JSON then carries the URL-encoded form; if encoding
	 * fails, the raw name is sent, which still matches the signature.
	 */
	public static String buildRenameUrl(String nickName) {
		String up = SettingManager.getInstance().getUp();

		String signText = "";
		signText = "FuncTag:40000014";
		signText += "loginType:" + SettingManager.getInstance().getLoginType();
		signText += "newname:" + nickName;
		signText += "platform:" + 2;
		signText += "token:" + SettingManager.getInstance().getToken();
		signText += "up:" + up;
		signText += "userId:";
		String userIdText = "" + SettingManager.getInstance().getUserId();
		// The user id is the separate final signed value; the text before it ends with "userId:".
		String sv = PlayerEngine.EncodeMD5(signText, userIdText);
		try {
			nickName = URLEncoder.encode(nickName, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		JSONObject object = new JSONObject();
		try {
			object.put("FuncTag", 40000014);
			object.put("platform", 2);
			object.put("up", up);
			object.put("loginType", SettingManager.getInstance().getLoginType());
			object.put("sv", sv);
			object.put("userId", SettingManager.getInstance().getUserId());
			object.put("token", SettingManager.getInstance().getToken());
			object.put("newname", nickName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + object.toString();
	}

	public static String buildBindPhoneUrl(String number, String verifyCode) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10001018);
			obj.put("phoneNum", number);
			obj.put("verifyCode", verifyCode);
			obj.put("userId", SettingManager.getInstance().getUserId());
			obj.put("token", SettingManager.getInstance().getToken());
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * codeType is sent as smsType.
	 */
	public static String buildSmsCodeUrl(String phoneNum, int codeType) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FuncTag", 10001022);
			obj.put("phoneNum", phoneNum);
			obj.put("smsType", codeType);
			obj.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}

	/**
	 * Signs "FuncTag:40000010phoneNum:" + phoneNum + "platform:2verifyCode:" with verifyCode as
	 * the separate last value; the code is also sent in plain form beside sv.
	 */
	public static String buildPhoneVerifyUrl(String phoneNum, String verifyCode) {
		String signText = "";
		signText = "FuncTag:40000010";
		signText = signText + "phoneNum:" + phoneNum;
		signText = signText + "platform:" + 2;
		signText = signText + "verifyCode:";
		String sv = PlayerEngine.EncodeMD5(signText, verifyCode);
		JSONObject object = new JSONObject();
		try {
			object.put("FuncTag", 40000010);
			object.put("phoneNum", phoneNum);
			object.put("verifyCode", verifyCode);
			object.put("platform", 2);
			object.put("sv", sv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + object.toString();
	}

	/**
	 * The two branches differ only in the userId segment, present for a positive stored id, and
	 * the JSON adds userId under the same test so that the signature and the body agree.
	 */
	public static String buildPhoneLoginUrl(String phoneNum, String verifyCode) {
		int userId = SettingManager.getInstance().getUserId();
		String signText = "";
		if (userId > 0) {
			signText = "channel:" + SettingManager.getInstance().getChannel();
			signText = signText + "deviceUId:" + AppUtils.getDeviceUid();
			signText = signText + "FuncTag:" + 40000011;
			signText = signText + "phoneNum:" + phoneNum;
			signText = signText + "platform:" + 2;
			signText = signText + "userId:" + userId;
			signText = signText + "verifyCode:";
		} else {
			signText = "channel:" + SettingManager.getInstance().getChannel();
			signText = signText + "deviceUId:" + AppUtils.getDeviceUid();
			signText = signText + "FuncTag:" + 40000011;
			signText = signText + "phoneNum:" + phoneNum;
			signText = signText + "platform:" + 2;
			signText = signText + "verifyCode:";
		}
		if ("paramString=" + signText == null)
			;
		// verifyCode is the final signed value.
		String sv = PlayerEngine.EncodeMD5(signText, verifyCode);
		JSONObject obj = new JSONObject();
		try {
			obj.put("channel", Integer.valueOf(SettingManager.getInstance().getChannel()));
			obj.put("deviceUId", AppUtils.getDeviceUid());
			obj.put("FuncTag", 40000011);
			obj.put("phoneNum", phoneNum);
			obj.put("verifyCode", verifyCode);
			obj.put("platform", 2);
			if (userId > 0) {
				obj.put("userId", SettingManager.getInstance().getUserId());
			}
			obj.put("sv", sv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "http://api.service.example:8080/app/entrance?parameter=" + obj.toString();
	}
	
	/**
	 * Reads the coupons field of a JSON object into maps with the keys couponId, couponValid, cnt
	 * and rechargeValue; a missing field or any parse error returns the coupons collected so far,
	 * which may be none.
	 */
	public static List<Map>  parseCoupons(String cstr) {
			List<Map> couponsList = new ArrayList<Map>();
			try {
				JSONObject resultJobj = new JSONObject(cstr);
				// When the field holds an array, getString returns its JSON text, which is then
				// parsed again into a JSONArray.
				String coupStr = optString("coupons", resultJobj);
				if(!TextUtils.isEmpty(coupStr)) {
					JSONArray coupArray = new JSONArray(coupStr);
					int size = coupArray.length();
					for(int i = 0; i < size; i++) {
						JSONObject coupobj = (JSONObject)coupArray.get(i);
						Map couponMap = new HashMap();
						if(coupobj.has("couponId")) {
							couponMap.put("couponId", coupobj.getInt("couponId"));
						}
						if(coupobj.has("et")) {
							long et = coupobj.getLong("et");
							// An et of 0 is kept as 0, and any other value becomes a day count, so
							// 86400000 becomes 2; both are stored as Long values.
							if(et == 0) {
								couponMap.put("couponValid", et);
							} else {
								couponMap.put("couponValid", daysSinceEpoch(et));
							}
						}
						if(coupobj.has("cnt")) {
						    couponMap.put("cnt", coupobj.getInt("cnt"));
						}
						if(coupobj.has("rate")) {
							// The rate key is stored under rechargeValue.
							couponMap.put("rechargeValue", coupobj.getInt("rate"));
						}
						couponsList.add(couponMap);
					}
				}
			} catch(Exception e) {
			}
		return couponsList;
	}
	
	/**
	 * Returns the value as a string, or null when the key is absent; unlike JSONObject.optString
	 * it never substitutes an empty default.
	 */
	public static String optString(String key, JSONObject js) {
		String ret = null;
		if(js.has(key)) {
			try {
				ret = js.getString(key);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	    return ret;
	}

	/** Converts milliseconds to a whole day count, rounded up by one. */
	public static long daysSinceEpoch(long millis) {
		long rel = 0;
		try {
			// The divisor is 86400000 ms: 1 ms gives 0 + 1 = 1, exactly one day gives 2, and 0
			// gives 1, which is why parseCoupons handles an et of 0 on its own.
			rel = millis / (24 * 60 * 60 * 1000) + 1; 
		} catch(Exception e) {			
		}
		return rel;
	}
	
	/**
	 * Parses a JSON array of user objects into RankUser items; a missing key leaves that RankUser
	 * value at its default.
	 */
	public static ArrayList parseUserList(String data) {

		ArrayList users = new ArrayList();
		try {
			JSONArray data1Arr = new JSONArray(data);
			int num = data1Arr.length();
			for (int i = 0; i < num; i++) {
				// JSON null entries print as "null" and are skipped before the cast, so they leave
				// no gap in the list.
				if (data1Arr.get(i) == null
						|| data1Arr.get(i).toString().equals("null"))
					continue;
				JSONObject obj = (JSONObject) data1Arr.get(i);
				RankUser user = new RankUser();
				if (obj.has("userId")) {
					user.setUserId(obj.getInt("userId"));
					// The same userId is stored as both the user id and the room id.
					user.setRoomId(obj.getInt("userId"));
				}
				if (obj.has("validId")) {
					// validId may be an object or a string holding JSON; getString yields JSON
					// text in both cases, which is then parsed again.
					String v = obj.getString("validId");
					if (!TextUtils.isEmpty(v)) {
						JSONObject vObj = new JSONObject(v);
						if (vObj.has("id")) {
							user.setLuckyId(vObj.getInt("id"));
						}
						if (vObj.has("idType")) {
							user.setLuckyIdType(vObj.getInt("idType"));
						}
						if (vObj.has("isLight")) {
							user.setLuckyIdLight(vObj.getInt("isLight"));

						}
					}

				}
				if (obj.has("actorLevel")) {
					user.setActorLevel(obj.getInt("actorLevel"));
				}
				// The 128 portrait path is preferred; the 256 path is used only when the 128 one
				// is absent.
				if (obj.has("portrait_path_128")) {
					user.setPortraitUrl(obj.getString("portrait_path_128"));
				} else if (obj.has("portrait_path_256")) {
					user.setPortraitUrl(obj.getString("portrait_path_256"));
				}
				if (obj.has("onlineCount")) {
					user.setOnlineCount(obj.getInt("onlineCount"));
				}
				if (obj.has("poster_path_1280")) {
					user.setPosterLargeUrl(obj.getString("poster_path_1280"));
				}
				if (obj.has("poster_path_272")) {
					user.setPosterSmallUrl(obj.getString("poster_path_272"));
				}
				if (obj.has("max")) {
					user.setMaxCount(obj.getInt("max"));
				}
				if (obj.has("playtime")) {
					user.setPlayTime(obj.getLong("playtime"));
				}
				if (obj.has("richLevel")) {
					user.setRichLevel(obj.getInt("richLevel"));
				}
				if (obj.has("nickname")) {
					// trim removes leading and trailing whitespace from the nickname.
					user.setNickname(obj.getString("nickname").trim());
				}
				if (obj.has("gender")) {
					user.setGender(obj.getInt("gender"));
				}
				if (obj.has("contribution")) {
					user.setContribution(obj.getLong("contribution"));
				}
				if (obj.has("signature")) {
					user.setSignature(obj.getString("signature"));
				}
				if (obj.has("isRookie")) {
					user.setIsRookie(obj.getInt("isRookie"));
				}
				if (obj.has("isWeekly")) {
					user.setIsWeekly(obj.getInt("isWeekly"));
				}
				if ("roomlist add->" + user == null)
					;
				users.add(user);
			}

		} catch (Exception e) {
			// An exception stops parsing and returns the users built so far.
			e.printStackTrace();
		}

		return users;
	}
}
