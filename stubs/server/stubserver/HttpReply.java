package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * One reply of the backend stand-in (stubs/server): status, content type and body.
 */
public final class HttpReply {

    final int status;
    final String contentType;
    final byte[] body;

    HttpReply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static HttpReply text(int status, String text) {
        return new HttpReply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static HttpReply json(int status, String json) {
        return new HttpReply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 208: return "Already Reported";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            case 502: return "Bad Gateway";
            default: return status < 400 ? "OK" : "Error";
        }
    }
}
