/*
 * Each part is held as its header bytes plus an open InputStream and a length, and nothing touches
 * the network until Execute(). Execute adds up the lengths to choose fixed-length or chunked
 * streaming, opens the connection, and writes every part in the order it was added. Then it reads
 * the reply through MultipartUtility.readResponse. Progress and cancel are checked on each buffer
 * read. disConnectConnection() may run on another thread, and it talks to Execute through the
 * volatile httpConn and disconnected fields.
 */
package com.evvalia.android.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * multipart/form-data upload with progress and cancel. Parts are collected as they are added and
 * the whole body is streamed in Execute(), which reports progress to the listener. A file's stream
 * is opened in addFilePart, so the file may be deleted once that returns. A video may instead be
 * read from a content Uri through the ContentResolver.
 */
public class MultipartUtility2 {

    private static final String TAG = MultipartUtility2.class.getSimpleName();
    private static final String LINE_FEED = "\r\n";

    public interface FileUploadListener {
        /** 파일 전송 시작, name 은 보내는 파일 이름 **/
        void onUpdateInit(String name);
        /** percentage 는 전체 본문 기준, sentBytes / totalBytes 는 바이트 **/
        void onUpdateProgress(int percentage, long sentBytes, long totalBytes);
        void onUpdateComplete();
        /** 전송 실패와 취소 모두 여기로 온다 **/
        void onUpdateError();
        /** true 를 주면 전송을 멈춘다 **/
        boolean isCanceled();
    }

    /** 본문 한 조각: 머리말 다음에 stream 의 length 바이트, 그리고 줄바꿈 **/
    private static class Part {
        byte[] header;
        InputStream body;
        /**
         * length is -1 when a Uri's size cannot be found, and that single value switches Execute
         * to chunked mode.
         */
        long length;
    }

    private final String requestURL;
    private final String boundary;
    private final String charset;
    private final FileUploadListener listener;
    /** 동영상은 서버 처리가 길 수 있어 응답 대기 시간 제한을 두지 않는다 **/
    private final boolean isVod;

    private final ArrayList<Part> parts = new ArrayList<>();
    /**
     * Comma-separated names of the file parts, such as "a.jpg, b.mp4", passed once to
     * onUpdateInit.
     */
    private final StringBuilder fileNames = new StringBuilder();
    /**
     * Both fields are volatile so that a disConnectConnection call on another thread sees the
     * connection Execute created, and so that Execute sees the flag.
     */
    private volatile HttpURLConnection httpConn;
    private volatile boolean disconnected = false;

    public MultipartUtility2(String requestURL, String charset, FileUploadListener listener, boolean isVod) {
        this.requestURL = requestURL;
        this.charset = charset;
        this.listener = listener;
        this.isVod = isVod;
        boundary = "===" + System.currentTimeMillis() + "===";
    }

    private void addPart(String header, InputStream body, long length) throws IOException {
        Part part = new Part();
        // The header lines passed in already end in a line feed, and the extra LINE_FEED here
        // makes the blank line that must come before the part's body.
        part.header = ("--" + boundary + LINE_FEED + header + LINE_FEED).getBytes(charset);
        part.body = body;
        part.length = length;
        parts.add(part);
    }

    public void addFormField(String name, String value) throws IOException {
        try {
            byte[] bytes = (value == null ? "" : value).getBytes(charset);
            addPart("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                    + "Content-Type: text/plain; charset=" + charset + LINE_FEED, new ByteArrayInputStream(bytes), bytes.length);
        } catch (IOException | RuntimeException e) {
            // If an add fails, the streams of every part collected so far are closed too, which
            // releases file handles opened by earlier addFilePart calls.
            closeParts();
            throw e;
        }
    }

    /** 모아 둔 조각들의 stream 을 닫는다 **/
    private void closeParts() {
        for (Part part : parts) {
            try {
                part.body.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * uri 와 resolver 가 있으면 그 Uri 에서, 없으면 uploadFile 에서 읽는다.
     */
    public void addFilePart(String fieldName, File uploadFile, Uri uri, ContentResolver resolver) throws IOException {
        String fileName;
        InputStream body = null;
        long length;
        try {
            // The Uri branch runs only when both uri and resolver are given. Otherwise uploadFile
            // must be non-null; if it is null, the NullPointerException is caught below, the
            // streams are closed and the exception is rethrown.
            if (uri != null && resolver != null) {
                fileName = uploadFile != null ? uploadFile.getName() : uri.getLastPathSegment();
                body = resolver.openInputStream(uri);
                // The size comes from uploadFile when that file exists, and otherwise from the
                // provider's SIZE column, which may give -1.
                length = uploadFile != null && uploadFile.exists() ? uploadFile.length() : querySize(resolver, uri);
            } else {
                fileName = uploadFile.getName();
                body = new FileInputStream(uploadFile);
                length = uploadFile.length();
            }
            String contentType = URLConnection.guessContentTypeFromName(fileName);
            if (contentType == null) contentType = "application/octet-stream";

            addPart("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED
                    + "Content-Type: " + contentType + LINE_FEED
                    + "Content-Transfer-Encoding: binary" + LINE_FEED, body, length);
        } catch (IOException | RuntimeException e) {
            // body is closed here on its own because it was not yet added to parts when the
            // failure happened.
            if (body != null) {
                try {
                    body.close();
                } catch (IOException ignored) {
                }
            }
            closeParts();
            throw e;
        }
        // A name is recorded only after its part was added without error.
        if (fileNames.length() > 0) fileNames.append(", ");
        fileNames.append(fileName);
    }

    /** Uri 의 크기, 모르면 -1 **/
    private long querySize(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            // The result is -1 when the query gives a null cursor, no row or a null size, or when
            // it throws.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Throwable tr) {
            LogUtil.e(tr);
        } finally {
            if (cursor != null) cursor.close();
        }
        return -1;
    }

    /**
     * 본문을 보내고 응답 본문을 준다. 실패하거나 취소되면 onUpdateError 를 부르고 IOException 을 던진다.
     */
    public String Execute() throws IOException {
        byte[] lineFeed = LINE_FEED.getBytes(charset);
        byte[] closing = ("--" + boundary + "--" + LINE_FEED).getBytes(charset);
        // The total counts the closing boundary plus each part's header, body and trailing line
        // feed. For example, with a 20-byte closing line and one part with an 80-byte header and a
        // 1-byte value, total = 20 + 80 + 1 + 2 = 103.
        long total = closing.length;
        boolean lengthKnown = true;
        for (Part part : parts) {
            // One part of unknown length marks the whole body as unknown, and that part adds
            // nothing to total.
            if (part.length < 0) lengthKnown = false;
            else total += part.header.length + part.length + lineFeed.length;
        }

        try {
            httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setConnectTimeout(15000);
            // A read timeout of 0 waits for the reply without limit, which is used for video
            // uploads.
            httpConn.setReadTimeout(isVod ? 0 : 60000);
            httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // 본문을 메모리에 모으지 않고 바로 흘려보내야 진행률이 실제 전송량을 따른다.
            if (lengthKnown) httpConn.setFixedLengthStreamingMode(total);
            else httpConn.setChunkedStreamingMode(0);

            // onUpdateInit comes before getOutputStream connects, so a failed connection still
            // produces an onUpdateError afterwards.
            if (listener != null) listener.onUpdateInit(fileNames.toString());

            OutputStream out = httpConn.getOutputStream();
            long sent = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            for (Part part : parts) {
                out.write(part.header);
                sent += part.header.length;
                int read;
                while ((read = part.body.read(buffer)) != -1) {
                    // Cancel is checked before each buffer of up to 8 KB is written, so a stop
                    // takes effect within one buffer.
                    checkCanceled();
                    out.write(buffer, 0, read);
                    sent += read;
                    // With total 1000 and sent 503, percent is 50. The listener is called only
                    // when this integer changes, and Math.min keeps it at 100 or below even when
                    // total leaves out parts of unknown length.
                    int percent = total > 0 ? (int) Math.min(100, sent * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        if (listener != null) listener.onUpdateProgress(percent, sent, total);
                    }
                }
                // Each stream is closed as soon as it is fully read, so its file handle is freed
                // while the later parts are being sent.
                part.body.close();
                out.write(lineFeed);
                sent += lineFeed.length;
            }
            out.write(closing);
            out.flush();
            out.close();
            // A cancel that arrives after the last buffer still fails the upload before the reply
            // is read.
            checkCanceled();

            // A non-200 reply throws an IOException here, which the catch below turns into
            // onUpdateError.
            String response = MultipartUtility.readResponse(httpConn, charset);
            if (listener != null) listener.onUpdateComplete();
            return response;
        } catch (IOException e) {
            LogUtil.e(e);
            if (listener != null) listener.onUpdateError();
            throw e;
        } finally {
            // Once Execute returns or throws, every part stream is closed, so the same instance
            // cannot send its body again.
            for (Part part : parts) {
                try {
                    part.body.close();
                } catch (IOException ignored) {
                }
            }
            if (httpConn != null) httpConn.disconnect();
        }
    }

    private void checkCanceled() throws IOException {
        if (disconnected || (listener != null && listener.isCanceled())) {
            throw new IOException("upload canceled");
        }
    }

    /**
     * 다른 스레드에서 불러 진행 중인 전송을 끊는다.
     */
    public void disConnectConnection() {
        // The flag is set first so that Execute's next check reports a cancel. Disconnecting the
        // local copy of httpConn makes a blocked write or read fail with an IOException.
        disconnected = true;
        HttpURLConnection conn = httpConn;
        if (conn != null) conn.disconnect();
    }
}
