/*
 * Starts QR-code authentication through a RoboSpice manager and reports any reply whose status is
 * not 1 as a failure. authViaQRCode builds the request and executes it with a wrapping listener.
 * It returns the request so the caller can keep a handle on it. The wrapper forwards network
 * failures unchanged, passes a status 1 reply to the caller's success callback, and wraps any
 * other status in AuthException.
 */
package pl.dalvirix.caloricontrol.webservice;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestCancellationListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import pl.dalvirix.caloricontrol.webservice.auth.request.AuthViaQRCodeRequest;
import pl.dalvirix.caloricontrol.webservice.auth.response.AuthResponse;

public class AuthenticationWebService {
    private final SpiceManager spiceManager;

    public AuthenticationWebService(SpiceManager spiceManager) {
        this.spiceManager = spiceManager;
    }

    public AuthViaQRCodeRequest authViaQRCode(String qrCode, String hash,final RequestListener<AuthResponse> requestListener, RequestProgressListener requestProgressListener, RequestCancellationListener requestCancellationListener) {
        AuthViaQRCodeRequest authRequest = new AuthViaQRCodeRequest(qrCode, hash, requestProgressListener, requestCancellationListener);

        spiceManager.execute(authRequest, new RequestListener<AuthResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                requestListener.onRequestFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(AuthResponse authResponse) {
                // Only status 1 counts as success; for example, status 101 reaches the caller's
                // onRequestFailure as an AuthException whose getStatus() is 101.
                if(authResponse.getStatus() == 1) {
                    requestListener.onRequestSuccess(authResponse);
                } else {
                    requestListener.onRequestFailure(new AuthException(authResponse.getStatus()));
                }
            }
        });

        return authRequest;
    }

    /**
     * Carries the server status to failure handlers, which can tell it apart from network errors
     * by type and read the code through getStatus.
     */
    public static class AuthException extends SpiceException {
        private final Integer status;

        public AuthException(Integer status) {
            super(buildMessage(status));
            this.status = status;
        }

        /**
         * The message does not depend on status, so callers must use getStatus to tell failures
         * apart.
         */
        private static String buildMessage(Integer status) {
            String message = "";

            return message;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
