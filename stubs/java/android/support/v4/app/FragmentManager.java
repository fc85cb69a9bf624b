// Stand-in for the support-library fragment manager that Fragment.n() returns, over the framework's one.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public z a() {
        return new z(manager.beginTransaction());
    }

    /** findFragmentByTag; null unless the fragment found is a support Fragment */
    public Fragment a(String tag) {
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
