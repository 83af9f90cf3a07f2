/*
 * Builds the form-encoded POST that asks the authentication endpoint to check a scanned QR code
 * together with a hash, with the reply parsed as AuthResponse. The constructor fixes the target
 * URL and attaches the progress and cancellation listeners before RoboSpice runs the request. The
 * base class calls getHttpRequest later, during loadDataFromNetwork.
 */
package pl.dalvirix.caloricontrol.webservice.auth.request;

import com.octo.android.robospice.request.listener.RequestCancellationListener;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import pl.dalvirix.caloricontrol.webservice.AbstractSpiceRequest;
import pl.dalvirix.caloricontrol.webservice.auth.response.AuthResponse;
import pl.dalvirix.caloricontrol.webservice.constant.APIConstants;

public class AuthViaQRCodeRequest extends AbstractSpiceRequest<AuthResponse> {
    private final String qrCode;
    private String hash;

    public AuthViaQRCodeRequest(String qrCode, String hash, RequestProgressListener requestProgressListener, RequestCancellationListener requestCancellationListener) {
        super(AuthResponse.class, APIConstants.AUTH_API_URL);

        this.qrCode = qrCode;
        this.hash = hash;
        // Listeners are attached here so they are already set when the request is handed to the
        // SpiceManager.
        setRequestProgressListener(requestProgressListener);
        setRequestCancellationListener(requestCancellationListener);
    }

    @Override
    protected HttpUriRequest getHttpRequest() throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The method and test fields are fixed for every call; only the bracketed params entries
        // vary with the constructor arguments.
        nameValuePairs.add(new BasicNameValuePair("method", "checkCode"));
        nameValuePairs.add(new BasicNameValuePair("test", "0"));
        nameValuePairs.add(new BasicNameValuePair("params[qrcode]", qrCode));
        nameValuePairs.add(new BasicNameValuePair("params[hash]", hash));

        HttpPost p = new HttpPost(apiUrl);
        // UrlEncodedFormEntity percent-encodes names and values; for example, a hash "a b" is sent
        // as params%5Bhash%5D=a+b.
        p.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        return p;
    }
}
