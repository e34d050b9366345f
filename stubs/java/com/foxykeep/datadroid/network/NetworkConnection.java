/*
 * Stand-in for DataDroid 2.x (com.foxykeep.datadroid), which no package registry serves:
 * one HTTP request over HttpURLConnection. It is a GET unless a post text is set, which makes it
 * a POST carrying that text.
 */
package com.foxykeep.datadroid.network;

import android.content.Context;

import com.foxykeep.datadroid.exception.ConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class NetworkConnection {

    private final String mUrl;
    private HashMap<String, String> mHeaderList;
    private String mPostText;

    public NetworkConnection(Context context, String url) {
        mUrl = url;
    }

    public void setHeaderList(HashMap<String, String> headerList) {
        mHeaderList = headerList;
    }

    public void setPostText(String postText) {
        mPostText = postText;
    }

    public ConnectionResult execute() throws ConnectionException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            if (mHeaderList != null) {
                for (Map.Entry<String, String> header : mHeaderList.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (mPostText != null) {
                byte[] postData = mPostText.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                }
                connection.setFixedLengthStreamingMode(postData.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(postData);
                } finally {
                    out.close();
                }
            }

            int statusCode = connection.getResponseCode();
            if (statusCode < 200 || statusCode >= 300) {
                throw new ConnectionException("HTTP " + statusCode + " from " + mUrl, statusCode);
            }

            Map<String, List<String>> headerMap =
                    new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headerMap.put(header.getKey(), header.getValue());
                }
            }
            String body = readBody(connection.getInputStream(), charsetOf(connection.getContentType()));
            return new ConnectionResult(headerMap, body);
        } catch (IOException e) {
            throw new ConnectionException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static String readBody(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return new String(bytes.toByteArray(), Charset.forName(charset));
        } finally {
            in.close();
        }
    }

    /** What the server answered: its headers (names in any case) and its body. */
    public static final class ConnectionResult {

        public final Map<String, List<String>> headerMap;
        public final String body;

        public ConnectionResult(Map<String, List<String>> headerMap, String body) {
            this.headerMap = headerMap;
            this.body = body;
        }
    }
}
