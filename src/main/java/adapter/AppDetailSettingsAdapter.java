/*
 * The app detail screen's list of the app's local mapping files (user1.json to user3.json). The
 * active one (shareCode, the file user.json was made from) is checked; tapping a row makes that
 * file the active one, and its upload button hands the file name to onUpload (the save-to-cloud
 * dialog). The screen replaces mappingFiles and shareCode and rebinds when the files change.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.master.KeymapFileStore;
import com.daldevan.master.R;

import java.util.List;
import java.util.Objects;

import app.core.CoreServiceStarter;
import app.stats.RuntimeHelper;
import kotlin.jvm.functions.Function1;
import store.PositionStore;

public final class AppDetailSettingsAdapter extends RecyclerView.Adapter<AppDetailSettingsAdapter.FileViewHolder> {
    public final String packageName;
    public List<String> mappingFiles;
    public String shareCode;
    public final Function1 onUpload;

    public AppDetailSettingsAdapter(String packageName, List<String> mappingFiles, String shareCode, Function1 onUpload) {
        this.packageName = packageName;
        this.mappingFiles = mappingFiles;
        this.shareCode = shareCode;
        this.onUpload = onUpload;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mapping_file, parent, false));
    }

    @Override
    public int getItemCount() {
        return mappingFiles.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        String fileName = mappingFiles.get(position);
        Context context = holder.itemView.getContext();
        boolean selected = Objects.equals(fileName, shareCode);
        holder.nameText.setText(PositionStore.label(context, fileName));
        holder.checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundColor(context.getColor(selected ? R.color.selected_item_background : R.color.white));
        holder.itemView.setOnClickListener(v -> {
            // The selection changes only when the store accepted the file.
            if (KeymapFileStore.getInstance().selectMappingFile(packageName, fileName)) {
                shareCode = fileName;
                CoreServiceStarter.notifyMappingFileChanged(context, packageName, "LocalMappingFilesAdapter");
                RuntimeHelper.broadcastMappingChanged(context, packageName, fileName);
                notifyDataSetChanged();
            }
        });
        holder.uploadButton.setOnClickListener(v -> onUpload.invoke(fileName));
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final View checkMark;
        public final ImageButton uploadButton;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.mapping_name);
            checkMark = itemView.findViewById(R.id.check_mark);
            uploadButton = itemView.findViewById(R.id.upload_button);
        }
    }
}
