/*
 * Abstract FileHandle subclass that only passes its File up to FileHandle.
 */
package ad.file;

import java.io.File;

public abstract class FileBackedResource extends FileHandle {
    public FileBackedResource(File file) {
        super(file);
    }
}
