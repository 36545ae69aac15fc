// Stand-in for androidx.viewbinding (not served here): the one member the app's view binding classes
// implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
