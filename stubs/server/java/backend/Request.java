// Backend replacement (stubs/server): one request as the app sent it through the proxy setting.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String method;
    public final String host;
    /** the last part of the path, e.g. "wap.php" */
    public final String file;
    public final String path;
    /** query and form parameters together; a body parameter wins over a query one */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    /** multipart file parts: name to bytes */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    Request(String method, URI uri, String hostHeader, String contentType, InputStream body) throws IOException {
        this.method = method;
        this.host = uri.getHost() != null ? uri.getHost() : hostHeader;
        this.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        this.file = path.substring(path.lastIndexOf('/') + 1);
        parseForm(uri.getRawQuery(), query);
        params.putAll(query);
        byte[] bytes = readAll(body);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(bytes, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else if (bytes.length > 0) {
            parseForm(new String(bytes, StandardCharsets.UTF_8), params);
        }
    }

    /** true when the file is the given one and every given query key has the given value */
    public boolean is(String file, String... keyValues) {
        if (!this.file.equals(file)) {
            return false;
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            if (!keyValues[i + 1].equals(query.get(keyValues[i]))) {
                return false;
            }
        }
        return true;
    }

    public String p(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int pInt(String name, int byDefault) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return byDefault;
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] bytes, String boundary) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), raw);
            } else {
                params.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
