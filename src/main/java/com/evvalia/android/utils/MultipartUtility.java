/*
 * The constructor opens the connection and gets its output stream, so the request body starts
 * going out right away. addFormField and addFilePart then each write one part that starts with the
 * boundary line, and finish() writes the closing boundary and reads the reply. Calls must come in
 * that order: constructor, then parts, then finish exactly once.
 */
package com.evvalia.android.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * multipart/form-data POST over HttpURLConnection. Fields and files are written to the request as
 * they are added, so a file may be deleted once addFilePart returns. finish() sends the request and
 * returns the response body. Everything blocks, so callers run it off the main thread.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary is the current time in milliseconds between "===" markers. The same string
        // opens every part and, with a trailing "--", ends the body.
        boundary = "===" + System.currentTimeMillis() + "===";

        LogUtil.d("MultipartUtility::requestURL = " + requestURL);
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream connects, so the method and every request property must be set before
        // this line; HttpURLConnection rejects those setters once it is connected.
        outputStream = httpConn.getOutputStream();
    }

    private void write(String text) throws IOException {
        // Headers and text values are encoded with the charset given to the constructor. An
        // unknown charset name throws UnsupportedEncodingException, which is an IOException.
        outputStream.write(text.getBytes(charset));
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED);
        write("Content-Type: text/plain; charset=" + charset + LINE_FEED);
        write(LINE_FEED);
        // A null value is sent as an empty field. The blank line written just before separates the
        // part's headers from its value.
        write((value == null ? "" : value) + LINE_FEED);
    }

    /**
     * 파일 내용을 바로 읽어 요청에 쓴다.
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // The type is guessed from the file name's extension only: "photo.jpg" gives image/jpeg,
        // and a name with no known extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) contentType = "application/octet-stream";

        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED);
        write("Content-Type: " + contentType + LINE_FEED);
        write("Content-Transfer-Encoding: binary" + LINE_FEED);
        write(LINE_FEED);

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Bytes are copied 4 KB at a time straight into the request, and the file is closed
            // even if a read or write fails.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
        }
        // This line feed ends the part, so the next boundary begins on its own line.
        write(LINE_FEED);
    }

    /**
     * 요청을 마치고 응답 본문을 준다. 200 이 아니면 IOException.
     */
    public String finish() throws IOException {
        // The closing boundary must come after every part; after this the stream is closed and no
        // more parts can be added.
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.flush();
        outputStream.close();

        try {
            // disconnect in the finally block releases the connection whether readResponse returns
            // or throws.
            return readResponse(httpConn, charset);
        } finally {
            httpConn.disconnect();
        }
    }

    /**
     * 응답 본문을 한 줄로 이어 준다. 200 이 아니면 IOException. MultipartUtility2 도 쓴다.
     */
    static String readResponse(HttpURLConnection httpConn, String charset) throws IOException {
        int status = httpConn.getResponseCode();
        LogUtil.d("MultipartUtility::readResponse::status = " + status);
        // Any status other than 200 throws before the body is read, including other 2xx codes such
        // as 201 or 204.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned non-OK status: " + status);
        }
        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so a body of several lines comes back joined
                // with no separator between them.
                response.append(line);
            }
        } finally {
            reader.close();
        }
        return response.toString();
    }
}
