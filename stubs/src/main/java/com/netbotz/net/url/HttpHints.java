/* Stand-in for the client library that the loading program provides. */
package com.netbotz.net.url;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of an HTTP request; a name may have several values.
 */
public class HttpHints {

    private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();

    public void addParameter(String name, String value) {
        parameters.computeIfAbsent(name, n -> new ArrayList<String>()).add(value);
    }

    public Map<String, List<String>> getParameters() {
        return parameters;
    }
}
