// Stand-in for the obfuscated support-library FragmentTransaction, over the framework's one.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class z {
    final FragmentTransaction transaction;

    z(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** remove */
    public z a(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** addToBackStack */
    public z a(String name) {
        transaction.addToBackStack(name);
        return this;
    }
}
