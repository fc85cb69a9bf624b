// Stand-in for the obfuscated support-library Fragment: each short name maps onto the framework's
// android.app fragment call. It extends DialogFragment so that the dialog fragment "i" is a Fragment
// too; added into a container it behaves as a plain fragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        h();
    }

    public void h() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final Activity l() {
        return getActivity();
    }

    public final FragmentManager n() {
        // Each call wraps the framework manager in a new object, so two results are never the same
        // instance, unlike the support library, whose call returns the one manager it keeps.
        return new FragmentManager(getFragmentManager());
    }

    public final Bundle j() {
        return getArguments();
    }

    public final void g(Bundle args) {
        setArguments(args);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public final void a(Fragment fragment, int requestCode) {
        setTargetFragment(fragment, requestCode);
    }
}
