/*
 * Shows a progress dialog that cannot be cancelled as soon as it is built, then handles the
 * category HTTP response. On success it dismisses the dialog and passes the UTF-8 decoded body to
 * the activity's category parser. On failure it dismisses the dialog and logs the body, or shows a
 * timeout message when there is no body.
 */
package app.listeners;

import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;

import belrolor.videomaker.newscreen.CategoryActivity;
import belrolor.videomaker.videoeditor.R;

/**
 * Handles the category fetch response.
 */
public class CategoryFetchHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    public final CategoryActivity activity;

    public final MaterialDialog progressDialog;

    public CategoryFetchHandler(CategoryActivity activity) {
        this.activity = activity;

        // The dialog is built and shown in the constructor, so it appears as soon as the handler
        // is created.
        MaterialDialog.Builder progressBuilder = new MaterialDialog.Builder(CategoryActivity.contextOf(activity));

        progressBuilder.backgroundColor(CategoryActivity.contextOf(activity).getResources().getColor(R.color.white));

        progressBuilder.title("Fetching");

        progressBuilder.titleColor(CategoryActivity.contextOf(activity).getResources().getColor(R.color.textColorSecondary));

        progressBuilder.content("Please wait");

        progressBuilder.contentColor(CategoryActivity.contextOf(activity).getResources().getColor(R.color.textColorSecondary));

        // Both cancel flags are off, so the dialog stays up until one of the callbacks below
        // dismisses it.
        progressBuilder.cancelable(false);

        progressBuilder.canceledOnTouchOutside(false);

        progressDialog = progressBuilder.show();
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        try {
            // The body is decoded twice, once for the log and once for the parser.
            Log.d("jsonData success", new String(responseBody, "UTF-8"));
            CategoryActivity.fetchCategories(activity, new String(responseBody, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody,
                          Throwable error) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            // A null body makes this String constructor throw NullPointerException, which is
            // caught below to show the timeout message; the dialog is already dismissed by then.
            Log.d("jsonData failure", new String(responseBody, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            CategoryActivity.showFetchError(activity, "Connection timed out.");
        }
    }
}
