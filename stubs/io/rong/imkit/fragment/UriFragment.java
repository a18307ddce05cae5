// Stand-in for RongCloud IMKit 4.x's UriFragment: a fragment opened for a rong:// conversation address.
package io.rong.imkit.fragment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public class UriFragment extends Fragment {

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
