/*
 * Lazily creates one shared instance whose constructor reads the screen density from the App
 * resources and builds a body CSS rule with margins of 3 density units. buildHtmlPage wraps a
 * title and body in a page whose style block comes from getCss, and buildColoredSpecHtml renders
 * two strings in two fixed colors.
 */
package com.elsanor.rr.util;

import com.elsanor.rr.App;

public class HtmlHelper {
    String baseCss;
    String extraCss;
    String bodyContent;
    private float density;
    private String sidePadding;
    private String verticalPadding;

    private static HtmlHelper instance;

    public static HtmlHelper getInstance() {
        if (instance == null) {
            instance = new HtmlHelper();
        }
        return instance;
    }

    private HtmlHelper() {
        density = App.getInstance().getResources().getDisplayMetrics().density;
        // Margins scale with density: a density of 2.75 gives "8.25px".
        sidePadding = density * 3 + "px";
        verticalPadding = density * 3 + "px";
        // Margin values run top, right, bottom, left, so top and right take sidePadding while
        // bottom and left take verticalPadding; both are equal here.
        baseCss = "body { word-wrap: break-word;white-space: pre-line;margin: " + sidePadding + " " + sidePadding + " " + verticalPadding + " " + verticalPadding + "; ";
        bodyContent = "";
    }


    public String getCss() {
        extraCss = "";
        return baseCss + extraCss + bodyContent;
    }

    /**
     * Both strings are inserted as given, without HTML escaping.
     */
    public String buildColoredSpecHtml(String cpuSpec, String cpuCores) {
        return "<html>" +
                "<body>" +
                "<font color=\"#65EAFF\">" + cpuSpec + "</font>" +
                "<font color=\"#258FA8\">" + "/" + cpuCores + "</font>" +
                "</body>" +
                "</html>";
    }

    public String buildHtmlPage(String title, String htmlBody) {
        return "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\" />" +
                "</head>" +
                "<title>" + title + "</title>" +
                "<style>" +
                getCss() +
                "</style>" +
                "<body>" +
                htmlBody +
                "</body>" +
                "</html>";
    }
}
