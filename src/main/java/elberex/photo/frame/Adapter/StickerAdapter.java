/*
 * Provides sticker thumbnails to an adapter view. Each position inflates sticker_item and shows
 * the drawable resource stickerIds[i], giving one row per id.
 */
package elberex.photo.frame.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import elberex.photo.frame.R;

public class StickerAdapter extends BaseAdapter {
    static final boolean enabled = true;
    Context context;
    int[] stickerIds;

    public StickerAdapter(Context context, int[] stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    public int getCount() {
        return this.stickerIds.length;
    }

    /**
     * Returns the position rather than the resource id, so the caller looks the sticker up in its
     * own array.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate;
        // A missing layout inflater stops the call with an AssertionError.
        if (layoutInflater == null) {
            throw new AssertionError();
        }
        inflate = layoutInflater.inflate(R.layout.sticker_item, null);
        ImageView img = (ImageView) inflate.findViewById(R.id.stritem);
        img.setImageResource(stickerIds[i]);
        return inflate;
    }
}
