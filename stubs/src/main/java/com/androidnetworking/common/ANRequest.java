/*
 * Stand-in for com.androidnetworking.common.ANRequest (see AndroidNetworking): builds the request,
 * sends it through OkHttp on OkHttp's own threads and gives the reply, parsed as a JSONObject, or
 * the failure to the listener on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONException;
import org.json.JSONObject;

public class ANRequest {

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int UPLOAD = 2;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Builder builder;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(Builder builder) {
        this.builder = builder;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        Request.Builder request = new Request.Builder().url(builder.url).tag(builder.tag);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (builder.method == POST) {
            request.post(builder.jsonBody != null ? RequestBody.create(JSON, builder.jsonBody.toString()) : form());
        } else if (builder.method == UPLOAD) {
            request.post(withProgress(multipart()));
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(e.getMessage(), null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    deliverError(listener, new ANError("HTTP " + response.code(), body, null));
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(body);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(json);
                        }
                    });
                } catch (JSONException e) {
                    deliverError(listener, new ANError(e.getMessage(), body, e));
                }
            }
        });
    }

    private static void deliverError(final JSONObjectRequestListener listener, final ANError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private RequestBody form() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : builder.bodyParameters.entrySet()) {
            form.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
        return form.build();
    }

    private RequestBody multipart() {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : builder.bodyParameters.entrySet()) {
            multipart.addFormDataPart(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
        for (Map.Entry<String, File> file : builder.files.entrySet()) {
            multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        return multipart.build();
    }

    /**
     * Counts the bytes as OkHttp writes the body and reports them on the main thread.
     */
    private RequestBody withProgress(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(okio.Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long uploaded = written;
                        if (uploadProgressListener != null) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadProgressListener.onProgress(uploaded, total);
                                }
                            });
                        }
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                buffered.flush();
            }
        };
    }

    public static class Builder {
        private final String url;
        private final int method;
        private final Map<String, String> headers = new HashMap<>();
        private final Map<String, String> bodyParameters = new HashMap<>();
        private final Map<String, File> files = new HashMap<>();
        private JSONObject jsonBody;
        private Object tag;

        public Builder(String url, int method) {
            this.url = url;
            this.method = method;
        }

        public Builder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addJSONObjectBody(JSONObject body) {
            jsonBody = body;
            return this;
        }

        public Builder addBodyParameter(Map<String, String> parameters) {
            if (parameters != null) {
                bodyParameters.putAll(parameters);
            }
            return this;
        }

        public Builder addMultipartParameter(Map<String, String> parameters) {
            return addBodyParameter(parameters);
        }

        public Builder addMultipartFile(Map<String, File> multipartFiles) {
            if (multipartFiles != null) {
                files.putAll(multipartFiles);
            }
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * OkHttp sends requests in the order they come, so the priority changes nothing.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
