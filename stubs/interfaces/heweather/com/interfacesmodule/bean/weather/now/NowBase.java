// Stand-in for the HeWeather SDK's NowBase: the current weather, condition text and temperature.
package interfaces.heweather.com.interfacesmodule.bean.weather.now;

public class NowBase {
    /**
     * Only condition text and temperature appear here, unlike the SDK's NowBase, which also holds
     * fields such as humidity and wind.
     */
    private String cond_txt;
    private String tmp;

    public String getCond_txt() {
        return cond_txt;
    }

    public String getTmp() {
        return tmp;
    }
}
