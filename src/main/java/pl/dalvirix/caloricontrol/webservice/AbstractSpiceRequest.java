/*
 * Runs a blocking HTTP call for a RoboSpice request and maps the JSON reply onto the response
 * type. Subclasses build the HTTP request in getHttpRequest, which loadDataFromNetwork calls
 * first. The reply body is then read into one string, logged, and handed to a Jackson mapper built
 * once in the constructor. The mapper ignores unknown JSON fields and treats empty strings as null
 * objects, so replies with extra fields still deserialize.
 */
package pl.dalvirix.caloricontrol.webservice;

import android.util.Log;

import com.octo.android.robospice.request.SpiceRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Abstract class for api service request, allow custom api url.
 *
 * @param <T> specific response object
 */
public abstract class AbstractSpiceRequest<T> extends SpiceRequest<T> {
    public static final String TAG = AbstractSpiceRequest.class.getName();

    protected final Class<T> clazz;
    protected String apiUrl;
    protected ObjectMapper mapper;

    public AbstractSpiceRequest(Class<T> clazz, String apiUrl) {
        super(clazz);
        this.clazz = clazz;
        this.apiUrl = apiUrl;

        // The mapper must exist before RoboSpice calls loadDataFromNetwork, so it is built here
        // rather than on first use.
        configureObjectMapper();
    }

    private void configureObjectMapper() {
        mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
    }

    @Override
    public T loadDataFromNetwork() throws Exception {
        HttpUriRequest request = getHttpRequest();

        Log.d(TAG, "[sending api request] " + request);
        // A new client is created for every call; no connection state is shared between requests.
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = client.execute(request);

        String responseData = parseAsString(response);
        Log.d(TAG, "[receiving api response] " + responseData);

        // Malformed JSON makes readValue throw, and the exception propagates so RoboSpice reports
        // the request as failed.
        T data = mapper.readValue(responseData, clazz);

        return data;
    }

    private String parseAsString(HttpResponse httpResponse)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse
                .getEntity().getContent()));
        StringBuilder stringBuilder = new StringBuilder();
        String line;

        // readLine strips line breaks and none are added back, so "{\"a\":\n1}" becomes
        // "{\"a\":1}"; this is harmless for JSON but changes multi-line string values.
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
        }

        // strip byte order marks so the JSON parser accepts the content
        return stringBuilder.toString().replaceAll("\uFEFF", "");
    }

    protected abstract HttpUriRequest getHttpRequest() throws Exception;
}
