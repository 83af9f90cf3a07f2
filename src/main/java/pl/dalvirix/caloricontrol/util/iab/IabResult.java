package pl.dalvirix.caloricontrol.util.iab;

/**
 * Represents the result of an in-app billing operation.
 * A result is basically a response code accompanied by a
 * human-readable message. Possible response codes are defined
 * by {@link IabHelper}.
 */
public class IabResult {
    String message;
    int response;

    /**
     * A blank or whitespace-only message is replaced by the response description alone; otherwise
     * the description is appended in parentheses.
     */
    public IabResult(int response, String message) {
        this.response = response;

        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only response code 0 counts as success; every other code is a failure.
     */
    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }

}
