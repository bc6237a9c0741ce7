package app.editor.remote;

import android.os.Handler;
import android.os.Looper;

import app.editor.model.VersionInfo;
import app.media.config.AppConstants;
import app.model.ServerResponse;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Retrofit client for the version and promo JSON on the server at AppConstants.serverUrl.
 */
public class RemoteConfigClient {

    private static RemoteConfigClient instance;

    private final String baseUrl;
    private final Service service;

    interface Service {
        @GET("version.json")
        Call<VersionInfo> getVersion();

        @GET("promo.json")
        Call<ServerResponse> getPromo();
    }

    private RemoteConfigClient(String baseUrl) {
        this.baseUrl = baseUrl;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does on a device (also on a JVM host).
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        service = retrofit.create(Service.class);
    }

    /**
     * The client for the current AppConstants.serverUrl (rebuilt when the setting changed).
     */
    public static synchronized RemoteConfigClient getInstance() {
        if (instance == null || !instance.baseUrl.equals(AppConstants.serverUrl)) {
            instance = new RemoteConfigClient(AppConstants.serverUrl);
        }
        return instance;
    }

    public Call<VersionInfo> getVersion() {
        return service.getVersion();
    }

    public Call<ServerResponse> getPromo() {
        return service.getPromo();
    }
}
