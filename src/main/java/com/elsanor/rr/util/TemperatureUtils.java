/*
 * Converts Celsius to Fahrenheit with one decimal and a dot separator through Locale.US, so 37
 * gives "98.6".
 */
package com.elsanor.rr.util;

import java.util.Locale;

public class TemperatureUtils {
    public static String celsiusToFahrenheitText(double temperatureInCelsius) {
        double fahrenheit = temperatureInCelsius * 9 / 5 + 32;
        return String.format(Locale.US, "%.1f", fahrenheit);
    }
}
