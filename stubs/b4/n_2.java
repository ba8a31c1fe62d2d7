// Stand-in for a library internal (Media3 UI), used only by a library branch of app/dispatch/PaletteAdapter.
package b4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public class n_2 extends RecyclerView.ViewHolder {
    public final TextView c;
    public final TextView d;
    public final ImageView e;

    public n_2(s_2 owner, View view) {
        super(view);
        c = new TextView(view.getContext());
        d = new TextView(view.getContext());
        e = new ImageView(view.getContext());
    }
}
