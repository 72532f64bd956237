/*
 * Performs a blocking HTTP GET and returns the whole body as bytes, throwing when the status is
 * not 200. fetchBytes opens the connection and checks the status, then hands the stream to
 * readStream; the finally block closes the stream and disconnects on every path.
 */
package net.zaldatra.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.SneakyThrows;

/**
 * HTTP接続によるコンテンツ取得を行う。
 *
 */
class HttpFetcher {

    /**
     * HTTPリクエストを行う。
     * <p>
     * ステータスコードが200(OK)以外ならIOExceptionが送出される
     * </p>
     *
     * @param url リクエストを行う
     * @return レスポンス
     */
    @SneakyThrows
    static byte[] fetchBytes(String url) {

        // These are declared outside the try block so that finally can close whichever of them was
        // opened before a failure.
        HttpURLConnection connection = null;
        InputStream response = null;
        byte[] bytes = null;

        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            // Both timeouts are ten seconds; a timeout surfaces as an IOException, which
            // SneakyThrows lets through without a throws clause.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            connection.connect();
            int statusCode = connection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                response = connection.getInputStream();
                bytes = readStream(response);
            } else {
                // Any other status, even another 2xx such as 204, becomes an IOException; when
                // this runs in a TrackingFuture it reaches the callback wrapped as an
                // ExecutionException.
                throw new IOException("response code : " + statusCode);
            }

            return bytes;
        } finally {
            // response(InputStream) または connection(HttpURLConnection)が開いていると、
            // メモリなどから解放されないので、必ずclose
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    ZaldatraLog.logWarning(e.getMessage());
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * InputStreamを読み込んで中身のデータをbyte[]に変換して返す。
     *
     * @param inStream InputStream
     * @return byte[]
     */
    @SneakyThrows
    private static byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        // Reads in 1 KB chunks until read returns -1; a zero-length read writes nothing and the
        // loop continues.
        for (; ; ) {
            int len = inStream.read(buffer);
            if (len < 0) {
                break;
            }
            output.write(buffer, 0, len);
        }

        return output.toByteArray();
    }
}
