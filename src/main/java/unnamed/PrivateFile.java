package unnamed;

/**
 * One photo or video file: where it is now (path) and where it came from (originalPath). For a
 * file not hidden yet both are the same.
 */
public class PrivateFile {
    public final String path;
    public final String originalPath;

    public PrivateFile(String path, String originalPath) {
        this.path = path;
        this.originalPath = originalPath;
    }
}
