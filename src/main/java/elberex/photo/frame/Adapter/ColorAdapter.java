/*
 * Backs a color picker. Each position inflates color_item and tints its circular image with
 * colors[i], giving one swatch per array entry; the position serves as both item and id.
 */
package elberex.photo.frame.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import elberex.photo.frame.R;

public class ColorAdapter extends BaseAdapter {
    static final boolean enabled = true;
    Context context;
    int[] colors;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public int getCount() {
        return this.colors.length;
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fails fast with an AssertionError if the context offers no layout inflater, rather than
        // returning a null row.
        if (layoutInflater == null) {
            throw new AssertionError();
        }
        View inflate = layoutInflater.inflate(R.layout.color_item, null);
        CircleImageView circleImageView = (CircleImageView) inflate.findViewById(R.id.color_img);
        // The int overload of setColorFilter tints in SRC_ATOP mode, so the swatch shows the
        // image's shape filled with the given color.
        circleImageView.setColorFilter(this.colors[i]);
        return inflate;
    }
}
