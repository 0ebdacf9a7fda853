/*
 * Uploads one file plus text fields as a multipart/form-data POST, on a new thread for each call.
 * It reports the start, the byte progress and the final reply to an OnUploadProcessListener on
 * that thread, not the main thread. The single shared instance holds the listener, and uploadFile
 * captures the listener current at call time, so set it before calling. onUploadDone runs once per
 * upload whatever happens, provided a listener was set. If an exception hits before the response
 * code is read, the code is -1 and the body is a fixed JSON failure message.
 */
package com.zenralix.awuyoupin.utils;

import com.zenralix.awuyoupin.http.HttpConstant;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传（multipart/form-data POST），在后台线程执行，结果通过 OnUploadProcessListener 回调（非主线程）
 */
public class UploadUtil {
	/** 上传失败（连接异常等）时回调的响应码 */
	private static final int UPLOAD_FAIL = -1;
	/**
	 * Each part starts with "--" plus the boundary and CRLF. The body ends with "--" boundary
	 * "--".
	 */
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	/**
	 * Created lazily. synchronized makes concurrent first calls share one instance.
	 */
	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件：文件放在 fileKey 字段，params 作为普通字段
	 */
	public void uploadFile(final File file, final String fileKey, final String url,
			Map<String, String> params) {
		// Copying params means later changes by the caller cannot alter a request already handed
		// to the thread.
		final Map<String, String> fields = new HashMap<String, String>();
		if (params != null) {
			fields.putAll(params);
		}
		final OnUploadProcessListener listener = onUploadProcessListener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If an exception occurs after the response code is read, the real code is
				// reported together with this default body.
				int code = UPLOAD_FAIL;
				// 连接失败时按服务器的应答格式给出失败信息
				String body = "{\"success\":false,\"msg\":\"上传失败\"}";
				try {
					// A random UUID boundary is very unlikely to appear inside the file bytes.
					String boundary = UUID.randomUUID().toString();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(HttpConstant.TIME_OUT);
					conn.setReadTimeout(HttpConstant.TIME_OUT);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					// Each text field becomes its own part, and a null value is sent as an empty
					// string. HashMap iteration sends the fields in no fixed order.
					for (Map.Entry<String, String> entry : fields.entrySet()) {
						out.write((PREFIX + boundary + LINE_END
								+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
								+ LINE_END
								+ (entry.getValue() == null ? "" : entry.getValue()) + LINE_END).getBytes("UTF-8"));
					}
					// The file part's header ends with a blank line, and the raw file bytes follow
					// it directly.
					out.write((PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END
							+ LINE_END).getBytes("UTF-8"));
					if (listener != null) {
						// The (int) cast truncates sizes above Integer.MAX_VALUE.
						listener.initUpload((int) file.length());
					}
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[4096];
					int len;
					int uploaded = 0;
					// Progress is cumulative after each chunk: a 10000-byte file reports 4096,
					// 8192, then 10000.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						uploaded += len;
						if (listener != null) {
							listener.onUploadProcess(uploaded);
						}
					}
					in.close();
					// A CRLF closes the file part, then the final boundary with its trailing "--"
					// ends the body.
					out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
					out.flush();
					out.close();

					// Reading the response code sends the request and waits for the reply.
					code = conn.getResponseCode();
					// Codes of 400 and above deliver their body on the error stream, which may be
					// null; a null stream gives an empty body.
					InputStream resp = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					if (resp != null) {
						while ((len = resp.read(buffer)) != -1) {
							bytes.write(buffer, 0, len);
						}
						resp.close();
					}
					body = bytes.toString("UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onUploadDone(code, body);
				}
			}
		}).start();
	}

	/**
	 * 上传进度及结果回调
	 */
	public interface OnUploadProcessListener {
		/** 上传完成，message 为服务器返回内容 */
		void onUploadDone(int responseCode, String message);

		/** 已上传的字节数 */
		void onUploadProcess(int uploadSize);

		/** 开始上传，fileSize 为文件大小 */
		void initUpload(int fileSize);
	}
}
