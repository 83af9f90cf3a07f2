/*
 * Holds the JSON reply of the authentication call, made up of an integer status and a Base64 data
 * string. getResult derives a three-digit result code from the data string.
 */
package pl.dalvirix.caloricontrol.webservice.auth.response;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.annotate.JsonProperty;

public class AuthResponse {

    public static final int STATUS_CODE_NOT_VALID = -2;
    public static final int UNKNOWN_ERROR = -1;
    public static final int STATUS_TO_MANY_REQUESTS = -4;
    public static final int CODE_ACTIVATED = 100;
    public static final int CODE_ALREADY_ACTIVATED = 101;
    public static final int CODE_NOT_EXIST = 102;
    @JsonProperty
    private Integer status;
    @JsonProperty
    private String data = "";

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Decodes data and reads its first three characters as digits m1, m2 and m3. It drops those
     * three characters, takes the digits at positions m1, m2 and m3 of the remaining text, and
     * joins them into a number. For example, decoded "012100" gives m1=0, m2=1, m3=2 and remaining
     * text "100", so the result is 100, which equals CODE_ACTIVATED.
     */
    public int getResult() {
        int result = UNKNOWN_ERROR;

        try {
            byte result1[] = Base64.decodeBase64(data.getBytes());
            String beforeWork = new String(result1, "UTF-8");

            // the first three digits are positions of the status digits in the rest of the text
            int m1 = Character.getNumericValue(beforeWork.charAt(0));
            int m2 = Character.getNumericValue(beforeWork.charAt(1));
            int m3 = Character.getNumericValue(beforeWork.charAt(2));

            beforeWork = beforeWork.substring(3);

            // Positions count from the start of the text after the three prefix characters were
            // removed.
            int statusPos1 = Character.getNumericValue(beforeWork.charAt(m1));
            int statusPos2 = Character.getNumericValue(beforeWork.charAt(m2));
            int statusPos3 = Character.getNumericValue(beforeWork.charAt(m3));

            result = Integer.parseInt(String.format("%s%s%s", statusPos1, statusPos2, statusPos3));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
