/*
 * Lists Reservation entries as plan rows, each with a proceed button and a download button.
 * Proceed taps are forwarded with the row's adapter position to an OnPlanClickListener. Download
 * taps act on their own: they decode the bundled card drawable and hand it to SaveCardTask, which
 * writes it to the shared DCIM folder off the main thread, asks the media scanner to index it and
 * reports the result in a toast. The items list is shared with the caller until clearItems swaps
 * in a new empty list.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlador.apps.omezyoecom.R;

import app.model.Reservation;
import app.ui.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

    private List<Reservation> items;
    private Context context;
    private OnPlanClickListener clickListener;
    private LayoutInflater inflater;


    public PlanAdapter(Context context, List<Reservation> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the saved PNG is indexed and
     * can appear in gallery apps without waiting for a full rescan.
     */
    private void notifyMediaScanner(File file) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

    }

    /**
     * Any exception from get, such as an index below 0 or at or past size, yields null, so callers
     * check for null instead of catching.
     */
    public Reservation getItem(int index) {
        try {
            return items.get(index);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final PlanViewHolder holder, final int position) {

        // Fields are not mapped by name: the hotel goes in name, the reservation name goes in
        // description, and the check-out value, prefixed with the R.string.rupee text and a space,
        // goes in storesView.
        holder.name.setText(items.get(position).getHotel());
        holder.description.setText(items.get(position).getName());
        AppUtils.setFont(context, holder.name, "");
        AppUtils.setFont(context, holder.storesView, "");
        holder.storesView.setText(context.getResources().getString(R.string.rupee) + " " + items.get(position).getCheckOut());
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_item_plan, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        return new PlanViewHolder(view);
    }

    public void setClickListener(OnPlanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * The old size is read before adding so the insert notice points at the new last index; with 4
     * items the new row is position 4.
     */
    public void addItem(Reservation product) {
        int position = items.size();
        items.add(product);
        notifyItemInserted(position);
    }

    /**
     * Replaces the list instead of emptying it, so the list passed to the constructor keeps its
     * elements, and later changes to it no longer reach this adapter.
     */
    public void clearItems() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView description;
        public ImageView image;
        public Button proceedButton;
        public Button downloadButton;
        public View mainLayout;
        public TextView storesView;

        public PlanViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.tv_desc);
            image = (ImageView) itemView.findViewById(R.id.image);
            storesView = (TextView) itemView.findViewById(R.id.stores);
            proceedButton = (Button) itemView.findViewById(R.id.btn_proceed);
            downloadButton = (Button) itemView.findViewById(R.id.btn_download);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            // Only the proceed button reports to the listener; this holder sets no listener on the
            // row itself.
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
            // Every row's download button saves the same drawable, not anything taken from its
            // Reservation. Each run writes the same file name, so a later save replaces the
            // earlier file.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.memeber_ship_card);
                    new SaveCardTask().execute(bitmap);
                }
            });


        }


    }

    public interface OnPlanClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Writes the card to the public DCIM directory as a PNG. A progress dialog is shown from
     * before the write until it ends. A failed write returns null, and the user is told so.
     */
    public class SaveCardTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Created in onPreExecute on the main thread before the background work starts, so it is
         * set by the time onPostExecute dismisses it.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
            File myDir = new File(root);
            String fname = "memeber_ship_card.PNG";
            File file = new File(myDir, fname);
            try {
                FileOutputStream out = new FileOutputStream(file);
                // The quality value of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Runs only after the stream is closed, so the scanner reads the complete file. A
                // failed write returns before reaching this call.
                notifyMediaScanner(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return file.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            progressDialog.dismiss();
            Toast.makeText(context, path == null ? "Downloading failed." : "Downloading completed.", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading ...");
            progressDialog.show();
        }
    }


}
