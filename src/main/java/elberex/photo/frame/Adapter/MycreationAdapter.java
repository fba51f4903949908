/*
 * Lists saved images by file path in a RecyclerView. Each row shows the image at paths[position]
 * and has image, share, delete and set-as buttons. Binding stamps every button with the row's
 * position as a tag. Each click reads that tag back and forwards it to the matching
 * OnrvgalleyItemClick callback, so the caller owns the path list and the actions on it.
 * getFileSize turns a file's length into a short readable string.
 */
package elberex.photo.frame.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import elberex.photo.frame.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.5 prints as 1.5 and 2.0 prints as
     * 2.
     */
    private static DecimalFormat format = new DecimalFormat("#.##");
    ArrayList<String> items;
    Context context;
    OnrvgalleyItemClick listener;
    ArrayList<String> paths;
    SparseBooleanArray checkedItems;

    /**
     * Implemented by the caller. Every method receives a row position that indexes the same paths
     * list handed to the adapter.
     */
    public interface OnrvgalleyItemClick {
        void OnGalleyDeleteItemClick(int i);

        void OnGalleyImageItemClick(int i);

        void OnGalleySetAsItemClick(int i);

        void OnGalleyShareItemClick(int i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView share;
        ImageView dlt;
        ImageView setas;

        public ViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            this.share = (ImageView) itemView.findViewById(R.id.imgShare);
            this.dlt = (ImageView) itemView.findViewById(R.id.imgDelete);
            this.setas = (ImageView) itemView.findViewById(R.id.imgSetAS);
        }
    }

    public MycreationAdapter(Context context, OnrvgalleyItemClick listener, ArrayList<String> paths) {
        this.items = new ArrayList<>();
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        this.checkedItems = new SparseBooleanArray(this.items.size());
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageURI(Uri.parse(this.paths.get(position)));
        // The position is stored on the view itself, so a later click reports whatever position
        // the most recent bind wrote for this holder.
        holder.image.setTag(Integer.valueOf(position));
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tag round-trips through toString and parseInt, yielding the int position
                // passed to the callback.
                MycreationAdapter.this.listener.OnGalleyImageItemClick(Integer.parseInt(view.getTag().toString()));
            }
        });
        holder.share.setTag(Integer.valueOf(position));
        holder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MycreationAdapter.this.listener.OnGalleyShareItemClick(Integer.parseInt(view.getTag().toString()));
            }
        });
        holder.dlt.setTag(Integer.valueOf(position));
        holder.dlt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MycreationAdapter.this.listener.OnGalleyDeleteItemClick(Integer.parseInt(view.getTag().toString()));
            }
        });
        holder.setas.setTag(Integer.valueOf(position));
        holder.setas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MycreationAdapter.this.listener.OnGalleySetAsItemClick(Integer.parseInt(v.getTag().toString()));
            }
        });
        new StringBuilder().append("Name  :  ").append(new File(this.paths.get(position)).getName());
        new StringBuilder().append("Size  :  ").append(getFileSize(new File(this.paths.get(position))));
    }

    private static long KiB = 1024;
    private static long MiB = (KiB * KiB);

    /**
     * Chooses the largest unit the length strictly exceeds. For example, 1,536 bytes gives 1.5
     * KiB, while exactly 1,048,576 bytes is not over MiB and prints as 1024 KiB; 1,024 bytes
     * prints as 1024 B.
     */
    public String getFileSize(File file) {
        if (file.isFile()) {
            StringBuilder stringBuilder;
            double size = file.length();
            if (size > MiB) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(format.format(size / MiB)).append(" MiB");
            } else if (size > KiB) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(format.format(size / KiB)).append(" KiB");
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(format.format(size)).append(" B");
            }
            return stringBuilder.toString();
        }
        // Directories and paths that do not exist are not files, so they end here instead of
        // reporting a size.
        throw new IllegalArgumentException("Expected a file");
    }

    /**
     * Counts the paths list, so the rows follow that list whenever the caller notifies the adapter
     * of a change.
     */
    public int getItemCount() {
        return this.paths.size();
    }
}
