// Stand-in for the HeWeather SDK's Unit: the units of a weather answer.
package interfaces.heweather.com.interfacesmodule.bean;

public enum Unit {
    /**
     * Only metric appears here, unlike the SDK, whose Unit also has imperial.
     */
    METRIC("m");

    private final String code;

    Unit(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
