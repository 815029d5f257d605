package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.torsavio.security.clean.SecurityApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The vault. Hidden files are moved into the app's private storage, under
 * files/private_vault/(Photo|Video)/ followed by their original absolute path, so each one keeps
 * where it came from. The folders "to add" are scanned from external storage and kept until the
 * next load, so that the add screen and its per-folder grid see the same list.
 * No Context is kept: the app's storage is looked up on each call.
 */
public class PrivateFileManager {
    private static final String TAG = "PrivateFileManager";
    private static final String VAULT_DIR = "private_vault";
    private static final String PHOTO = "Photo";
    private static final String VIDEO = "Video";
    private static final Set<String> PHOTO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v", "ts"));

    private static PrivateFileManager instance;

    private List<PrivateFolder> photoFoldersToAdd = new ArrayList<>();
    private List<PrivateFolder> videoFoldersToAdd = new ArrayList<>();

    /** A fresh manager for this context: the vault folders exist and no old scan is kept. */
    public static synchronized void init(Context context) {
        instance = new PrivateFileManager();
        new File(vaultRoot(context), PHOTO).mkdirs();
        new File(vaultRoot(context), VIDEO).mkdirs();
    }

    public static synchronized PrivateFileManager getInstance() {
        if (instance == null) {
            instance = new PrivateFileManager();
        }
        return instance;
    }

    static File vaultRoot(Context context) {
        return new File(context.getFilesDir(), VAULT_DIR);
    }

    private static File vaultDir(String type) {
        return new File(vaultRoot(SecurityApp.getContext()), type);
    }

    public synchronized List<PrivateFolder> loadPhotoFoldersToAdd() {
        photoFoldersToAdd = scanFolders(Environment.getExternalStorageDirectory(), PHOTO_EXTENSIONS);
        return photoFoldersToAdd;
    }

    public synchronized List<PrivateFolder> loadVideoFoldersToAdd() {
        videoFoldersToAdd = scanFolders(Environment.getExternalStorageDirectory(), VIDEO_EXTENSIONS);
        return videoFoldersToAdd;
    }

    public synchronized List<PrivateFolder> getPhotoFoldersToAdd() {
        return photoFoldersToAdd;
    }

    public synchronized List<PrivateFolder> getVideoFoldersToAdd() {
        return videoFoldersToAdd;
    }

    public List<PrivateFolder> getHiddenPhotoFolders() {
        return hiddenFolders(PHOTO);
    }

    public List<PrivateFolder> getHiddenVideoFolders() {
        return hiddenFolders(VIDEO);
    }

    /** Moves each file into the vault; a file of no known type stays where it is. */
    public void hideFiles(List<PrivateFile> files) {
        List<String> moved = new ArrayList<>();
        for (PrivateFile file : files) {
            File source = new File(file.path);
            String type = typeOf(source);
            if (type == null) {
                continue;
            }
            File target = freeFile(new File(vaultDir(type), source.getAbsolutePath()));
            if (move(source, target)) {
                moved.add(source.getAbsolutePath());
            }
        }
        scan(moved);
    }

    /** Moves each hidden file back to where it came from (under a free name if that is taken). */
    public void unhideFiles(List<PrivateFile> files) {
        List<String> moved = new ArrayList<>();
        for (PrivateFile file : files) {
            File target = freeFile(new File(file.originalPath));
            if (move(new File(file.path), target)) {
                moved.add(target.getAbsolutePath());
            }
        }
        scan(moved);
    }

    public void deleteFiles(List<PrivateFile> files) {
        for (PrivateFile file : files) {
            if (!new File(file.path).delete()) {
                LogUtils.e(TAG, "could not delete " + file.path);
            }
        }
    }

    private static String typeOf(File file) {
        String ext = extensionOf(file);
        if (PHOTO_EXTENSIONS.contains(ext)) {
            return PHOTO;
        } else if (VIDEO_EXTENSIONS.contains(ext)) {
            return VIDEO;
        }
        return null;
    }

    /** Folders under root (hidden ones skipped) holding files with one of the extensions. */
    private static List<PrivateFolder> scanFolders(File root, Set<String> extensions) {
        return group(root, file -> extensions.contains(extensionOf(file)) ? file.getAbsolutePath() : null);
    }

    private static String extensionOf(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }

    /** The hidden files of one type, grouped by the folder they came from. */
    private static List<PrivateFolder> hiddenFolders(String type) {
        File root = vaultDir(type);
        String rootPath = root.getAbsolutePath();
        return group(root, file -> file.getAbsolutePath().substring(rootPath.length()));
    }

    /** Where a file came from; null leaves it out. */
    private interface Origin {
        String of(File file);
    }

    /**
     * The files under root (names starting with '.' skipped), grouped by the folder they came
     * from, folders by path and files by name.
     */
    private static List<PrivateFolder> group(File root, Origin origin) {
        Map<String, PrivateFolder> folders = new TreeMap<>();
        List<File> pending = new ArrayList<>();
        pending.add(root);
        while (!pending.isEmpty()) {
            File dir = pending.remove(pending.size() - 1);
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            Arrays.sort(children);
            for (File child : children) {
                if (child.getName().startsWith(".")) {
                    continue;
                }
                if (child.isDirectory()) {
                    pending.add(child);
                    continue;
                }
                String original = origin.of(child);
                if (original == null) {
                    continue;
                }
                String folderPath = original.substring(0, original.lastIndexOf('/'));
                PrivateFolder folder = folders.get(folderPath);
                if (folder == null) {
                    folder = new PrivateFolder(folderPath);
                    folders.put(folderPath, folder);
                }
                folder.files.add(new PrivateFile(child.getAbsolutePath(), original));
            }
        }
        return new ArrayList<>(folders.values());
    }

    /** file itself when nothing is there, else "name (n).ext" with the first free n. */
    private static File freeFile(File file) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; ; n++) {
            File candidate = new File(file.getParentFile(), base + " (" + n + ")" + ext);
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }

    /** Rename, or copy and delete when the two places are on different storage. */
    private static boolean move(File source, File target) {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (source.renameTo(target)) {
            return true;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "could not move " + source + ": " + e);
            target.delete();
            return false;
        }
        return source.delete();
    }

    /** Lets the gallery drop the files that left, and pick up the ones that came back. */
    private static void scan(List<String> paths) {
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(SecurityApp.getContext(), paths.toArray(new String[0]), null, null);
        }
    }
}
