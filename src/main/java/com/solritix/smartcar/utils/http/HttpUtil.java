/*
 * Sends form-style requests through HttpURLConnection, each with 10 second connect and read
 * timeouts. buildQueryString turns a parameter map into key=value pairs joined by ampersands,
 * URL-encoding each value as UTF-8 and leaving keys as they are. post sends that string as the
 * body, and putWithBody does the same with PUT. putWithQuery and delete append it to the URL after
 * a question mark. Only post returns the response text; the PUT methods print it to standard
 * output, and delete prints an outcome.
 */
package com.solritix.smartcar.utils.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {
    // post请求
    private static final String METHOD_POST = "POST";
    private static final String METHOD_PUT = "PUT";
    private static final String METHOD_DELETE = "DELETE";
    private static final String METHOD_GET = "GET";
    // 请求超时时长
    private static final int TIMEOUT_MS = 10000;

    /**
     * Returns an empty string for an empty map, and a null map throws NullPointerException. Pairs
     * follow the map's own order: a LinkedHashMap of id=7 and name="a b" gives id=7&name=a+b. A
     * null value is encoded as the text null.
     */
    private static String buildQueryString(Map<String, Object> parameterMap) throws UnsupportedEncodingException {
        String result = null;
        if (parameterMap.isEmpty()) {
            return "";
        } else {
            StringBuffer builder = new StringBuffer();
            Iterator<String> iterator = parameterMap.keySet().iterator();
            String currentKey = null;
            String currentValue = null;

            while (iterator.hasNext()) {
                currentKey = iterator.next();
                currentValue = URLEncoder.encode(String.valueOf(parameterMap.get(currentKey)), "UTF-8");

                // The first pair gets no leading ampersand.
                if (builder.length() < 1) {
                    builder.append(currentKey).append("=").append(currentValue);
                } else {
                    builder.append("&").append(currentKey).append("=").append(currentValue);
                }

            }

            result = builder.toString();
            return result;
        }
    }

    /**
     * Throws an Exception naming the code for any status of 300 or above; otherwise returns the
     * response body.
     */
    public static String post(String url, Map<String, Object> parameterMap) throws Exception {

        String queryString = null;

        queryString = buildQueryString(parameterMap);

        HttpURLConnection conn = null;

        conn = (HttpURLConnection) new URL(url).openConnection();

        // setDoOutput must be set before connecting so that getOutputStream can send the form
        // body.
        conn.setDoOutput(true);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(METHOD_POST);
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        StringBuffer responseBuffer = new StringBuffer();

        OutputStream os = null;
        OutputStreamWriter osw = null;

        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;

        try {
            conn.connect();

            os = conn.getOutputStream();
            osw = new OutputStreamWriter(os);

            // The body is the encoded query string, for example id=7&name=a+b.
            osw.write(queryString.toString());
            osw.flush();

            // 先打开输出流，再打开输入流，否则创建输入流失败
            int code = conn.getResponseCode();

            // Checked before getInputStream so the failure message carries the status code.
            if (code >= 300) {
                throw new Exception("HTTP Request is not success, Response code is " + code);
            }

            is = conn.getInputStream();
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);

            String data = null;
            // readLine drops line breaks, so a multi-line response is joined with no separator.
            while ((data = reader.readLine()) != null) {
                responseBuffer.append(data);
            }
        } finally {
            // Each null check covers a failure that happened before that stream was opened.
            if (osw != null) {
                osw.close();
            }
            if (os != null) {
                os.close();
            }
            if (reader != null) {
                reader.close();
            }

            if (isr != null) {
                isr.close();
            }
            if (is != null) {
                is.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseBuffer.toString();
    }


    /**
     * The parameters travel in the URL and no body is sent. An empty map leaves the URL unchanged.
     */
    public static void putWithQuery(String url, Map<String, Object> parameterMap) throws Exception {
        String queryStr = buildQueryString(parameterMap);

        if (queryStr != null && queryStr.trim().length() >= 1) {
            url = url + "?" + queryStr;
        }

        URL ur = new URL(url);
        //打开和url之间的连接
        HttpURLConnection conn = (HttpURLConnection) ur.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(METHOD_PUT);
        conn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
        // connect runs before the try, so a failure here skips the disconnect in finally.
        conn.connect();


        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = "";
            //用来存储响应数据
            String sb = "";
            // Each line is prefixed with a newline, so the printed text starts with one.
            while ((line = in.readLine()) != null) {
                sb += "\n" + line;
            }
            //输出
            System.out.println(sb);
        } finally {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }


    /**
     * The body is the same encoded query string, sent as UTF-8 bytes with no Content-Type header
     * set.
     */
    public static void putWithBody(String url, Map<String, Object> parameterMap) throws Exception {
        StringBuffer requestBuffer = new StringBuffer();
        URL ur = new URL(url);
        //打开和url之间的连接
        HttpURLConnection conn = (HttpURLConnection) ur.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(METHOD_PUT);

        String requestParameterString = buildQueryString(parameterMap);

        if (requestParameterString != null && requestParameterString.trim().length() >= 1) {
            requestBuffer.append(requestParameterString);
        }

        conn.setDoInput(true);
        conn.setDoOutput(true);

        OutputStream out = null;
        BufferedReader in = null;
        try {
            out = conn.getOutputStream();
            out.write(requestBuffer.toString().getBytes("utf-8"));
            // The body must be fully written before getInputStream sends the request; setting out
            // to null keeps finally from closing it a second time.
            out.close();
            out = null;


            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = "";
            //用来存储响应数据
            String sb = "";
            while ((line = in.readLine()) != null) {
                sb += "\n" + line;
            }
            //输出
            System.out.println(sb);
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }


    /**
     * Prints the final URL, then prints a success word only for status 200 and the numeric code
     * for anything else, 204 included. It never throws on a non-200 status.
     */
    public static void delete(String url, Map<String, Object> parameterMap) throws Exception {
        String queryStr = buildQueryString(parameterMap);

        if (queryStr != null && queryStr.trim().length() >= 1) {
            url = url + "?" + queryStr;
        }

        System.out.println(url);
        URL ur = new URL(url);
        //打开和url之间的连接
        HttpURLConnection conn = (HttpURLConnection) ur.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setDoOutput(true);
        conn.setRequestMethod(METHOD_DELETE);

        try {
            // The first getResponseCode call sends the request; the second call in the else branch
            // returns the code already received.
            if (conn.getResponseCode() == 200) {
                System.out.println("成功");
            } else {
                System.out.println(conn.getResponseCode());
            }
        } finally {
            conn.disconnect();
        }
    }
}
