// Stand-in for the HeWeather SDK's Code: the status strings of a weather answer.
package interfaces.heweather.com.interfacesmodule.bean;

public enum Code {
    OK("ok"),
    INVALID_KEY("invalid key"),
    UNKNOWN_LOCATION("unknown location"),
    NO_MORE_REQUESTS("no more requests"),
    PERMISSION_DENIED("permission denied");

    private final String code;

    Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The Code whose status string this is, or null for one not listed here. */
    public static Code toEnum(String code) {
        for (Code value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return null;
    }
}
