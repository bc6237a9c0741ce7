/*
 * Plain data holder for one cross-promoted app, filled by Gson from the JSON keys app_name,
 * app_package and icon_url; the getters return the fields unchanged.
 */
package promo.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPromo {

    @SerializedName("app_name")
    @Expose
    public String appName;
    @SerializedName("app_package")
    @Expose
    public String appPackage;
    @SerializedName("icon_url")
    @Expose
    public String iconUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
