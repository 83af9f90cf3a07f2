/*
 * Holds the authentication URL, read from system property caloricontrol.auth.url when the class
 * loads, or else a default.
 */
package pl.dalvirix.caloricontrol.webservice.constant;

public class APIConstants {

    public static final String AUTH_API_URL = System.getProperty("caloricontrol.auth.url", "http://api.example/");
}
