// Stand-in for the outside status-bar helper that StatusBarUtils.init creates for each screen,
// known only by its obfuscated name v3.d_2; its library is unknown and no registry serves it. The
// screens set their bar colours themselves through AppUtils, so this does nothing.
package v3;

import android.content.Context;

public class d_2 {
    public d_2(Context context) {
    }
}
