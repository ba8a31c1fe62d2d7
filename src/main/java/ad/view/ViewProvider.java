/*
 * Single-method contract for anything that supplies a View.
 */
package ad.view;

import android.view.View;

public interface ViewProvider {
    View getView();
}
