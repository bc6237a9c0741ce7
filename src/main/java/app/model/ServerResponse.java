package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import promo.ads.AppPromo;

/**
 * The server's promo.json: a version number and the cross-promo apps.
 */
public class ServerResponse {

    @SerializedName("version")
    @Expose
    public int version;
    @SerializedName("apps")
    @Expose
    public List<AppPromo> appPromos;

    public int getVersion() {
        return version;
    }

    public List<AppPromo> getAppPromos() {
        return appPromos;
    }
}
