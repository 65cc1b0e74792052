/*
 * Posts text fields and files as one multipart/form-data body over HttpURLConnection and returns
 * the reply as a UTF-8 string. It writes all text parts first, then streams each file in full,
 * then writes the closing boundary. The response is read from the normal or the error stream
 * depending on the status code, and the connection is disconnected in the finally block on every
 * path.
 */
package clean360.nongye.network;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 描述：multipart/form-data 方式提交参数和文件
 */
public class MulFileLoadup {

    private static final String LINE_END = "\r\n";

    /**
     * @param params 文本参数，可为空
     * @param files  文件参数，可为空
     * @return 服务器返回的内容
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // A random UUID makes it very unlikely that the boundary appears inside any part's
        // content.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 15 seconds to connect and up to 30 seconds for each read of the reply.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value is sent as an empty field rather than skipped.
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    StringBuilder sb = new StringBuilder();
                    // Each text part is: --boundary CRLF, the Content-Disposition line with the
                    // name, the Content-Type line, a blank line, then the value and CRLF.
                    sb.append("--").append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(value).append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    StringBuilder sb = new StringBuilder();
                    sb.append("--").append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                            .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
                    sb.append("Content-Type: application/octet-stream").append(LINE_END);
                    sb.append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                    InputStream is = new FileInputStream(file);
                    try {
                        IoUtils.copyStream(is, out, null);
                    } finally {
                        is.close();
                    }
                    // The CRLF after the file bytes ends the part before the next boundary line.
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The final delimiter adds "--" after the boundary to mark the end of the body.
            out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // 非 2xx 时取错误流的内容
            int code = conn.getResponseCode();
            InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                IoUtils.copyStream(in, bos, null);
            } finally {
                in.close();
            }
            // A non-2xx reply that has a body is returned just like a success, so callers have to
            // inspect the text. Only a missing or empty error body raises IOException.
            if ((code < 200 || code >= 300) && bos.size() == 0) {
                throw new IOException("HTTP " + code);
            }
            return bos.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
