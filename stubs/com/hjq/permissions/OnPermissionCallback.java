// Stand-in for XXPermissions (com.hjq.permissions): only what the app calls; not the real library.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those granted; all: every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those refused; never: one of them may not be asked for again. */
    void onDenied(List<String> permissions, boolean never);
}
