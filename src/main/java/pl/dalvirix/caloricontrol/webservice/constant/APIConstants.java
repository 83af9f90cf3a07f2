package pl.dalvirix.caloricontrol.webservice.constant;

public class APIConstants {

    public static final String AUTH_API_URL = "http://api.example/";
}
