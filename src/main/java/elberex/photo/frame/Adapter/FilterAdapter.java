/*
 * Lists color filter previews. Each position inflates filter_item and applies filterColors[i] as a
 * color filter on its image, with one row per array entry.
 */
package elberex.photo.frame.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import elberex.photo.frame.R;

public class FilterAdapter extends BaseAdapter {
    static final boolean enabled = true;
    Context context;
    int[] filterColors;

    public FilterAdapter(Context context, int[] filterColors) {
        this.context = context;
        this.filterColors = filterColors;
    }

    public int getCount() {
        return this.filterColors.length;
    }

    /**
     * Item and id are both the position, so a click handler must map the choice back into
     * filterColors itself.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            throw new AssertionError();
        }
        View inflate = layoutInflater.inflate(R.layout.filter_item, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.filter_img);
        // The int color tints the image in SRC_ATOP mode, so a translucent color lets the image
        // show through under the tint.
        imageView.setColorFilter(this.filterColors[i]);
        return inflate;
    }
}
