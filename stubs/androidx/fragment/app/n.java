// Stand-in for the AndroidX fragment under its shortened name, on the platform Fragment.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class n extends Fragment {
    public Bundle w;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        w = getArguments();
        return S(inflater, container, savedInstanceState);
    }

    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Activity v() {
        return getActivity();
    }

    public void y0(Intent intent) {
        startActivity(intent);
    }

    public String K(int resId) {
        return getString(resId);
    }
}
