/*
 * Backs a picker of text background colors. Each position inflates textbg_item and tints its image
 * with colors[position], one row per array entry, with both item and id set to the position.
 */
package elberex.photo.frame.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import elberex.photo.frame.R;

public class textBgAdapter extends BaseAdapter {


        static final boolean enabled = true;

        Context context;
        int []colors;

        public textBgAdapter(Context context, int []colors){
        this.context = context;
        this.colors = colors;

    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Throws an AssertionError when the context returns no inflater, rather than returning a
        // null view.
        if (inflater == null) {
            throw new AssertionError();
        }
        View view = inflater.inflate(R.layout.textbg_item,null);
        ImageView img = (ImageView) view.findViewById(R.id.bg_img);
        // The int color is applied in SRC_ATOP mode, filling the image's opaque area with that
        // color.
        img.setColorFilter(colors[position]);

        return view;
    }
}
