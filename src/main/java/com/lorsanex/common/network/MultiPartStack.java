/*
 * Sends requests through Volley's HurlStack and builds multipart bodies by hand for
 * IMultiPartRequest requests. executeRequest first builds the whole body in memory. It then wraps
 * the original request in a throwaway Request that supplies the original headers, method, url and
 * retry policy plus the new body and content type. Both the body and the Content-Type header use
 * MarkedMultiPartRequest.BOUNDARY, so the two must stay in step.
 */
package com.lorsanex.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * HurlStack that sends IMultiPartRequest requests as multipart/form-data: one part for each text
 * field and one for each file, all files under the form field given here. Other requests go as
 * HurlStack sends them.
 */
public class MultiPartStack extends HurlStack {
    private final String m_fileFieldName;

    public MultiPartStack(String fileFieldName) {
        m_fileFieldName = fileFieldName;
    }

    @Override
    public HttpResponse executeRequest(final Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Any other request skips the multipart path entirely.
        if (!(request instanceof IMultiPartRequest)) {
            return super.executeRequest(request, additionalHeaders);
        }
        // The body is built before the connection opens, so an unreadable file throws IOException
        // and nothing is sent.
        final byte[] body = getMultiPartBody((IMultiPartRequest) request);
        // The same request with the multipart body, so HurlStack writes it.
        Request<Object> multiPart = new Request<Object>(request.getMethod(), request.getUrl(), null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Forwards the original headers so any it adds are kept.
                return request.getHeaders();
            }

            @Override
            public String getBodyContentType() {
                // Names the same boundary that writePart and the closing line use, so the server
                // can split the parts.
                return "multipart/form-data;boundary=" + MarkedMultiPartRequest.BOUNDARY;
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            // HurlStack only sends this wrapper and returns the raw response to the caller, so
            // parsing and delivery are left empty here.
            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                return null;
            }

            @Override
            protected void deliverResponse(Object response) {
            }
        };
        // HurlStack takes its timeout from the request's retry policy, so copying the policy keeps
        // the original timeout.
        multiPart.setRetryPolicy(request.getRetryPolicy());
        return super.executeRequest(multiPart, additionalHeaders);
    }

    private byte[] getMultiPartBody(IMultiPartRequest request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Text fields are written before any file, each value as UTF-8.
        for (Map.Entry<String, String> field : request.getStringUploads().entrySet()) {
            writePart(out, "name=\"" + field.getKey() + "\"", field.getValue().getBytes("UTF-8"));
        }
        for (Map.Entry<File, String> file : request.getFileUploads().entrySet()) {
            // The whole file is read into an array sized from its length.
            byte[] data = new byte[(int) file.getKey().length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file.getKey()))) {
                in.readFully(data);
            }
            // Every file goes under the one field name given to the constructor, and the map value
            // becomes the filename. For example, field "img" and value "a.jpg" give name="img";
            // filename="a.jpg".
            writePart(out, "name=\"" + m_fileFieldName + "\"; filename=\"" + file.getValue()
                    + "\"\r\nContent-Type: application/octet-stream", data);
        }
        // The closing delimiter comes last. With no fields and no files, this line is the whole
        // body.
        out.write(("--" + MarkedMultiPartRequest.BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * Each part has the form --BOUNDARY, CRLF, the Content-Disposition line, a blank line, the
     * content, then a CRLF that ends the part.
     */
    private static void writePart(ByteArrayOutputStream out, String disposition, byte[] content) throws IOException {
        out.write(("--" + MarkedMultiPartRequest.BOUNDARY + "\r\nContent-Disposition: form-data; " + disposition
                + "\r\n\r\n").getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n".getBytes("UTF-8"));
    }
}
