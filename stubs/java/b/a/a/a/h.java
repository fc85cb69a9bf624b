// Stand-in for the obfuscated font helper: sets a TextView's typeface from a font asset.
package b.a.a.a;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class h {
    public static void a(Context context, TextView view, String assetPath) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
    }
}
