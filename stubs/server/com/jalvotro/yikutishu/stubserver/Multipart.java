/* Part of the backend stand-in (see StubServer): reads multipart/form-data bodies (fields and uploaded files). */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {
    }

    static void parse(byte[] body, String contentType, StubServer.Request request) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            Matcher m = NAME.matcher(headers);
            if (!m.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                request.files.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // a part sent as JSON (Retrofit's Gson converter) holds a JSON value: read it as one
                JsonElement json = headers.toLowerCase().contains("application/json") ? new JsonParser().parse(value) : null;
                request.params.put(m.group(1), json != null && json.isJsonPrimitive() ? json.getAsString() : value);
            }
        }
    }
}
