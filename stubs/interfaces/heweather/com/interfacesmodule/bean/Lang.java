// Stand-in for the HeWeather SDK's Lang: the language of the texts in a weather answer.
package interfaces.heweather.com.interfacesmodule.bean;

public enum Lang {
    /**
     * Only Chinese appears here, unlike the SDK, whose Lang also lists English and other
     * languages.
     */
    CHINESE_SIMPLIFIED("zh");

    private final String code;

    Lang(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
