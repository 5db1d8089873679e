/* Stand-in for the client library that the loading program provides. */
package com.netbotz.request;

import com.obmenix.isxc.util.Host;
import com.netbotz.net.url.HttpHints;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Posts a request to the server and reads its answer, an XStream object stream.
 */
public abstract class AbstractXmlServerRequester {

    private static final XStream XSTREAM = createXStream();

    private final Host host;
    private final String path;
    private boolean success;

    protected AbstractXmlServerRequester(Host host, String path) {
        this.host = host;
        this.path = path;
    }

    /**
     * @return an XStream that reads the types of the client library
     */
    public static XStream createXStream() {
        XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] { "com.netbotz.**" });
        return xstream;
    }

    /**
     * Posts the hints as form parameters and hands the answer to handleXmlResult.
     */
    public void run() {
        success = false;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, List<String>> parameter : decorateHttpHints(new HttpHints()).getParameters().entrySet()) {
                for (String value : parameter.getValue()) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8))
                            .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host.getName() + ":" + host.getPort() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (ObjectInputStream input = XSTREAM.createObjectInputStream(connection.getInputStream())) {
                    handleXmlResult(input);
                }
                success = true;
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // any failure leaves isSuccess() false
        }
    }

    public boolean isSuccess() {
        return success;
    }

    protected HttpHints decorateHttpHints(HttpHints h) throws IOException {
        return h;
    }

    protected String objectToXml(Object o) {
        return XSTREAM.toXML(o);
    }

    protected abstract void handleXmlResult(ObjectInputStream input) throws ClassNotFoundException, IOException;
}
