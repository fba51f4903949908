/*
 * Builds a font chooser. Each position inflates font_item and sets its text view's typeface to a
 * font loaded from the app assets under fontNames[i], one row per name.
 */
package elberex.photo.frame.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elberex.photo.frame.R;

public class FontAdapter extends BaseAdapter {
    static final boolean enabled = true;
    Context context;
    String[] fontNames;

    public FontAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    public int getCount() {
        return this.fontNames.length;
    }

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
        View inflate = layoutInflater.inflate(R.layout.font_item, null);
        ((TextView) inflate.findViewById(R.id.font_tv)).setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontNames[i]));
        return inflate;
    }
}
