/*
 * Builds and sends a multipart/form-data POST from queued text and file fields, and reports
 * progress and the outcome through an Android Handler. Callers add fields with addTextParameter
 * and addFileParameter, then call uploadFile, which works on a new thread: initConnection sets up
 * the connection, file parts are written before text parts, the closing boundary ends the body,
 * and a JSON reply is parsed into a ResultBean. The connection, output stream and response buffer
 * are instance fields used by the private write methods, so each must be set before the step that
 * reads it. Handler codes are 0 for failure, 1 for progress and 2 for a finished file or the
 * parsed reply.
 */
package velriro.com.clh_gateway.tool;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import velriro.com.clh_gateway.model.ResultBean;

/**
 * 描述 Http Post方式上传文件、字符串等
 * 
 * **/
public class HttpPostUtil {
    URL url;
    HttpURLConnection conn;
    DataOutputStream dataOutputStream;
    ByteArrayOutputStream byteArrayOutputStream;

    /**
     * Starts each part and, with "--" appended, ends the body; initConnection sends the same value
     * in the Content-Type header so the server can split the parts.
     */
    String boundary = "----------cH2gL6ei4Ef1KM7cH2KM7ae0ei4gL6";

    /**
     * Keyed by form field name, so adding a name twice keeps only the last value; HashMap
     * iteration order decides the order of the parts.
     */
    Map<String, String> textInputParams = new HashMap<String, String>();
    Map<String, File> fileInputparams = new HashMap<String, File>();
    byte[] byteArray = null;

    /**
     * new URL throws MalformedURLException for an unparsable string, so no instance is built.
     */
    public HttpPostUtil(String urlStr) throws Exception {
        url = new URL(urlStr);
    }

    public void setUrl(String urlStr) throws Exception {
        url = new URL(urlStr);
    }

    public void addTextParameter(String name, String value) {
        textInputParams.put(name, value);
    }

    public void addFileParameter(String name, File value) {
        fileInputparams.put(name, value);
    }

    /**
     * 清空所有已添加的表单数据 <br>
     * 注意:本类中将表单中普通元素统一理解成文本元素,表单中的文件元素统一理解成二进制元素. 调用此方法将清空所有已添加的文本元数据与文件元素
     */
    public void clearAllParameters() {
        textInputParams.clear();
        fileInputparams.clear();
    }

    /**
     * 上传文件到HTTP服务器
     * 
     * @param handler
     *            接收上传进度与结果的Handler
     * @throws Exception
     */
    public void uploadFile(final Handler handler) throws Exception {
        // Errors inside run are not thrown to the caller; they arrive only as a what=0 message on
        // the handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    initConnection();
                    conn.connect();
                    // Opened only after connect; the write methods below all write through this
                    // field.
                    dataOutputStream = new DataOutputStream(conn.getOutputStream());
                    writeFileParams(handler);
                    writeStringParams();
                    writeParamsEnd();
                    Log.v("xxxx", "writeParamsEnd()");

                    int ch;
                    // Reading the response finishes the request; the body is copied one byte at a
                    // time into byteArrayOutputStream.
                    InputStream is = conn.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    while ((ch = is.read()) != -1) {
                        byteArrayOutputStream.write(ch);
                    }
                    conn.disconnect();
                    byteArray = byteArrayOutputStream.toByteArray();
                    if (byteArray != null) {
                        String result = new String(byteArray);
                        // A non-empty reply is parsed as JSON and sent as what=2 with the
                        // ResultBean in obj; an empty reply sends no message at all.
                        if (!MTools.isEmptyOrNull(result)) {
                            Message message = new Message();
                            message.what = 2;
                            Gson gson = new Gson();
                            ResultBean rb = gson.fromJson(result, ResultBean.class);

                            message.obj = rb;
                            Log.v("upload", "response = " + new String(byteArray));

                            handler.sendMessage(message);
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a failed connection or a JSON parse error, reaches the
                    // handler as an empty what=0 message.
                    handler.sendEmptyMessage(0);
                } finally {
                    try {
                        if (dataOutputStream != null)
                            dataOutputStream.close();
                        if (byteArrayOutputStream != null)
                            byteArrayOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    private void initConnection() throws Exception {
        conn = (HttpURLConnection) url.openConnection();
        // An empty value replaces the platform's default User-Agent header.
        conn.setRequestProperty("User-Agent", "");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // Post 请求不能使用缓存
        conn.setUseCaches(false);
        // 设置连接超时
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("POST");
        // The boundary given here must match the one written between parts, or the server cannot
        // split the body.
        conn.setRequestProperty("Content-Type", "multipart/form-data;" + " boundary=" + boundary);
    }

    /**
     * Each text part is a boundary line, a Content-Disposition header, a blank line and the
     * URL-encoded value; for example the value "a b" is sent as "a+b".
     */
    private void writeStringParams() throws Exception {
        Log.v("xxxx", "writeStringParams()");

        Set<String> keySet = textInputParams.keySet();
        for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
            String name = it.next();
            String value = textInputParams.get(name);
            dataOutputStream.writeBytes("--" + boundary + "\r\n");
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
            dataOutputStream.writeBytes("\r\n");
            dataOutputStream.writeBytes(encode(value) + "\r\n");
        }
    }

    /**
     * Each file is loaded fully into memory by getBytesFromFile, which also sends the progress
     * messages; the filename is the URL-encoded absolute path, so "/sdcard/x y.jpg" becomes
     * "%2Fsdcard%2Fx+y.jpg".
     */
    private void writeFileParams(Handler handler) throws Exception {
        Set<String> keySet = fileInputparams.keySet();

        Log.v("xxxx", "writeFileParams(Handler handler)");

        for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
            String name = it.next();

            Log.v("xxxx", "name:" + name);

            File file = fileInputparams.get(name);
            dataOutputStream.writeBytes("--" + boundary + "\r\n");
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                    + encode(file.getAbsolutePath()) + "\"\r\n");
            dataOutputStream.writeBytes("Content-Type: " + getContentType(file) + "\r\n");
            dataOutputStream.writeBytes("\r\n");
            dataOutputStream.write(getBytesFromFile(file, handler));
            dataOutputStream.writeBytes("\r\n");

            StringBuffer out = new StringBuffer();
            out.append("--" + boundary + "\r\n");
            out.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + encode(file.getAbsolutePath())
                    + "\"\r\n");
            out.append("Content-Type: " + getContentType(file) + "\r\n");
            out.append("\r\n");
            out.append(getBytesFromFile(file, handler));
            out.append("\r\n");

            Log.v("xxxx", "out:" + out.toString());
        }
    }

    /**
     * Every file is labelled application/octet-stream, whatever its content.
     */
    private String getContentType(File f) throws Exception {
        return "application/octet-stream";
    }

    /**
     * Reads the whole file in 1024-byte chunks; after each chunk it may send a what=1 message
     * whose obj is the rounded kilobytes read so far, so 5120 bytes give 5.
     */
    private byte[] getBytesFromFile(File file, Handler handler) throws Exception {
        InputStream is = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len;
        long total = 0;
        long nowNum = 0;

        // An empty file makes no reads, so it sends neither progress nor what=2.
        long fileSize = file.length() == 0 ? 1 : file.length();

        // 将当前文件长度分为100份,用于计算上传进度
        long step = Math.max(fileSize / 100, 1);
        // nowNum counts hundredths of the file read so far. A 250000-byte file gives step 2500, so
        // after 5120 bytes nowNum is 2. Files under 200 bytes get step 1, so nowNum is the byte
        // count and a 150-byte file ends at 150 without ever equalling 100.
        while ((len = is.read(buffer)) != -1) {
            long result = 0;
            bos.write(buffer, 0, len);
            total = total + len;
            // result is the number of new hundredths reached by this chunk, and stays 0 when the
            // chunk completes none.
            if (total / step > nowNum) {
                result = total / step - nowNum;
            }
            nowNum += result;
            System.out.println(nowNum + "已发送" + total);

            double kilobytes = total / 1024.0;
            Message message = handler.obtainMessage(1, 1, 1, Math.round(kilobytes));
            // Progress goes out only while nowNum is below 100, and what=2 only when it lands
            // exactly on 100; a 250-byte file has step 2 and is read in one chunk, so nowNum jumps
            // to 125 and neither message is sent.
            if (nowNum < 100) {
                handler.sendMessage(message);
            }
            if (nowNum == 100) {
                handler.sendEmptyMessage(2);
            }
        }
        is.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * The final boundary carries a trailing "--"; flush pushes buffered bytes out before the
     * response is read.
     */
    private void writeParamsEnd() throws Exception {
        Log.v("xxxx", "writeParamsEnd()");
        dataOutputStream.writeBytes("--" + boundary + "--" + "\r\n");
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.flush();
    }

    /**
     * URL-encodes with UTF-8 and logs the raw value first.
     */
    private String encode(String value) throws Exception {
        Log.v("xxxx", value);
        return URLEncoder.encode(value, "UTF-8");
    }

}
