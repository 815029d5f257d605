package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A folder (for hidden files: the folder they came from) and its photo or video files. */
public class PrivateFolder {
    public final String path;
    public final List<PrivateFile> files = new ArrayList<>();

    public PrivateFolder(String path) {
        this.path = path;
    }
}
