// Stand-in for the HeWeather SDK's Basic: where a weather answer is for.
package interfaces.heweather.com.interfacesmodule.bean.basic;

public class Basic {
    /**
     * Only the admin area appears here, unlike the SDK's Basic, which also holds fields such as
     * the location name and coordinates.
     */
    private String admin_area;

    public String getAdmin_area() {
        return admin_area;
    }
}
