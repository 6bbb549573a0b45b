/*
 * Service page: loads into a WebView the address given by the app's manifest meta-data under
 * "galratro_service_url". Reading the meta-data needs the GET_META_DATA flag.
 */
package com.galratro.ui.Fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galratro.ui.base.BaseFragment;

/** The customer-service page, from the address in the manifest's "galratro_service_url" meta-data. */
public class ServiceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, "zk_fragment_service");
        WebView webView = (WebView) find(view, "dalan_wv_service");
        try {
            // Without GET_META_DATA, metaData is not filled in, so the flag is needed to read the
            // address.
            Bundle metaData = getActivity().getPackageManager().getApplicationInfo(
                    getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData;
            webView.loadUrl(metaData.getString("galratro_service_url"));
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; onCreateView cannot declare a checked
            // exception, so the exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return view;
    }
}
