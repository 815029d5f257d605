/*
 * Scans external storage on a background thread for files of at least LARGE_FILE_MIN_SIZE, sorts
 * them, and lets the user tick files to delete. Each file's lowercase extension selects a video,
 * image, audio, doc or other BaseLargeFile. The list is sorted by the type's position in
 * BaseLargeFile.getTypes(), then by size, largest first. showFiles receives the result on the main
 * thread, replaces files, empties picked and rebuilds the adapter's flat list of type headers and
 * files. Ticking a checkbox edits picked and refreshes the summary and the Clean button. clean
 * deletes the picked files, counts only those that really vanished, and passes the formatted total
 * to CleanResultActivity.
 */
package com.torsavio.security.clean.ui.junkclean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.largefile.AudioLargeFile;
import com.torsavio.security.clean.data.largefile.DocLargeFile;
import com.torsavio.security.clean.data.largefile.ImageLargeFile;
import com.torsavio.security.clean.data.largefile.OtherLargeFile;
import com.torsavio.security.clean.data.largefile.VideoLargeFile;
import com.torsavio.security.clean.data.largefile.base.BaseLargeFile;
import com.torsavio.security.clean.ui.base.BaseActivity;
import com.torsavio.security.clean.ui.cleanresult.CleanResultActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.LogUtils;
import unnamed.SettingsStore;

/**
 * Lists the large files on external storage grouped by type; a tap opens one, Clean deletes the
 * picked ones and shows the clean result with the bytes freed.
 */
public class JunkCleanActivity extends BaseActivity {
    private static final String TAG = "JunkCleanActivity";

    /** A file counts as large from 10 MB up. */
    static final long LARGE_FILE_MIN_SIZE = 10L * 1024 * 1024;

    /**
     * The extension is matched against these sets in the order video, image, audio, doc, and no
     * extension appears in two of them, so that order never changes the result. An extension in
     * none of them becomes an OtherLargeFile.
     */
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("3gp", "asf", "avi", "flv",
            "m4u", "m4v", "mkv", "mov", "mp4", "mpe", "mpeg", "mpg", "mpg4", "rmvb", "webm", "wmv"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("bmp", "gif", "heic", "jpeg",
            "jpg", "png", "webp"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("aac", "amr", "flac", "m3u",
            "m4a", "m4b", "m4p", "mp2", "mp3", "mpga", "ogg", "wav", "wma"));
    private static final Set<String> DOC = new HashSet<>(Arrays.asList("conf", "doc", "docx", "htm",
            "html", "log", "pdf", "pps", "ppt", "pptx", "prop", "rc", "rtf", "txt", "wps", "xls", "xlsx",
            "xml"));

    /**
     * Holds the sorted scan result; the adapter starts a new header each time the type changes
     * between neighbours, so this order must be kept.
     */
    private final List<BaseLargeFile> files = new ArrayList<>();
    /**
     * The files whose boxes are ticked; lookups use BaseLargeFile's equals and hashCode, and
     * showFiles empties it on every new result.
     */
    private final Set<BaseLargeFile> picked = new HashSet<>();
    private final LargeFileAdapter adapter = new LargeFileAdapter();
    private TextView summaryText;
    private Button cleanBtn;
    /**
     * Kept so that onDestroy can stop a scan that is still running from delivering to a dead
     * activity.
     */
    private Disposable scanDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        summaryText = findViewById(R.id.junk_clean_summary);
        cleanBtn = findViewById(R.id.junk_clean_btn);
        RecyclerView list = findViewById(R.id.junk_clean_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Clean starts disabled; updateSummary enables it only while at least one file is picked.
        cleanBtn.setEnabled(false);
        cleanBtn.setOnClickListener(v -> clean());
        summaryText.setText(R.string.junk_clean_scanning);
        File root = Environment.getExternalStorageDirectory();
        // The walk runs on the io scheduler and its result comes back on the main thread, because
        // showFiles touches views; a failure is only logged and the scanning text stays.
        scanDisposable = Observable.fromCallable(() -> findLargeFiles(root))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFiles, e -> LogUtils.e(TAG, "scan failed: " + e));
    }

    @Override
    protected void onDestroy() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
        super.onDestroy();
    }

    /** The large files under root, in BaseLargeFile.getTypes() order, biggest first within a type. */
    static List<BaseLargeFile> findLargeFiles(File root) {
        List<BaseLargeFile> found = new ArrayList<>();
        collect(root, found);
        List<Integer> types = BaseLargeFile.Companion.getTypes();
        // A type missing from getTypes() has index -1 and sorts before every listed type;
        // Collections.sort is stable, so files of the same type and size keep their walk order.
        // For example, a 50 MB video, a 30 MB image and a 20 MB video sort as video 50, video 20,
        // image 30 when video comes first in the list.
        Collections.sort(found, Comparator.<BaseLargeFile>comparingInt(f -> types.indexOf(f.getType()))
                .thenComparing(Comparator.comparingLong(BaseLargeFile::getSize).reversed()));
        return found;
    }

    /**
     * Depth-first walk; listFiles returns null for an unreadable directory, which is then skipped
     * without error.
     */
    private static void collect(File dir, List<BaseLargeFile> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else if (child.length() >= LARGE_FILE_MIN_SIZE) {
                found.add(toLargeFile(child));
            }
        }
    }

    /** The BaseLargeFile subclass for the file's extension, with its fields filled in. */
    static BaseLargeFile toLargeFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot and lowercases it with Locale.US so the device locale
        // can't change the letters: "Movie.MP4" gives "mp4", "a.tar.gz" gives "gz", and a name
        // with no dot gives an empty extension that lands in OtherLargeFile.
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        BaseLargeFile largeFile;
        if (VIDEO.contains(extension)) {
            largeFile = new VideoLargeFile();
        } else if (IMAGE.contains(extension)) {
            largeFile = new ImageLargeFile();
        } else if (AUDIO.contains(extension)) {
            largeFile = new AudioLargeFile();
        } else if (DOC.contains(extension)) {
            largeFile = new DocLargeFile();
        } else {
            largeFile = new OtherLargeFile();
        }
        largeFile.setPath(file.getAbsolutePath());
        largeFile.setName(name);
        // The size is read once during the scan; clean later counts this stored value as freed,
        // not the size at deletion time.
        largeFile.setSize(file.length());
        largeFile.setLastModified(file.lastModified());
        largeFile.setExtension(extension);
        return largeFile;
    }

    private void showFiles(List<BaseLargeFile> found) {
        files.clear();
        files.addAll(found);
        // Picks from an earlier result no longer refer to rows on screen, so they are dropped
        // before rebuilding.
        picked.clear();
        adapter.rebuild();
        updateSummary();
    }

    private void updateSummary() {
        // The count covers every file found, while the size shown covers only the picked ones.
        if (files.isEmpty()) {
            summaryText.setText(R.string.junk_clean_none);
        } else {
            summaryText.setText(getString(R.string.junk_clean_found, files.size(),
                    Formatter.formatFileSize(this, pickedSize())));
        }
        cleanBtn.setEnabled(!picked.isEmpty());
    }

    /**
     * Summed as long so that totals past 2 GB do not overflow.
     */
    private long pickedSize() {
        long size = 0;
        for (BaseLargeFile file : picked) {
            size += file.getSize();
        }
        return size;
    }

    /** Deletes the picked files, adds what they freed to the cleaned total and shows the result. */
    private void clean() {
        long freed = 0;
        for (BaseLargeFile file : picked) {
            // counted only when this clean removed it, not when it was gone before
            File onDisk = new File(file.getPath());
            boolean existed = onDisk.exists();
            // Whether the delete worked is judged by checking the disk before and after, not by
            // any return value.
            file.delete();
            if (existed && !onDisk.exists()) {
                freed += file.getSize();
            }
        }
        LogUtils.d(TAG, "freed " + freed);
        // Adds the bytes freed, possibly zero, to the stored cleaned total; the result screen
        // opens either way.
        SettingsStore.getInstance().addCleanedSize(freed);
        Intent intent = new Intent(this, CleanResultActivity.class);
        // Mode 0 marks a junk clean; BoostFragment passes mode 1.
        intent.putExtra("extra_clean_mode", 0);
        intent.putExtra("extra_junk_clean_info", Formatter.formatFileSize(this, freed));
        startActivity(intent);
        // Finishing keeps Back from returning to a list that still shows deleted files.
        finish();
    }

    /**
     * Any type other than the four listed gets the "other" title.
     */
    private static int typeTitle(int type) {
        switch (type) {
            case BaseLargeFile.TYPE_VIDEO:
                return R.string.junk_clean_type_video;
            case BaseLargeFile.TYPE_IMAGE:
                return R.string.junk_clean_type_image;
            case BaseLargeFile.TYPE_AUDIO:
                return R.string.junk_clean_type_audio;
            case BaseLargeFile.TYPE_DOC:
                return R.string.junk_clean_type_doc;
            default:
                return R.string.junk_clean_type_other;
        }
    }

    /** Rows: a header for each type that has files (an Integer), then its files. */
    private class LargeFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int ROW_HEADER = 0;
        private static final int ROW_FILE = 1;
        /**
         * Holds an Integer for each type header and a BaseLargeFile for each file; getItemViewType
         * picks the layout with instanceof.
         */
        private final List<Object> rows = new ArrayList<>();

        void rebuild() {
            rows.clear();
            // Starting at -1 means the first file opens a header unless its type is -1. For
            // example, files [video, video, image] give rows [video header, v1, v2, image header,
            // i1].
            int lastType = -1;
            for (BaseLargeFile file : files) {
                if (file.getType() != lastType) {
                    lastType = file.getType();
                    rows.add(lastType);
                }
                rows.add(file);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof BaseLargeFile ? ROW_FILE : ROW_HEADER;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // onBindViewHolder casts a header's itemView to TextView, so the header layout's root
            // must be a TextView.
            int layout = viewType == ROW_FILE ? R.layout.junk_clean_item_file : R.layout.junk_clean_item_header;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is used; each bind looks its
            // child views up again.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            View view = holder.itemView;
            if (!(row instanceof BaseLargeFile)) {
                ((TextView) view).setText(typeTitle((Integer) row));
                return;
            }
            BaseLargeFile file = (BaseLargeFile) row;
            ((TextView) view.findViewById(R.id.junk_clean_file_name)).setText(file.getName());
            ((TextView) view.findViewById(R.id.junk_clean_file_size))
                    .setText(Formatter.formatFileSize(view.getContext(), file.getSize()));
            CheckBox check = view.findViewById(R.id.junk_clean_file_check);
            // A recycled row still holds the previous file's listener; clearing it first stops
            // setChecked from adding or removing that old file in picked.
            check.setOnCheckedChangeListener(null);
            check.setChecked(picked.contains(file));
            check.setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked) {
                    picked.add(file);
                } else {
                    picked.remove(file);
                }
                updateSummary();
            });
            // Tapping the row opens the file; only the checkbox changes what is picked.
            view.setOnClickListener(v -> file.open(JunkCleanActivity.this));
        }
    }
}
