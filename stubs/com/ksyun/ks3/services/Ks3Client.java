// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.Ks3Client: a small working client for the S3-style KS3 API
// over HttpURLConnection. Each request runs on a worker thread, asks the AuthListener for its Authorization,
// and answers its handler on the main thread. Put object: PUT /bucket/key. Multipart: POST ?uploads (initiate),
// PUT ?partNumber=N&uploadId=U (upload part, ETag header), GET ?uploadId=U (list parts), POST ?uploadId=U
// (complete, XML list of parts), DELETE ?uploadId=U (abort). Requests go to http://<endpoint>, mapped by the
// app's one server setting (ServerSetting, system property "shockwave.server") onto the server replacement.
package com.ksyun.ks3.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdeza.libs.util.ServerSetting;
import com.ksyun.ks3.exception.Ks3ClientException;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.Owner;
import com.ksyun.ks3.model.Part;
import com.ksyun.ks3.model.PartETag;
import com.ksyun.ks3.model.result.CompleteMultipartUploadResult;
import com.ksyun.ks3.model.result.InitiateMultipartUploadResult;
import com.ksyun.ks3.model.result.ListPartsResult;
import com.ksyun.ks3.services.handler.AbortMultipartUploadResponseHandler;
import com.ksyun.ks3.services.handler.CompleteMultipartUploadResponseHandler;
import com.ksyun.ks3.services.handler.InitiateMultipartUploadResponceHandler;
import com.ksyun.ks3.services.handler.ListPartsResponseHandler;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.handler.UploadPartResponceHandler;
import com.ksyun.ks3.services.request.AbortMultipartUploadRequest;
import com.ksyun.ks3.services.request.CompleteMultipartUploadRequest;
import com.ksyun.ks3.services.request.InitiateMultipartUploadRequest;
import com.ksyun.ks3.services.request.Ks3HttpRequest;
import com.ksyun.ks3.services.request.ListPartsRequest;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.ksyun.ks3.services.request.UploadPartRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ks3Client {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final AuthListener auth;
    private final Set<Thread> running = ConcurrentHashMap.newKeySet();
    private String endpoint = "ks3-cn-beijing.ksyun.com";

    public Ks3Client(AuthListener auth, Context context) { this.auth = auth; }

    /**
     * The configuration is ignored in this stub, so none of its settings reach the requests,
     * unlike the library's client, which applies them.
     */
    public void setConfiguration(Ks3ClientConfiguration configuration) { }

    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }

    /** Stops every running request, also one still asking for its Authorization; a put object reports onTaskCancel. */
    public void cancel(Context context) {
        for (Thread t : running) {
            running.remove(t);
            t.interrupt();
        }
    }

    public void pause(Context context) { cancel(context); }

    private static class Answer {
        int code;
        Header[] headers;
        String body;

        String header(String name) {
            for (Header h : headers) if (name.equalsIgnoreCase(h.getName())) return h.getValue();
            return null;
        }
    }

    private interface Done {
        void ok(Answer a);

        void fail(int code, Ks3Error error, Header[] headers, String body, Throwable t);
    }

    private interface Progress { void on(double percent); }

    private void run(final Ks3HttpRequest r, final String method, final String query, final Map<String, String> extra,
                     final InputStream body, final long length, final Progress progress, final Done done) {
        Thread t = new Thread() {
            public void run() {
                try {
                    r.prepare();
                    final Answer a = send(r, method, query, extra, body, length, progress);
                    post(new Runnable() {
                        public void run() {
                            if (a.code < 300) done.ok(a);
                            else done.fail(a.code, new Ks3Error(a.code, tag(a.body, "Message"), a.body), a.headers, a.body, null);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        public void run() { done.fail(0, new Ks3Error(0, String.valueOf(e.getMessage()), null), null, e.getMessage(), e); }
                    });
                } finally {
                    running.remove(this);
                }
            }
        };
        running.add(t);
        t.start();
    }

    private static void post(Runnable r) { MAIN.post(r); }

    private Answer send(Ks3HttpRequest r, String method, String query, Map<String, String> extra, InputStream body,
                        long length, Progress progress) throws IOException {
        String resource = "/" + r.getBucketname() + "/" + URLEncoder.encode(r.getObjectkey(), "UTF-8").replace("%2F", "/");
        String type = r.getContentType() == null ? (body == null ? "" : "application/octet-stream") : r.getContentType();
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = f.format(new Date());
        String target = resource + (query.isEmpty() ? "" : "?" + query);
        String authorization = auth == null ? null : auth.onCalculateAuth(method, type, date, "", target, "");
        if (!running.contains(Thread.currentThread())) throw new InterruptedIOException("cancelled");
        HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.map("http://" + endpoint + target)).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Date", date);
        if (!type.isEmpty()) c.setRequestProperty("Content-Type", type);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        if (extra != null) for (Map.Entry<String, String> e : extra.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
        if (body != null) {
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(length);
            try (InputStream in = body; OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[16384];
                long sent = 0;
                for (int n; sent < length && (n = in.read(buf, 0, (int) Math.min(buf.length, length - sent))) > 0; ) {
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedIOException("cancelled");
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null) {
                        final double p = sent * 100.0 / Math.max(length, 1);
                        final Progress pr = progress;
                        post(new Runnable() { public void run() { pr.on(p); } });
                    }
                }
            }
        }
        Answer a = new Answer();
        a.code = c.getResponseCode();
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet())
            if (e.getKey() != null) for (String v : e.getValue()) headers.add(new BasicHeader(e.getKey(), v));
        a.headers = headers.toArray(new Header[0]);
        InputStream in = a.code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) try (InputStream s = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        a.body = bytes.toString("UTF-8");
        return a;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1) : null;
    }

    private static String q(String s) throws Ks3ClientException {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new Ks3ClientException(e.getMessage());
        }
    }

    public void putObject(final PutObjectRequest r, final PutObjectResponseHandler h) {
        Map<String, String> extra = new java.util.HashMap<>();
        if (r.getCannedAcl() != null) extra.put("x-kss-acl", r.getCannedAcl().toString());
        if (r.getCallBackUrl() != null) extra.put("x-kss-callbackurl", r.getCallBackUrl());
        if (r.getCallBackBody() != null) extra.put("x-kss-callbackbody", r.getCallBackBody());
        if (r.getCallBackHeaders() != null) extra.putAll(r.getCallBackHeaders());
        InputStream in;
        try {
            in = new FileInputStream(r.getFile());
        } catch (Exception e) {
            h.onTaskFailure(0, new Ks3Error(0, String.valueOf(e.getMessage()), null), null, e.getMessage(), e);
            return;
        }
        h.onTaskStart();
        run(r, "PUT", "", extra, in, r.getFile().length(), new Progress() {
            public void on(double p) { h.onTaskProgress(p); }
        }, new Done() {
            public void ok(Answer a) {
                h.onTaskSuccess(a.code, a.headers);
                h.onTaskFinish();
            }

            public void fail(int code, Ks3Error error, Header[] headers, String body, Throwable t) {
                if (t instanceof InterruptedIOException) h.onTaskCancel(); else h.onTaskFailure(code, error, headers, body, t);
                h.onTaskFinish();
            }
        });
    }

    public void initiateMultipartUpload(final InitiateMultipartUploadRequest r, final InitiateMultipartUploadResponceHandler h) {
        Map<String, String> extra = new java.util.HashMap<>();
        if (r.getCannedAcl() != null) extra.put("x-kss-acl", r.getCannedAcl().toString());
        run(r, "POST", "uploads", extra, null, 0, null, new Done() {
            public void ok(Answer a) {
                InitiateMultipartUploadResult res = new InitiateMultipartUploadResult();
                res.setBucket(tag(a.body, "Bucket"));
                res.setKey(tag(a.body, "Key"));
                res.setUploadId(tag(a.body, "UploadId"));
                h.onSuccess(a.code, a.headers, res);
            }

            public void fail(int code, Ks3Error error, Header[] headers, String body, Throwable t) { h.onFailure(code, error, headers, body, t); }
        });
    }

    public void uploadPart(final UploadPartRequest r, final UploadPartResponceHandler h) {
        InputStream in = r.getInputStream();
        try {
            r.prepare();
            if (r.getFile() != null) {
                in = new FileInputStream(r.getFile());
                if (in.skip(r.getFileOffset()) < r.getFileOffset()) throw new IOException("offset beyond the end of the file");
            }
        } catch (Exception e) {
            h.onFailure(0, new Ks3Error(0, String.valueOf(e.getMessage()), null), null, e.getMessage(), e);
            return;
        }
        run(r, "PUT", "partNumber=" + r.getPartNumber() + "&uploadId=" + q(r.getUploadId()), null,
                in == null ? new ByteArrayInputStream(new byte[0]) : in, r.getContentLength(), new Progress() {
                    public void on(double p) { h.onTaskProgress(p); }
                }, new Done() {
                    public void ok(Answer a) { h.onSuccess(a.code, a.headers, new PartETag(r.getPartNumber(), a.header("ETag"))); }

                    public void fail(int code, Ks3Error error, Header[] headers, String body, Throwable t) { h.onFailure(code, error, headers, body, t); }
                });
    }

    public void listParts(final ListPartsRequest r, final ListPartsResponseHandler h) {
        String query = "uploadId=" + q(r.getUploadId()) + (r.getMaxParts() == null ? "" : "&max-parts=" + r.getMaxParts())
                + (r.getPartNumberMarker() == null ? "" : "&part-number-marker=" + r.getPartNumberMarker())
                + (r.getEncodingType() == null ? "" : "&encoding-type=" + q(r.getEncodingType()));
        run(r, "GET", query, null, null, 0, null, new Done() {
            public void ok(Answer a) {
                ListPartsResult res = new ListPartsResult();
                res.setBucketname(tag(a.body, "Bucket"));
                res.setKey(tag(a.body, "Key"));
                res.setUploadId(tag(a.body, "UploadId"));
                res.setPartNumberMarker(tag(a.body, "PartNumberMarker"));
                res.setNextPartNumberMarker(tag(a.body, "NextPartNumberMarker"));
                res.setMaxParts(tag(a.body, "MaxParts"));
                res.setEncodingType(tag(a.body, "EncodingType"));
                res.setTruncated("true".equals(tag(a.body, "IsTruncated")));
                res.setInitiator(owner(tag(a.body, "Initiator")));
                res.setOwner(owner(tag(a.body, "Owner")));
                Matcher m = Pattern.compile("<Part>(.*?)</Part>", Pattern.DOTALL).matcher(a.body);
                while (m.find()) {
                    Part p = new Part();
                    p.setPartNumber(Integer.parseInt(tag(m.group(1), "PartNumber").trim()));
                    p.setETag(tag(m.group(1), "ETag"));
                    String size = tag(m.group(1), "Size");
                    p.setSize(size == null ? 0 : Long.parseLong(size.trim()));
                    res.getParts().add(p);
                }
                h.onSuccess(a.code, a.headers, res);
            }

            public void fail(int code, Ks3Error error, Header[] headers, String body, Throwable t) { h.onFailure(code, error, headers, body, t); }
        });
    }

    private static Owner owner(String xml) {
        Owner o = new Owner();
        o.setId(tag(xml, "ID"));
        o.setDisplayName(tag(xml, "DisplayName"));
        return o;
    }

    public void completeMultipartUpload(final CompleteMultipartUploadRequest r, final CompleteMultipartUploadResponseHandler h) {
        StringBuilder xml = new StringBuilder("<CompleteMultipartUpload>");
        for (PartETag p : r.getPartETags())
            xml.append("<Part><PartNumber>").append(p.getPartNumber()).append("</PartNumber><ETag>").append(p.geteTag()).append("</ETag></Part>");
        byte[] body = xml.append("</CompleteMultipartUpload>").toString().getBytes();
        Map<String, String> extra = new java.util.HashMap<>();
        if (r.getCallBackUrl() != null) extra.put("x-kss-callbackurl", r.getCallBackUrl());
        if (r.getCallBackBody() != null) extra.put("x-kss-callbackbody", r.getCallBackBody());
        run(r, "POST", "uploadId=" + q(r.getUploadId()), extra, new ByteArrayInputStream(body), body.length, null, new Done() {
            public void ok(Answer a) {
                CompleteMultipartUploadResult res = new CompleteMultipartUploadResult();
                res.setLocation(tag(a.body, "Location"));
                res.setBucket(tag(a.body, "Bucket"));
                res.setKey(tag(a.body, "Key"));
                res.seteTag(tag(a.body, "ETag"));
                h.onSuccess(a.code, a.headers, res);
            }

            public void fail(int code, Ks3Error error, Header[] headers, String body, Throwable t) { h.onFailure(code, error, headers, body, t); }
        });
    }

    public void abortMultipartUpload(AbortMultipartUploadRequest r, final AbortMultipartUploadResponseHandler h) {
        run(r, "DELETE", "uploadId=" + q(r.getUploadId()), null, null, 0, null, new Done() {
            public void ok(Answer a) { h.onSuccess(a.code, a.headers); }

            public void fail(int code, Ks3Error error, Header[] headers, String body, Throwable t) { h.onFailure(code, error, headers, body, t); }
        });
    }
}
