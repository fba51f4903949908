/*
 * Supplies background thumbnails to an adapter view. Each position i inflates bg_item and shows
 * the drawable resource imageIds[i], so the number of rows equals the length of that array.
 */
package elberex.photo.frame.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import elberex.photo.frame.R;

public class BgAdapter extends BaseAdapter {
    static final boolean enabled = true;
    Context context;
    int[] imageIds;

    public BgAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    public int getCount() {
        return this.imageIds.length;
    }

    /**
     * Returns the position boxed as an Integer, so callers get the chosen index, not the resource
     * id, and look the drawable up in their own array.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bg_item, null);
        ((ImageView) inflate.findViewById(R.id.bgitemimg)).setImageResource(this.imageIds[i]);
        return inflate;
    }
}
