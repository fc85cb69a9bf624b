// Stand-in for the obfuscated support-library DialogFragment: c(Bundle) is onCreateDialog and
// a(z, String) is show(transaction, tag) of the framework's DialogFragment.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class i extends Fragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void a(z transaction, String tag) {
        show(transaction.transaction, tag);
    }
}
